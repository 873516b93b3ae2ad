/*
 * Runs the causation lab as an applet that opens its own JFrame holding a JDesktopPane. init loads
 * a Bayes net, either read from a .dat file the user picks from the data directory's web listing
 * or built in code, and shows a LabPanel workbench for it in an internal frame. propertyChange
 * then routes events: data requests add tables, oracle and hypothesis events fill
 * IndepInternalFrames, and submissions are graded and reported. The dataExpSetup list and three
 * Hashtables carry state between these events, and destroy clears them.
 */
package causation.lab;

import exercise.Evaluation;
import exercise.Exercise;
import exercise.Submission;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import landevel.graph.DirectedAcyclicGraph;
import landevel.graph.Node;
import landevel.graph.LandevelGraph;
import landevel.graph.Variable;
import landevel.model.BayesNetIM;
import landevel.model.BayesNetPM;
import landevel.model.Parameter;

/**
 * The causation lab.  In an applet.  The main panel -- the experimental
 * setup panel -- is embedded into a JInternalFrame, and other internal
 * frames (with datasets and dependency statements) are shown off to the side.
 * <p/>
 * The lab reads a Data directory parameter, which should be set to a
 * directory in the web server document space that holds .dat files.
 */
public class LabApplet extends JApplet implements PropertyChangeListener {
    protected static String ICON_DIR = "icons/";
    /**
     * Default for data_dir, a path resolved relative to the applet code base; init replaces it
     * when the "Data directory" applet parameter is present.
     */
    protected static String DEFAULT_DATA_DIR = "data/";
    protected static String LOCK_CURSOR = "lockCursor.gif";
    protected static String RAND_CURSOR = "randCursor.gif";
    protected static String ARROW_CURSOR = "arrowCursor.gif";
    protected static String LATENT_CURSOR = "latentCursor.gif";
    /**
     * Message texts that receiveResults puts in the result frame for correct, incorrect and
     * observationally equivalent graphs.
     */
    protected static String CORRECT_RESPONSE = "You got it right!";
    protected static String EQUIVALENT_RESPONSE =
            "Not quite, but your graph is observationally equivalent.";
    protected static String INCORRECT_RESPONSE = "Sorry, but that is not correct.";
    protected static Font FONT = new Font("Dialog", Font.BOLD, 14);
    /**
     * Initial pixel size of the JFrame built in init; the progress and result frames are centered
     * within the desktop that fills it.
     */
    protected static int DEFAULT_WIDTH = 600;
    protected static int DEFAULT_HEIGHT = 600;
    protected JDesktopPane desktop; // the desktop
    protected JInternalFrame labIFrame; // the main lab panel
    protected LabPanel lp; // the lab panel itself
    protected DataTableFrame dtf; // the data table frame
    /**
     * Every ExperimentalSetup recorded by a "Data" event, in arrival order; an "Oracle" event's
     * Integer new value is an index into this list, and entries are only ever appended.
     */
    protected Vector dataExpSetup = new Vector();
    /**
     * Workbench images keyed by setup, holding only the first setup of each group of mutually
     * equivalent setups. Example: setups A, B (equivalent to A) and C yield images for A and C
     * only.
     */
    protected Hashtable dataExpImage = new Hashtable();
    /**
     * DataIndepDisplay for each recorded setup, keyed by the exact setup object stored in
     * dataExpSetup, so an "Oracle" index maps straight to its display.
     */
    protected Hashtable dataDID = new Hashtable();
    /**
     * IndepInternalFrame per setup group, keyed by the setup current when the frame was made;
     * getIndepFrame searches it with isEquivalentTo.
     */
    protected Hashtable iifHash = new Hashtable();
    /**
     * Grades submissions in submitSolution; exercise holds the true graph and is set in init from
     * the loaded net.
     */
    protected CLEvaluator eval = new CLEvaluator();
    protected CLExercise exercise;
    protected String data_dir = DEFAULT_DATA_DIR;

