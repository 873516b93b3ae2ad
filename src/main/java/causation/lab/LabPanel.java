package causation.lab;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import stats.DataTableModel;

import landevel.graph.LandevelGraph;
import landevel.model.BayesNetIM;

/**
 * A panel that lays itself out: a button column on the left and the workbench on the right. It
 * listens to the workbench and both button bars and passes their events on as its own property
 * changes.
 */
public class LabPanel extends JPanel implements ActionListener, PropertyChangeListener, LayoutManager {

    // PRIVATE MEMBER VARIABLES

    // Component styling.
    private static final Color BACKGROUND = new Color(153, 204, 153);
    private static final Color LINE = new Color(102, 102, 102);
    private static final Insets BORDER = new Insets(5, 5, 5, 5);
    private static final int BORDER_WIDTH = 1;
    private static final int DIVIDER_WIDTH = 1;
    /**
     * Horizontal gap in pixels between the help and submit buttons.
     */
    private static final int BUTTON_SEPARATION = 5;

    // Icon file names.
    private static final String DIR = "icons/";
    private static final String HELP_ENABLED = "helpup.gif";
    private static final String HELP_ROLLOVER = "helproll.gif";
    private static final String HELP_SELECTED = "helpdown.gif";
    private static final String HELP_DISABLED = "helpoff.gif";
    private static final String SUBMIT_ENABLED = "submitup.gif";
    private static final String SUBMIT_ROLLOVER = "submitroll.gif";
    private static final String SUBMIT_SELECTED = "submitdown.gif";
    private static final String SUBMIT_DISABLED = "submitoff.gif";
    private static final String SWITCH_SG_ENABLED = "downarrowup.gif";
    private static final String SWITCH_SG_ROLLOVER = "downarrowroll.gif";
    private static final String SWITCH_SG_SELECTED = "downarrowdown.gif";
    private static final String SWITCH_SG_DISABLED = "downarrowoff.gif";
    private static final String SWITCH_HP_ENABLED = "uparrowup.gif";
    private static final String SWITCH_HP_ROLLOVER = "uparrowroll.gif";
    private static final String SWITCH_HP_SELECTED = "uparrowdown.gif";
    private static final String SWITCH_HP_DISABLED = "uparrowoff.gif";

    // Button tooltips.
    private static final String SETUP_GATHER_HELP_TOOLTIP =
        "Setup/Gather Data Help";
    private static final String HYPOTHESIZE_PREDICT_HELP_TOOLTIP =
        "Hypothesize/Predict Help";
    private static final String SETUP_GATHER_SWITCH_TOOLTIP =
        "Switch to Hypothesize & Make Predictions mode";
    private static final String HYPOTHESIZE_PREDICT_SWITCH_TOOLTIP =
        "Switch to Setup Experiment and Gather Data mode";
    private static final String SUBMIT_TOOLTIP = "Submit Graph";

    // Panel components.
    private Workbench workbench;
    private ButtonBar hypPredBar;
    private ButtonBar setupGatherBar;
    private JButton helpButton;
    private JButton switchButton;
    private JButton submitButton;

    // Component state info.
    private URL codebase;
    /**
     * Set by layoutContainer and read by paintComponent for the divider position.
     */
    private int barWidth;
    private int barHeight;
    /**
     * Advanced only when a data request is actually fired.
     */
    private int experimentNumber = 1;

    // Cursors
    private Cursor lockCursor = null;
    private Cursor randCursor = null;
    private Cursor latentCursor = null;
    private Cursor arrowCursor = null;

    // CONSTRUCTORS

    /**
     * Constructs a new LabPanel with a workbench for the given Bayes net,
     * loading icons relative to the given codebase.
     */
    public LabPanel(BayesNetIM bn, URL codebase) {
        this.codebase = codebase;
        init(new Workbench(bn, codebase));
    }

    // PRIVATE METHODS