    /**
     * Override JApplet's init.  The app's layout will be:
     * <p/>
     * Desktop (JDesktopPane)
     * -- Lab Panel (JInternalFrame -- embedded Panel that implements the
     * Workbench ui
     * -- Data Tables (DataTableFrame)
     * -- IndepStatements (IndepInternalFrame -- display of variable indep)
     * One of these might be displayed for every experimental setup.
     * All data sets with the experimental setup will be collected here.
     */
    public void init() {
        // register Swing uis
        UIManager.put("causation.lab.plaf.WorkbenchUI",
                "causation.lab.plaf.basic.BasicWorkbenchUI");
        // Maps each custom UI class ID to its delegate class name in UIManager, so Swing can build
        // look-and-feel delegates for workbench, randomizer, latent and chart components; this
        // happens before LabPanel is built.
        UIManager.put("causation.lab.plaf.WBVariableUI",
                "causation.lab.plaf.basic.BasicWBVariableUI");
        UIManager.put("causation.lab.plaf.RandomizerUI",
                "causation.lab.plaf.basic.BasicRandomizerUI");
        UIManager.put("causation.lab.plaf.LatentUI",
                "causation.lab.plaf.basic.BasicLatentUI");
        UIManager.put("stats.plaf.DistributionChooserUI",
                "causation.lab.plaf.concrete.CDistributionChooserUI");
        UIManager.put("stats.plaf.BarChartUI",
                "stats.plaf.concrete.CBarChartUI");
        UIManager.put("stats.plaf.ChartWrapperUI",
                "stats.plaf.concrete.CChartWrapperUI");
        UIManager.put("stats.plaf.LegendUI",
                "stats.plaf.concrete.CLegendUI");

        // Look for a Data Directory parameter
        String newDir = getParameter("Data directory");
        // Without the parameter data_dir keeps its default; a given value is used as is and
        // resolved later against the code base.
        if (newDir != null)
            data_dir = newDir;

        // first, put up a JFrame that holds the desktop
        final JFrame frame = new JFrame("Causality Lab");
        // The lab lives in a separate top-level window rather than the applet's own area; the
        // desktop pane is its whole content.
        desktop = new JDesktopPane();
        frame.setContentPane(desktop);
        frame.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        frame.show();
        // Closing the window hides and disposes it, then runs destroy, which nulls the lab's
        // collections.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                frame.setVisible(false);
                frame.dispose();
                destroy();
            }
        });

        // now, put a progress bar up on that
        JInternalFrame prog = new JInternalFrame("Loading lesson...", false,
                false, false, false);
        // The progress frame is not resizable, closable, maximizable or iconifiable, so the user
        // cannot dismiss it; it is removed once loading ends.
        JPanel progPanel = new JPanel(new BorderLayout());
        JProgressBar pbar = new JProgressBar();
        BayesNetIM bn = null;
        ObjectInputStream in = null;

        progPanel.add(pbar, BorderLayout.CENTER);
        prog.setContentPane(progPanel);
        desktop.add(prog);
        Dimension pSize = prog.getPreferredSize();
        // Centers the progress frame on the desktop. Example: a 600 by 600 desktop and a 200 by 30
        // preferred size give x 200 and y 285.
        prog.setBounds((desktop.getSize().width - pSize.width) / 2,
                (desktop.getSize().height - pSize.height) / 2,
                pSize.width, pSize.height);
        prog.show();

        // read the Bayes net
        in = getBayesNetInputStream();
        // A null stream, from any failure or a cancelled choice, selects the built-in net. When a
        // stream is returned, a failed read only prints the exception and leaves bn null.
        if (in == null) {
            // fall back on some default
            bn = createDefaultBayesNet();
        } else {
            try {
                bn = (BayesNetIM) in.readObject();
                in.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
        // Progress marks are fixed at 25, 60, 80 and 100 as each loading stage finishes.
        pbar.setValue(25);

        // initialize the CausalLab settings
        lp = new LabPanel(bn, getCodeBase());
        // Registering here routes the panel's property change events into propertyChange.
        lp.addPropertyChangeListener(this);

        // initialize the icon parameters
        WBVariable[] vars = lp.getVariables();
        // An applet parameter named after a variable gives its icon path relative to the code
        // base; index i ties the icon to that variable's position in getVariables. Variables with
        // no parameter are left alone, and a malformed URL sets a null icon.
        for (int i = 0; i < vars.length; i++) {
            String iconName = getParameter(vars[i].getName());
            if (iconName != null) {
                ImageIcon icon = null;
                try {
                    icon = new ImageIcon(new URL(getCodeBase() + iconName));
                } catch (MalformedURLException e) {
                    System.out.println("Problem with var icon:" + e.toString());
                    icon = null;
                }
                lp.setVariableIcon(i, icon);
            }
        }
        pbar.setValue(60);

        // add the lab panel to the desktop
        labIFrame = new JInternalFrame("Workbench", true, false, true, true);
        // The workbench frame is resizable, maximizable and iconifiable but not closable, placed
        // at the top left at the panel's preferred size.
        labIFrame.setContentPane(lp);
        desktop.add(labIFrame);
        labIFrame.setBounds(0, 0, lp.getPreferredSize().width, lp.getPreferredSize().height);
        labIFrame.show();
        pbar.setValue(80);

        // create (not add to desktop yet) the data table frame
        dtf = new DataTableFrame(0);
        // The data table frame is created now but joins the desktop only at the first "Data"
        // event.
        dtf.addPropertyChangeListener(this);
        pbar.setValue(100);

        // set up the CLExercise
        exercise = new CLExercise((LandevelGraph) bn.getGraph());

        // done -- clean up the progress bar
        prog.setVisible(false);
        // Loading is done once the exercise is built from the net's graph, so the progress frame
        // is hidden, removed and disposed.
        desktop.remove(prog);
        prog.dispose();

        // try to select the LabPanel
        try {
            // Selecting the workbench makes it the active internal frame; a veto only logs a
            // message.
            labIFrame.setSelected(true);
        } catch (PropertyVetoException pve) {
            System.out.println("Couldn't select workbench: " + pve.toString());
        }
    }

    /**
     * This method catches property change events from the lab panel and
     * the DataTableFrame.  It is a minimal post box that governs the flow
     * of events.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Events are told apart by property name. For "Data", the old value carries the dataset
        // name and the new value an Integer case count whose sign picks the table flag below.
        if (evt.getPropertyName().equals("Data")) {
            String name = (String) evt.getOldValue();
            int size = ((Integer) evt.getNewValue()).intValue();

            // First, check if labIFrame is still iconified
            if (labIFrame.isIcon()) {
                try {
                    labIFrame.setIcon(false);
                } catch (PropertyVetoException e) {
                    System.out.println("Can't deiconify lab panel");
                }
            }

            // Second, get the image of the workbench state
            Image im = lp.getWorkbenchImage();

            // Third, gather size cases of data and pass it
            // onto the data frame
            if (size > 0) {
                // Positive count: performExperiment runs that many cases and addDataTable gets the
                // flag 100 with the name and workbench image.
                dtf.addDataTable(lp.performExperiment(size), name, im, 100);
            } else {
                // a negative size asks for data without data indeps
                size *= -1;
                // Example: a count of -50 becomes 50 for performExperiment, and the table gets the
                // flag 101.
                dtf.addDataTable(lp.performExperiment(size), name, im, 101);
                // The sign is restored, so the DataIndepDisplay built below receives the original
                // value, -50 in the example.
                size *= -1;
            }

            // Deiconify and show the data frame
            if (dtf.isIcon()) {
                // The data frame is brought back from an icon and, on first use or whenever it is
                // not showing, added to the desktop before show.
                try {
                    dtf.setIcon(false);
                } catch (PropertyVetoException e) {
                    System.out.println("Can't deiconify data display");
                }
            }
            if (dtf.isShowing()) {
                dtf.show();
            } else {
                desktop.add(dtf);
                dtf.show();
            }

            // Fourth, make the new dataset's data indeps
            // available for the Oracle
            ExperimentalSetup exp = new ExperimentalSetup(lp.getWorkbench());
            // Snapshot of the workbench after the experiment; its position in dataExpSetup is the
            // index later "Oracle" events use.
            dataExpSetup.addElement(exp); //keep it around for later

            // create a list of statements about data independencies.
            DSeparationFacts dsf = new DSeparationFacts(lp.getTrueManipulatedLandevelGraph());
            // The statements come from the true manipulated graph, filtered to the variables on
            // the workbench and given the locked variable names.
            dsf.setFilterAndLockedVars(lp.getOnWorkbenchVariableNames(), lp.getLockedVariableNames());
            // Keyed by this exact setup object so an "Oracle" lookup by index finds it even when
            // an equivalent setup came earlier.
            dataDID.put(exp, new DataIndepDisplay(name, size, dsf));
            // Scans earlier setups, newest first, skipping the one just appended at size-1; if any
            // is equivalent, the existing image stays and none is stored.
            for (int i = dataExpSetup.size() - 2; i >= 0; i--) {
                ExperimentalSetup key = (ExperimentalSetup) dataExpSetup.elementAt(i);
                if (key.isEquivalentTo(exp)) {
                    return;
                }
            }
            // Only a setup unlike all earlier ones gets here, so dataExpImage keeps one image per
            // equivalence group.
            dataExpImage.put(exp, lp.getExperimentalSetupImage());
        } else if (evt.getPropertyName().equals("Tab Number")) {
            // Tab changes need no action here.
            return; // not doing anything here
        } else if (evt.getPropertyName().equals("Oracle")) {
            // Oracle wants to query a dataset for dependencies and
            // display the results

            // First, get the ExperimentalSetup
            ExperimentalSetup exp = (ExperimentalSetup) dataExpSetup.elementAt(((Integer) evt.getNewValue()).intValue());
            // Second, get the DataIndepDisplay
            DataIndepDisplay did = (DataIndepDisplay) dataDID.get(exp);

            // Third, see if there is an IndepInternalFrame that
            // corresponds to the ExperimentalSetup
            // if they haven't been any dependency statements, it
            // is bound to be null, and we'll have to create a new
            // IndepInternalFrame
            ExperimentalSetup key = null;
            // Finds the image key equivalent to the requested setup. Each recorded setup has such
            // a key, itself or an earlier equivalent, so the loop ends on a match; that key
            // indexes both the image table and iifHash.
            Enumeration keys = dataExpImage.keys();
            while (keys.hasMoreElements()) {
                key = (ExperimentalSetup) keys.nextElement();
                if (key.isEquivalentTo(exp)) break;
            }
            // An existing frame for the group gets the data independencies appended and is shown
            // again; otherwise a new frame is built from the group's stored image and registered
            // in iifHash under the representative key.
            IndepInternalFrame iif = getIndepFrame(key);
            if (iif != null) { // we got one
                iif.addDataIndeps(did);
                if (iif.isIcon()) {
                    try {
                        iif.setIcon(false);
                    } catch (PropertyVetoException e) {
                        System.out.println("Can't deiconify indep display");
                    }
                }
                if (iif.isShowing()) {
                    iif.show();
                } else {
                    desktop.add(iif);
                    iif.show();
                }
            } else { // we didn't get one
                Image expImage = (Image) dataExpImage.get(key);
                iif = new IndepInternalFrame(expImage, did);
                iifHash.put(key, iif);
                iif.setOpaque(true);
                desktop.add(iif);
                iif.setBounds(0, 0, iif.getPreferredSize().width, iif.getPreferredSize().height);
                iif.show();
            }
            return;
        } else if (evt.getPropertyName().equals("Reset Workbench")) {
            // The Integer new value is handed to loadScreenShot on the LabPanel.
            lp.loadScreenShot(((Integer) evt.getNewValue()).intValue());
            return;
        } else if (evt.getPropertyName().equals("Submit")) {
            // Grades the graph the user built on the workbench against the exercise and reports
            // through receiveResults. This branch does not return, but the name check below cannot
            // match "Submit", so nothing more runs.
            receiveResults(submitSolution(exercise, new CLSubmission(lp.getUserLandevelGraph())));
        }

        // For "independence", the new value is a HypIndepDisplay and the old value its
        // ExperimentalSetup; a null in either only logs a message.
        if (evt.getPropertyName().equals("independence")) {
            // Get the hypothetical independence display
            HypIndepDisplay hid = (HypIndepDisplay) evt.getNewValue();
            if (hid == null) {
                System.out.println("HypIndepDisplay is null");
                return;
            }
            // Now, get the ExperimentalSetup
            ExperimentalSetup exp = (ExperimentalSetup) evt.getOldValue();
            if (exp == null) {
                System.out.println("ExperimentalSetup is null");
                return;
            }

            // Then, see if there is an IndepInternalFrame that
            // corresponds to the ExperimentalSetup -- if they haven't been any
            // independence statements, it is bound to be null, and we'll have to
            // create a new IndepInternalFrame
            IndepInternalFrame iif = getIndepFrame(exp);
            if (iif == null) { // we don't got one of these yet
                // Hypothetical statements are numbered from 1 per frame: the first opens a new
                // frame with the workbench's current setup image, and each later one takes the
                // frame's count plus one. Example: a frame holding 3 gives number 4.
                hid.setNumber(1);
                Image expImage = lp.getExperimentalSetupImage();
                iif = new IndepInternalFrame(expImage, hid);
                // Keyed by this event's setup, so later equivalent setups from either event kind
                // reuse the frame through getIndepFrame.
                iifHash.put(exp, iif);
                iif.setOpaque(true);
                desktop.add(iif);
                iif.setBounds(0, 0, iif.getPreferredSize().width, iif.getPreferredSize().height);
                iif.show();
            } else { // we have an existing table
                hid.setNumber(iif.getNumberHypIndeps() + 1);
                iif.addHypIndeps(hid);
                if (iif.isIcon()) {
                    try {
                        iif.setIcon(false);
                    } catch (PropertyVetoException e) {
                        System.out.println("Can't deiconify indep display");
                    }
                }
                if (iif.isShowing()) {
                    iif.show();
                } else {
                    desktop.add(iif);
                    iif.show();
                }
            }
        }
    }

    /**
     * Returns the frame whose key is equivalent to the given setup, or null if none is. It scans
     * every key with isEquivalentTo instead of calling get, so a different but equivalent setup
     * object still finds the frame; with several matches the first in enumeration order wins.
     */
    private IndepInternalFrame getIndepFrame(ExperimentalSetup exp) {
        Enumeration keys = iifHash.keys();
        ExperimentalSetup key;
        while (keys.hasMoreElements()) {
            key = (ExperimentalSetup) keys.nextElement();
            if (key.isEquivalentTo(exp)) {
                return (IndepInternalFrame) iifHash.get(key);
            }
        }
        return null;
    }

    /**
     * Delegates to the CLEvaluator; receiveResults later casts the result to CLEvaluation.
     */
    public Evaluation submitSolution(Exercise ex, Submission sol) {
        return eval.evaluate(ex, sol);
    }

    /**
     * Shows a non-modal internal frame whose title and message match the outcome; its OK button
     * hides, removes and disposes it.
     */
    public void receiveResults(Evaluation res) {
        // Other codes are only logged, and no result frame appears.
        int outcome = ((CLEvaluation) res).getEvaluation();

        final JInternalFrame jif = new JInternalFrame();
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent a) {
                jif.setVisible(false);
                desktop.remove(jif);
                jif.dispose();
            }
        });
        // The frame is not on the desktop yet, so returning on an unknown code leaves nothing to
        // clean up.
        if (outcome == CLEvaluation.CORRECT_DIGRAPH) {
            jif.setTitle("Congratulations!");
            label.setText(CORRECT_RESPONSE);
        } else if (outcome == CLEvaluation.INCORRECT_DIGRAPH) {
            jif.setTitle("Incorrect graph");
            label.setText(INCORRECT_RESPONSE);
        } else if (outcome == CLEvaluation.EQUIVALENT_DIGRAPH) {
            jif.setTitle("Sort of right...");
            label.setText(EQUIVALENT_RESPONSE);
        } else {
            System.out.println("Bad results code");
            return;
        }
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setFont(FONT);
        panel.add(label, BorderLayout.CENTER);
        panel.add(ok, BorderLayout.SOUTH);

        jif.getContentPane().add(panel);
        desktop.add(jif);
        Dimension jifSize = jif.getPreferredSize();
        // Centering uses the preferred size, but the frame then grows by 30 pixels each way, so it
        // sits slightly right of and below center. Example: a 600 by 600 desktop and a 200 by 80
        // preferred size give x 200, y 260, size 230 by 110.
        jif.setBounds((desktop.getWidth() - jifSize.width) / 2,
                (desktop.getHeight() - jifSize.height) / 2,
                jifSize.width + 30, jifSize.height + 30);
        jif.show();
    }

    /**
     * Runs when the applet is torn down and from the close handler set up in init.
     */
    public void destroy() {
        // The desktop's window goes first, so no lab action reaches the nulled collections
        SwingUtilities.getWindowAncestor(desktop).dispose();
        // Set everything to null to assist with memory management
        dataExpSetup = null;
        dataExpImage = null;
        dataDID = null;
        iifHash = null;
        eval = null;
        exercise = null;
    }

    /**
     * Builds the fallback net where Education affects Income and Happiness, and Income affects
     * Happiness. Each probs entry reads value|conditions|probability, conditions being
     * Variable=value pairs joined by ';', with an empty middle field for the root. Row i of probs
     * belongs to vars[i].
     */
    private BayesNetIM createDefaultBayesNet() {
        String[] vars = {"Education", "Income", "Happiness"};
        String[][] varVals = {{"High School", "College"},
                {"Low", "Medium", "High"},
                {"Low", "High"}};
        String[] edges = {"Education->Income", "Education->Happiness",
                "Income->Happiness"};
        // Each variable's rows sum to 1 per parent combination. Example: Income given
        // Education=High School has .6, .3 and .1.
        String[][] probs = {{"High School||.7", "College||.3"},
                {"Low|Education=High School|.6",
                        "Medium|Education=High School|.3",
                        "High|Education=High School|.1",
                        "Low|Education=College|.2",
                        "Medium|Education=College|.6",
                        "High|Education=College|.2"},
                {"Low|Education=High School;Income=Low|.6",
                        "High|Education=High School;Income=Low|.4",
                        "Low|Education=High School;Income=Medium|.5",
                        "High|Education=High School;Income=Medium|.5",
                        "Low|Education=High School;Income=High|.4",
                        "High|Education=High School;Income=High|.6",
                        "Low|Education=College;Income=Low|.5",
                        "High|Education=College;Income=Low|.5",
                        "Low|Education=College;Income=Medium|.4",
                        "High|Education=College;Income=Medium|.6",
                        "Low|Education=College;Income=High|.3",
                        "High|Education=College;Income=High|.7"}};

        return createBayesNet(vars, varVals, edges, probs);
    }

    /**
     * The null probs makes the last overload return the instantiated model without setting
     * probabilities.
     */
    private BayesNetIM createBayesNet(String[] vars, Vector[] varVals, String[] edges) {
        return createBayesNet(vars, varVals, edges, null);
    }

    /**
     * Copies each row of value names into a Vector, keeping order, then builds without
     * probabilities.
     */
    private BayesNetIM createBayesNet(String[] vars, String[][] varVals, String[] edges) {
        Vector[] valVect = new Vector[varVals.length];
        for (int i = 0; i < valVect.length; i++) {
            valVect[i] = new Vector();
            for (int j = 0; j < varVals[i].length; j++) {
                valVect[i].add(varVals[i][j]);
            }
        }
        return createBayesNet(vars, valVect, edges, null);
    }

    /**
     * Converts value arrays to Vectors like the form above, then passes the probability table on.
     */
    private BayesNetIM createBayesNet(String[] vars, String[][] varVals,
                                      String[] edges, String[][] probs) {
        Vector[] valVect = new Vector[varVals.length];
        for (int i = 0; i < valVect.length; i++) {
            valVect[i] = new Vector();
            for (int j = 0; j < varVals[i].length; j++) {
                valVect[i].add(varVals[i][j]);
            }
        }
        return createBayesNet(vars, valVect, edges, probs);
    }

    /**
     * Builds the DAG, attaches value lists through a BayesNetPM, instantiates a BayesNetIM and,
     * when probs is given, fills parameter probabilities matched by name. Any failure prints a
     * message and returns null. vars, varVals and probs rows correspond by index.
     */
    private BayesNetIM createBayesNet(String[] vars, Vector[] varVals,
                                      String[] edges, String[][] probs) {
        DirectedAcyclicGraph dag = new DirectedAcyclicGraph();
        for (int i = 0; i < vars.length; i++) {
            Variable v = new Variable(vars[i]);
            try {
                dag.addNode(v);
            } catch (PropertyVetoException pve) {
                System.out.println("Can't add node: " + pve.toString());
                return null;
            }
        }
        for (int i = 0; i < edges.length; i++) {
            // The delimiter set holds the characters '-' and '>', each splitting alone, so
            // "Education->Income" yields Education then Income; variable names must not contain
            // either character.
            StringTokenizer st = new StringTokenizer(edges[i], "->");
            try {
                dag.addDirectedEdge(st.nextToken(), st.nextToken());
            } catch (PropertyVetoException pve) {
                System.out.println("Can't add edge: " + pve.toString());
                return null;
            }
        }

        // Nodes are looked up by name, so vars must match the names added above, and varVals[i]
        // gives the values of vars[i].
        BayesNetPM bnpm = new BayesNetPM(dag);
        for (int i = 0; i < varVals.length; i++) {
            Node n = dag.getNodeFor(vars[i]);
            try {
                bnpm.setValue(n, varVals[i]);
            } catch (Exception e) {
                System.out.println("Problem setting node values: " + e.toString());
                return null;
            }
        }
        BayesNetIM bnim = new BayesNetIM(bnpm);
        if (probs == null) return bnim;
        for (int i = 0; i < probs.length; i++) {
            Node n = dag.getNodeFor(vars[i]);
            // This first pass only counts node n's parameters, sizing prToAdd so each slot matches
            // a parameter's position in iterator order.
            Iterator paramIterator = bnim.parameterIterator(n);
            int paramNum = 0;
            while (paramIterator.hasNext()) {
                paramIterator.next();
                paramNum++;
            }
            Float[] prToAdd = new Float[paramNum];

            for (int j = 0; j < probs[i].length; j++) {
                // StringTokenizer skips empty tokens, so "High School||.7" yields two tokens and
                // counts as having no conditions, while "Medium|Education=College|.6" yields
                // three.
                StringTokenizer st = new StringTokenizer(probs[i][j], "|");
                boolean areConds = (st.countTokens() == 3);
                String val = st.nextToken();
                String[] conds = null;
                if (areConds) {
                    StringTokenizer c = new StringTokenizer(st.nextToken(), ";");
                    conds = new String[c.countTokens()];
                    for (int q = 0; q < conds.length; q++) {
                        conds[q] = c.nextToken();
                    }
                }
                Float prob;
                try {
                    prob = new Float(st.nextToken());
                } catch (NumberFormatException nfe) {
                    System.out.println("Bad probability: " + nfe.toString());
                    return null;
                }
                // Now, get the parameter for these vals
                Iterator it = bnim.parameterIterator(n);
                // paramCnt is the current parameter's position. A name matches when it contains
                // Node=value and every condition; the labeled continue moves on at the first
                // missing condition. Example: "Medium|Education=College|.6" on Income needs a name
                // containing Income=Medium and Education=College.
                int paramCnt = 0;
                params:
                while (it.hasNext()) {
                    String pr = ((Parameter) it.next()).getName();
                    if (pr.indexOf(n.getName() + "=" + val) >= 0) {
                        if (conds != null) {
                            for (int q = 0; q < conds.length; q++) {
                                if (pr.indexOf(conds[q]) < 0) {
                                    paramCnt++;
                                    continue params;
                                }
                            }
                        }
                        prToAdd[paramCnt] = prob;
                        break;
                    }
                    paramCnt++;
                }
                // paramCnt equals paramNum only when the scan found no match, so an entry naming
                // an absent value or condition aborts the build.
                if (paramCnt == paramNum) {
                    System.out.println("Couldn't find parameter: " + probs[i][j]);
                    return null;
                }
            }
            Vector probVect = new Vector();
            for (int q = 0; q < prToAdd.length; q++) {
                probVect.add(prToAdd[q]);
            }
            // Probabilities are passed in parameter order with a fresh iterator; slots no entry
            // matched stay null in the vector.
            Iterator params = bnim.parameterIterator(n);
            bnim.setParameterProb(params, probVect.iterator());
        }
        return bnim;
    }

    /**
     * Reads the data directory's web listing, collects href targets ending in .dat, lets the user
     * pick one in an internal dialog and opens it as an object stream. Returns null on a bad URL,
     * an unreadable or link-free listing, a cancelled choice or a file that won't open; init
     * closes the returned stream.
     */
    private ObjectInputStream getBayesNetInputStream() {
        ObjectInputStream in = null;

        // Go into data directory to get a list of the .dat files that
        // can be opened
        URL base = null;
        try {
            // data_dir is resolved against the code base, so an absolute URL given as the
            // parameter is used in its place.
            base = new URL(getCodeBase(), data_dir);
        } catch (MalformedURLException m) {
            System.out.println("Bad URL: " + m.toString());
            return null;
        }

        // grab a list of files to open:
        Vector fileNames = new Vector();
        // try-with-resources closes the listing stream, also when reading fails.
        try (InputStream is = base.openStream()) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;

            while (true) {
                line = br.readLine();
                if (line == null) break;
                // Only the first "<a href=" on a line is read; the name is the text between the
                // next two double quotes. Example: <a href="lab1.dat"> gives lab1.dat.
                int cue = line.indexOf("<a href=");
                if (cue >= 0) {
                    int start = line.indexOf("\"", cue);
                    start++;
                    int end = line.indexOf("\"", start);
                    String file = line.substring(start, end);
                    if (checkFile(file)) {
                        fileNames.add(file);
                    }
                }
            }
        } catch (IOException ioe) {
            System.out.println("Problem reading dir: " + ioe.toString());
            return null;
        }

        // Covers both an empty directory and a listing with no matching links.
        if (fileNames.size() == 0) {
            System.out.println("Couldn't interpret directory listing");
            return null;
        }

        String[] values = new String[fileNames.size()];
        Iterator it = fileNames.iterator();
        int n = 0;
        while (it.hasNext()) {
            values[n] = (String) it.next();
            n++;
        }

        // Query user for an exercise
        String file = (String) JOptionPane.showInternalInputDialog(desktop,
                "Choose your exercise:", "Pick exercise",
                JOptionPane.QUESTION_MESSAGE, null, values, null);
        // The dialog blocks until answered and returns null on cancel, which sends init to the
        // built-in net.
        if (file == null) return null;
        System.out.println("You chose file: " + file);
        // The chosen name is resolved against the directory URL, so the file is fetched from that
        // same directory.
        try {
            in = new ObjectInputStream(new URL(base, file).openStream());
        } catch (IOException ioe) {
            System.out.println("Problem opening file: " + ioe.toString());
            return null;
        }
        return in;
    }

    /**
     * Accepts a name only if the text from its last dot on equals ".dat" ignoring case. Example:
     * lesson.DAT passes; lesson.dat.bak and README fail.
     */
    protected boolean checkFile(String filename) {
        int dot = filename.lastIndexOf(".");
        if (dot < 0) {
            return false;
        }
        String ext = filename.substring(dot);
        if (!ext.equalsIgnoreCase(".dat")) {
            return false;
        }
        return true;
    }
}