    private void init(Workbench wb) {

        // Set the layout manager to be me.
        setLayout(this);

        // Set up the workbench.
        this.workbench = wb;
        workbench.addPropertyChangeListener(this);

        // Set up the hypothesize/predict button panel.
        hypPredBar = new ButtonBar(ButtonBar.HYPOTHESIZE_PREDICT_BAR,
                codebase);
        // The panel starts with the setup/gather bar active and the switch button showing its
        // setup/gather icons.
        hypPredBar.setBarEnabled(false);
        hypPredBar.addPropertyChangeListener(this);

        // Set up the setup/gather button panel.
        setupGatherBar = new ButtonBar(ButtonBar.SETUP_GATHER_DATA_BAR, codebase);
        setupGatherBar.addPropertyChangeListener(this);

        // Set up the switch mode button.
        switchButton = createButton("switch", SETUP_GATHER_SWITCH_TOOLTIP,
                SWITCH_SG_ENABLED, SWITCH_SG_SELECTED, SWITCH_SG_ROLLOVER,
                SWITCH_SG_DISABLED);

        // Set up the help button.
        helpButton = createButton("help", SETUP_GATHER_HELP_TOOLTIP,
                HELP_ENABLED, HELP_SELECTED, HELP_ROLLOVER, HELP_DISABLED);

        // Set up the submit button.
        submitButton = createButton("submit", SUBMIT_TOOLTIP, SUBMIT_ENABLED,
                SUBMIT_SELECTED, SUBMIT_ROLLOVER, SUBMIT_DISABLED);

        // Add the components to the panel.
        add(hypPredBar);
        add(switchButton);
        add(setupGatherBar);
        add(helpButton);
        add(submitButton);
        add(workbench);
    }

    /**
     * Listens to events from this button panel and passes on corresponding
     * PropertyChangeEvents.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        // Every event reaching here must carry a non-null property name, since each branch calls a
        // method on it.
        if (evt.getPropertyName().equals("DATA")) {

            // Create the experiment info panel, put it in an option pane, and
            // then put that in an internal frame.
            String newExp = "exp" + experimentNumber;
            ExperimentInfoPanel eip = new ExperimentInfoPanel(newExp);
            JOptionPane jop = new JOptionPane(eip, JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);
            // The option pane is shown inside this panel's desktop, so the panel must already sit
            // in a container when this runs.
            JInternalFrame jif = jop.createInternalFrame(this,
                    "Get experiment info...");
            jif.show();

            eip.setCursor();

            try {

                // On the event dispatch thread, keep pumping events ourselves
                // until the frame closes, which mimics a blocking wait.
                if (SwingUtilities.isEventDispatchThread()) {
                    EventQueue theQueue =
                        getToolkit().getSystemEventQueue();
                    // On the event dispatch thread a real blocking wait would freeze the dialog,
                    // so this loop pulls and hands out events itself. getNextEvent blocks until an
                    // event arrives, so visibility is checked again only after each event.
                    while (jif.isVisible()) {
                        AWTEvent event = theQueue.getNextEvent();

                        // Hand the event to its source; an active event, such as a repaint or a
                        // timer tick, runs itself.
                        Object src = event.getSource();
                        if (event instanceof ActiveEvent) {
                                ((ActiveEvent) event).dispatch();
                        } else if (src instanceof Component) {
                                ((Component) src).dispatchEvent(event);
                        } else if (src instanceof MenuComponent) {
                                ((MenuComponent) src).dispatchEvent(event);
                        } else {
                                System.err.println(
                                        "unable to dispatch event: " + event);
                        }
                    }
                // If not on the event dispatch thread, wait so that the
                // dispatch thread can handle the dialog.
                } else {
                    while (jif.isVisible()) {
                        // Reached only off the dispatch thread; nothing notifies, so the loop
                        // re-checks visibility every 100 ms.
                        synchronized (this) {
                            wait(100);
                        }
                    }
                }
            } catch (InterruptedException e) {}

            // Display the results.
            Object value = jop.getValue();
            // The value is read before dispose so the user's choice is kept after the frame goes
            // away.
            jif.dispose();

            // If the user canceled, stop.
            if (value == null) {
                // Null means the frame was closed without pressing a button. Cancel arrives as a
                // non-zero Integer and is ignored by the check below.
                return;
            }

            // If the user pressed 'Ok', the optionPane's value will be an
            // Integer.
            if (value instanceof Integer) {

                // Any other choice fires nothing and keeps the experiment number.
                if (((Integer) value).intValue() == JOptionPane.OK_OPTION) {

                    // If the user wants unlimited size, change the size to a
                    // negative value.
                    if (eip.isSampleInfinite()) {
                        // The sign carries the unlimited flag: a sample size of 100 marked
                        // unlimited is fired as -100. This path skips the range checks below.
                        int size = -eip.getSampleSize();

                        // The new data set will then get fired.
                        firePropertyChange("Data",
                                eip.getSampleName(), Integer.valueOf(size));

                        // Experiment number is now increased only if the
                        // experiment is actually run.
                        experimentNumber++;
                        return;
                    }

                    // If limited size, make sure it's not 0 or < 0.
                    int size = eip.getSampleSize();
                    // Only sizes 1 through 5000 inclusive pass these checks and are fired.
                    if (size == 0) {
                        JOptionPane.showInternalMessageDialog(this,
                                "You must enter an integer for the sample size.",
                                "Error!", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (size < 0) {
                        JOptionPane.showInternalMessageDialog(this,
                                "The sample size must be greater than zero.",
                                "Error!", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (size > 5000) {
                        JOptionPane.showInternalMessageDialog(this,
                                "The sample size must be smaller than 5000.",
                                "Error!", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // The new data set will then get fired.
                    firePropertyChange("Data",
                            eip.getSampleName(), Integer.valueOf(size));

                    // Experiment number is now increased only if the
                    // experiment is actually run.
                    experimentNumber++;
                }
            }
        } else if (evt.
                getPropertyName().equals("INDEPENDENCE")) {

            // If the workbench is currently empty, there is nothing to show.
            if (workbench.getOnWorkbenchVariableNames().length == 0) {
                // With nothing on the workbench no "independence" event is fired at all.
                return;
            }

            // Construct the display of hypothesized independence facts, using
            // the current graph on the workbench.
            DSeparationFacts dsf = new DSeparationFacts(workbench.
                    getUserManipulatedLandevelGraph());
            dsf.setFilterAndLockedVars(workbench.getOnWorkbenchVariableNames(),
                    workbench.getLockedVariableNames());
            HypIndepDisplay hid = new HypIndepDisplay(workbench.
                    getWorkbenchImage(), dsf);

            // Fire the display of independence facts, plus the info necessary
            // to compute which of them hold under which interventions.
            firePropertyChange("independence",
                    new ExperimentalSetup(workbench), hid
                    );
        } else if (evt.getPropertyName().equals("LOCK")) {

            // When you get the lock notification, reset the selected tool.
            boolean newVal =
                    ((Boolean) evt.getNewValue()).booleanValue();

            // Turning a tool on reports the previous tool as the old value; turning it off always
            // reports this tool as the old value. The int overload of firePropertyChange fires
            // nothing when old and new are equal, so selecting the already active tool sends no
            // "tool" event.
            if (newVal) {
                int oldTool = workbench.getTool();
                workbench.setTool(Workbench.LOCK);
                changeCursor(Workbench.LOCK);
                firePropertyChange("tool", oldTool,
                        Workbench.LOCK);
            } else {
                workbench.setTool(Workbench.MOVE);
                changeCursor(Workbench.MOVE);
                firePropertyChange("tool",
                        Workbench.LOCK,
                        Workbench.MOVE);
            }
        } else if (evt.getPropertyName().equals("RANDOMIZER")) {

            // When you get the randomize notification, reset the selected tool.
            boolean newVal =
                    ((Boolean) evt.getNewValue()).booleanValue();

            if (newVal) {
                int oldTool = workbench.getTool();
                workbench.setTool(Workbench.RANDOMIZER);
                changeCursor(Workbench.RANDOMIZER);
                firePropertyChange("tool", oldTool,
                        Workbench.RANDOMIZER);
            } else {
                workbench.setTool(Workbench.MOVE);
                changeCursor(Workbench.MOVE);
                firePropertyChange("tool",
                        Workbench.RANDOMIZER,
                        Workbench.MOVE);
            }
        } else if (evt.getPropertyName().equals("ARROW")) {

            // When you get the arrow notification, reset the selected tool.
            boolean newVal =
                    ((Boolean) evt.getNewValue()).booleanValue();

            if (newVal) {
                int oldTool = workbench.getTool();
                workbench.setTool(Workbench.ARROW);
                changeCursor(Workbench.ARROW);
                firePropertyChange("tool", oldTool,
                        Workbench.ARROW);
            } else {
                workbench.setTool(Workbench.MOVE);
                changeCursor(Workbench.MOVE);
                firePropertyChange("tool",
                        Workbench.ARROW,
                        Workbench.MOVE);
            }
        } else if (evt.getPropertyName().equals("LATENT")) {

            // When you get the latent notification, reset the selected tool.
            boolean newVal =
                    ((Boolean) evt.getNewValue()).booleanValue();

            if (newVal) {
                int oldTool = workbench.getTool();
                workbench.setTool(Workbench.LATENT);
                changeCursor(Workbench.LATENT);
                firePropertyChange("tool", oldTool,
                        Workbench.LATENT);
            } else {
                workbench.setTool(Workbench.MOVE);
                changeCursor(Workbench.MOVE);
                firePropertyChange("tool",
                        Workbench.LATENT,
                        Workbench.MOVE);
            }
        } else if (evt.getPropertyName().startsWith("onWorkbench:")) {
            boolean oldVal =
                    ((Boolean) evt.getOldValue()).booleanValue();
            boolean newVal =
                    ((Boolean) evt.getNewValue()).booleanValue();
            // Only a real change is passed on; the old and new values must both be Booleans.
            if (oldVal != newVal) {
                firePropertyChange(evt.getPropertyName(), oldVal, newVal);
            }
        } else if (evt.getPropertyName().startsWith("lock:")) {
            // Passed on unchanged; the Object overload drops the event when old and new are
            // non-null and equal.
            firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
                    evt.getNewValue());
        } else if (evt.getPropertyName().equals("edgeadded")) {
            firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
                    evt.getNewValue());
        } else if (evt.getPropertyName().equals("edgeremoved")) {
            firePropertyChange(evt.getPropertyName(), evt.getOldValue(),
                    evt.getNewValue());
        } else if (evt.getPropertyName().equals("Performed operation")) {

            // Catches the time that the user performed an operation
            // on the graph.

            if (workbench.getMode() == Workbench.SETUP_GATHER_MODE) {
                // Clears the selection only on the bar for the current mode; any other mode value
                // does nothing.
                setupGatherBar.deselectAll();
            } else if (workbench.getMode() == Workbench.HYPOTHESIZE_PREDICT_MODE) {
                hypPredBar.deselectAll();
            }
        }
    }

    /**
     * Changes to the given mode of the LabPanel.
     */
    public void setMode(int newMode) {

        // Setup/gather mode.
        if (newMode == Workbench.SETUP_GATHER_MODE) {

            // A non-default tool belongs to the bar being disabled, so its selection is cleared
            // before the switch.
            if (workbench.getTool() != Workbench.MOVE) {
                hypPredBar.deselectAll();
            }

            // Local setup.
            workbench.setMode(Workbench.SETUP_GATHER_MODE);
            hypPredBar.setBarEnabled(false);
            hypPredBar.repaint();
            setupGatherBar.setBarEnabled(true);
            setupGatherBar.repaint();
            // Icons are reloaded from the codebase on every switch. A malformed URL returns here
            // after the workbench and bars have already switched, so the tooltips and the "mode"
            // event are skipped.
            try {

                // Set icons for buttons.
                switchButton.setIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_SG_ENABLED)));
                switchButton.setSelectedIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_SG_SELECTED)));
                switchButton.setPressedIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_SG_SELECTED)));
                switchButton.setRolloverIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_SG_ROLLOVER)));
                switchButton.setDisabledIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_SG_DISABLED)));
            } catch (MalformedURLException ex) {
                System.out.println(
                        "Bad Icon URL: " + ex.toString());
                return;
            }

            // Set tooltips for buttons.
            switchButton.setToolTipText(
                    SETUP_GATHER_SWITCH_TOOLTIP);
            helpButton.setToolTipText(SETUP_GATHER_HELP_TOOLTIP);

            // Notify listeners.
            firePropertyChange("mode",
                    Workbench.HYPOTHESIZE_PREDICT_MODE,
                    Workbench.SETUP_GATHER_MODE);
        // Hypothesize/predict mode.
        } else if (newMode == Workbench.HYPOTHESIZE_PREDICT_MODE) {

            if (workbench.getTool() != Workbench.MOVE) {
                setupGatherBar.deselectAll();
            }

            // Local setup.
            workbench.setMode(Workbench.HYPOTHESIZE_PREDICT_MODE);
            hypPredBar.setBarEnabled(true);
            hypPredBar.repaint();
            setupGatherBar.setBarEnabled(false);
            setupGatherBar.repaint();
            try {

                // Set icons for buttons.
                switchButton.setIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_HP_ENABLED)));
                switchButton.setSelectedIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_HP_SELECTED)));
                switchButton.setPressedIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_HP_SELECTED)));
                switchButton.setRolloverIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_HP_ROLLOVER)));
                switchButton.setDisabledIcon(
                        new ImageIcon(new URL(codebase + DIR + SWITCH_HP_DISABLED)));
            } catch (MalformedURLException ex) {
                System.out.println(
                        "Bad Icon URL: " + ex.toString());
                return;
            }

            // Set tooltips for buttons.
            switchButton.setToolTipText(HYPOTHESIZE_PREDICT_SWITCH_TOOLTIP);
            helpButton.setToolTipText(HYPOTHESIZE_PREDICT_HELP_TOOLTIP);

            // Notify listeners.
            firePropertyChange("mode",
                    Workbench.SETUP_GATHER_MODE,
                    Workbench.HYPOTHESIZE_PREDICT_MODE);
        }
    }

    // ACTION LISTENER METHODS

    /**
     * Listens to events from this panel's buttons and passes on corresponding
     * events.
     */

    public void actionPerformed(ActionEvent event) {

        // Notify the listeners.
        if (event.getActionCommand().equals("switch")) {
            // The switch button toggles between the two modes; any other mode value does nothing.
            if (workbench.getMode() == Workbench.SETUP_GATHER_MODE) {
                setMode(Workbench.HYPOTHESIZE_PREDICT_MODE);
            } else if (workbench.getMode() ==
                    Workbench.HYPOTHESIZE_PREDICT_MODE) {
                setMode(Workbench.SETUP_GATHER_MODE);
            }
        } else if (event.getActionCommand().equals("help")) {
            // Any mode other than setup/gather gets hypothesize/predict help.
            if (workbench.getMode() == Workbench.SETUP_GATHER_MODE) {
                firePropertyChange("setup_gather_help", null,
                        null);
            } else {
                firePropertyChange("hypothesize_predict_help",
                        null, null);
            }
        } else if (event.getActionCommand().equals("submit")) {
            firePropertyChange("Submit", null, null);
        }
    }

    // PUBLIC METHODS

    /**
     * Runs an experiment using current variables and manipulations, with the
     * given sample size.
     */
    public DataTableModel performExperiment(int size) {
        return workbench.performExperiment(size);
    }

    /**
     * Loads the work bench state with the given index.
     */
    public void loadScreenShot(int index) {
        workbench.loadScreenShot(index);
    }

    /**
     * Enables/Disables a mode of the given mode type.
     *
     * @param modeType either Workbench.SETUP_GATHER_MODE or
     * Workbench.HYPOTHESIZE_PREDICT_MODE.
     * @param value whether this mode is enabled or disabled.
     */
    public void setModeEnabled(int modeType, boolean value) {

        // Enabling the mode already shown does nothing; otherwise it only re-enables the switch
        // button.
        if (value) {
            if (workbench.getMode() == modeType) {
                return;
            }

            // If a mode is enabled simply enable the switch button.
            switchButton.setEnabled(true);

        } else {

            // Disabling a mode forces the other mode and locks the switch button there. Other
            // modeType values are ignored when disabling.
            if (modeType == Workbench.SETUP_GATHER_MODE) {
                setMode(Workbench.HYPOTHESIZE_PREDICT_MODE);
                switchButton.setEnabled(false);
            } else if (modeType == Workbench.HYPOTHESIZE_PREDICT_MODE) {
                setMode(Workbench.SETUP_GATHER_MODE);
                switchButton.setEnabled(false);
            }
        }
    }

    /**
     * Enables/Disables a tool in the given mode of the panel lab.
     *
     * @param tool the tool to enable/disable.
     * @param value whether to enable/disable the tool.
     */

    public void setToolEnabled(int tool, boolean value) {
        // The move tool has no button, so there is nothing to enable or disable.
        if (tool == Workbench.MOVE) {
            return;
        }

        ButtonBar bar = null;
        int index = -1;

        // Map the tool to its button bar and button index.
        switch (tool) {
        case Workbench.ARROW:
            bar = hypPredBar;
            index = 0;
            break;

        case Workbench.LATENT:
            bar = hypPredBar;
            index = 1;
            break;

        case Workbench.RANDOMIZER:
            bar = setupGatherBar;
            index = 1;
            break;

        case Workbench.LOCK:
            bar = setupGatherBar;
            index = 0;
            break;

        case Workbench.INDEPENDENCE:
            bar = hypPredBar;
            index = 2;
            break;

        case Workbench.GATHER_DATA:
            bar = setupGatherBar;
            index = 2;

        default:

        }

        // Disabling any tool resets the workbench to the move tool, whichever tool was active.
        if (!value) {
            workbench.setTool(Workbench.MOVE);
        }
        bar.setButtonActivated(index, value);
    }

    public void setHelpEnabled(boolean value) {
        helpButton.setEnabled(value);
    }

    public void setSubmitEnabled(boolean value) {
        submitButton.setEnabled(value);
    }

    public void setLockCursor(Cursor newCursor) {
        lockCursor = newCursor;
    }

    public void setRandCursor(Cursor newCursor) {
        randCursor = newCursor;
    }

    public void setLatentCursor(Cursor newCursor) {
        latentCursor = newCursor;
    }

    public void setArrowCursor(Cursor newCursor) {
        arrowCursor = newCursor;
    }

    public void setVariableIcon(int index, Icon icon) {
        workbench.setVariableIcon(index, icon);
    }

    public void setVariableIcon(String name, Icon icon) {
        workbench.setVariableIcon(name, icon);
    }

    public WBVariable[] getVariables() {
        return workbench.getVariables();
    }

    private void changeCursor(int type) {
        Cursor newCursor = null;

        switch (type) {
        case Workbench.LOCK:
            newCursor = lockCursor;
            break;

        case Workbench.RANDOMIZER:
            newCursor = randCursor;
            break;

        case Workbench.ARROW:
            newCursor = arrowCursor;
            break;

        case Workbench.LATENT:
            newCursor = latentCursor;
            break;

        default:
            newCursor = Cursor.getDefaultCursor();
        }

        // A tool cursor that was never set leaves the current cursor in place; the move tool
        // always restores the default cursor.
        if (newCursor != null) {
            workbench.changeCursor(newCursor);
        }
    }

    public LandevelGraph getTrueManipulatedLandevelGraph() {
        return workbench.getTrueManipulatedLandevelGraph();
    }

    public String[] getOnWorkbenchVariableNames() {
        return workbench.getOnWorkbenchVariableNames();
    }

    public String[] getLockedVariableNames() {
        return workbench.getLockedVariableNames();
    }

    public LandevelGraph getUserLandevelGraph() {
        return workbench.getLandevelGraph();
    }

    public Workbench getWorkbench() {
        return workbench;
    }

    public ButtonBar getHypothesizePredictBar() {
        return hypPredBar;
    }

    public ButtonBar getSetupGatherBar() {
        return setupGatherBar;
    }

    // GRAPHICAL USER INTERFACE

    public boolean isOpaque() {
        // paintComponent fills the whole area, so nothing behind the panel needs painting.
        return true;
    }

    public Image getWorkbenchImage() {
        return workbench.getWorkbenchImage();
    }

    public Image getExperimentalSetupImage() {
        return workbench.getExperimentalSetupImage();
    }

    public void paintComponent(Graphics g) {

        // Retrieve the height and the width.
        int height = getHeight();
        int width = getWidth();

        // Retrieve the bin height.
        int binHeight = workbench.getBinHeight();

        // Fill the background.
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), height);

        // Draw a border.
        g.setColor(LINE);
        for (int i = 0; i < BORDER_WIDTH; i++) {
            // The outline sits one pixel outside the insets. With a width of 400 the rectangle
            // starts at x 4 with width 391, covering 4 to 395 and framing content at 5 to 394.
            g.drawRect(BORDER.left - i - 1, BORDER.top - i - 1,
                    width - BORDER.left - BORDER.right - 2 * i + 1,
                    height - BORDER.top - BORDER.bottom - 2 * i + 1);
        }

        // Draw a divider between the button panel and the workbench.
        for (int i = 0; i < DIVIDER_WIDTH; i++) {
            // barWidth comes from the last layoutContainer call, so painting before any layout
            // draws the dividers at the left inset.
            g.drawLine(BORDER.left, height - binHeight - BORDER.bottom - i,
                    BORDER.left + barWidth,
                    height - binHeight - BORDER.bottom - i);
            // The vertical divider runs in the column between the button bars and the workbench.
            g.drawLine(BORDER.left + barWidth + i, BORDER.top,
                    BORDER.left + barWidth + i,
                    height - BORDER.bottom);
        }
    }

    // Defines the layout of the LabPanel.

    public Dimension getPreferredSize() {
        // One text line height is reserved in the column's preferred height.
        FontMetrics fm = getFontMetrics(getFont());

        // Get the width.
        int width = setupGatherBar.getPreferredSize().width;
        width = Math.max(width, hypPredBar.getPreferredSize().width);
        width = Math.max(width, switchButton.getPreferredSize().width);
        width = Math.max(width, helpButton.getPreferredSize().width +
                submitButton.getPreferredSize().width + BUTTON_SEPARATION);
        width += workbench.getPreferredSize().width;
        width += BORDER_WIDTH + BORDER.left + BORDER.right;

        // Get the height.
        int height = setupGatherBar.getPreferredSize().height;
        height += switchButton.getPreferredSize().height;
        height += hypPredBar.getPreferredSize().height;
        height += BORDER_WIDTH;
        height += fm.getHeight();
        height += helpButton.getPreferredSize().height;
        // The preferred height is the taller of the button column and the workbench, plus the
        // insets.
        height = Math.max(height, workbench.getPreferredSize().height);
        height += BORDER.top + BORDER.bottom;

        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        // The panel never reports a minimum smaller than its preferred size.
        return getPreferredSize();
    }

    public void layoutContainer(Container parent) {
        Dimension size = getSize();
        size.height -= BORDER.top + BORDER.bottom;
        size.width -= BORDER.left + BORDER.right;

        // Get the width.
        barWidth = setupGatherBar.getPreferredSize().width;
        barWidth = Math.max(barWidth, switchButton.getPreferredSize().width);
        barWidth = Math.max(barWidth, hypPredBar.getPreferredSize().width);
        // The column must fit the help and submit buttons side by side with the gap between them.
        barWidth = Math.max(barWidth,
                helpButton.getPreferredSize().width +
                submitButton.getPreferredSize().width +
                BUTTON_SEPARATION);

        // Get the height.
        barHeight = (size.height - workbench.getBinHeight() - BORDER_WIDTH -
                switchButton.getPreferredSize().height) / 2;
        setupGatherBar.setBounds(BORDER.left, BORDER.top, barWidth, barHeight);
        switchButton.setBounds(BORDER.left, BORDER.top + barHeight,
                barWidth, switchButton.getPreferredSize().height);
        hypPredBar.setBounds(BORDER.left, BORDER.top + barHeight +
                switchButton.getPreferredSize().height,
                barWidth, size.height - barHeight -
                switchButton.getPreferredSize().height - BORDER_WIDTH -
                workbench.getBinHeight());
        // lMarg centers the help/submit pair across the column; tMarg centers the taller of the
        // two inside the bin height.
        int lMarg = (barWidth - helpButton.getPreferredSize().width -
                submitButton.getPreferredSize().width - BUTTON_SEPARATION) / 2;
        int tMarg = (workbench.getBinHeight() - Math.max(helpButton.getPreferredSize().height,
                submitButton.getPreferredSize().height)) / 2;

        // account for the fact that the help and submit buttons might not be
        // of equal height.
        int hOffset = 0;
        int sOffset = 0;
        int diff = helpButton.getPreferredSize().height -
                submitButton.getPreferredSize().height;
        // The shorter button is pushed down by the height difference so both bottoms line up. With
        // help 30, submit 24 and bin 100: tMarg = 35, help starts at 35, submit at 41, and both
        // end at 65.
        if (diff >= 0) {
            sOffset += diff;
        } else {
            hOffset -= diff;
        }

        helpButton.setBounds(
                BORDER.left + lMarg,
                BORDER.top + 2 * barHeight +
                switchButton.getPreferredSize().height + BORDER_WIDTH + tMarg +
                hOffset,
                helpButton.getPreferredSize().width,
                helpButton.getPreferredSize().height);
        submitButton.setBounds(
                BORDER.left + lMarg + BUTTON_SEPARATION +
                helpButton.getPreferredSize().width,
                BORDER.top + 2 * barHeight +
                switchButton.getPreferredSize().height + BORDER_WIDTH + tMarg +
                sOffset,
                submitButton.getPreferredSize().width,
                submitButton.getPreferredSize().height);
        // The workbench takes everything right of the button column and the one-pixel divider, at
        // full inner height.
        workbench.setBounds(BORDER.left + barWidth + BORDER_WIDTH,
                BORDER.top, size.width - barWidth - BORDER_WIDTH,
                size.height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return getPreferredSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
        return getPreferredSize();
    }

    /**
     * Components are tracked through fields, so add and remove need no bookkeeping.
     */
    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    private JButton createButton(String action, String tooltip,
            String enabledIcon, String selectedIcon, String rolloverIcon,
            String disabledIcon
            ) {

        // Create the button.
        JButton button = new JButton();
        // With no fill, margin or border the icon alone sets the button's look and preferred size.
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorder(null);
        try {

            // add icons.
            if (enabledIcon != null) {
                button.setIcon(new ImageIcon(new URL(codebase + DIR + enabledIcon)));
            }
            if (selectedIcon != null) {
                button.setSelectedIcon(
                        new ImageIcon(new URL(codebase + DIR + selectedIcon)));
                // The selected image is also used as the pressed image.
                button.setPressedIcon(
                        new ImageIcon(new URL(codebase + DIR + selectedIcon)));
            }
            if (rolloverIcon != null) {
                button.setRolloverIcon(
                        new ImageIcon(new URL(codebase + DIR + rolloverIcon)));
            }
            if (disabledIcon != null) {
                button.setDisabledIcon(
                        new ImageIcon(new URL(codebase + DIR + disabledIcon)));
            }
        } catch (MalformedURLException ex) {
            System.out.println(
                    "Bad Icon URL: " + ex.toString());
            // A malformed icon URL yields no button, and init then adds a null component.
            return null;
        }

        // Add the action listener.
        button.addActionListener(this);
        button.setActionCommand(action);

        // Add the tooltip.
        button.setToolTipText(tooltip);

        return button;
    }
}
