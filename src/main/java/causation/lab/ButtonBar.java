package causation.lab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** 
* The sidebar for one of the modes of the 
* applet. which side of the screen it is on is irrelevant.  All
* it needs to know is whether or not it is Setup Experiment and 
* Gather Data or Hypothesize and Make Predictions.
*/
public class ButtonBar extends JPanel implements ActionListener,LayoutManager{
    /** 
    * A constant indicating a ButtonBar that is Setup Experiment and Gather Data.
    */
    public static final int SETUP_GATHER_DATA_BAR = 0;
    /**
    * A constant indicating a ButtonBar that is Hypothesize and Make Predictions.
    */
    public static final int HYPOTHESIZE_PREDICT_BAR = 1;
    /**
    * The label for a Setup Experiment/Gather Data ButtonBar.
    */
    private static final String[] SGD_LABEL = { "Setup Experiment", 
    "& Gather Data"};
    /**
    * The label for a Hypothesize/Make Predictions ButtonBar.
    */
    private static final String[] HP_LABEL = { "Hypothesize &",
    "Make Predictions"};
    /**
    * The font - Dialog, BOLD, size 11.
    */
    private static final Font FONT = new Font("Dialog", Font.BOLD, 11);
    /**
    * The tool tip for a lock.
    */
    private static final String LOCK_TOOLTIP = "Lock a variable";
    /**
    * The tool tip for a randomizer.
    */
    private static final String RAND_TOOLTIP = "Randomize a variable";
    /**
    * The tool tip for a data button.
    */
    private static final String DATA_TOOLTIP = "Collect a dataset";
    /**
    * The tool tip for an arrow button.
    */
    private static final String ARROW_TOOLTIP = "Draw an arrow";
    /**
    * The tool tip for a latent variable button.
    */
    private static final String LATENT_TOOLTIP = "Add a latent variable";
    /**
    * The tool tip for an independence button.
    */
    private static final String INDEP_TOOLTIP = "Get independence facts";
    /**
    * The name of the directory containing the icons.  The directory is
    * subdirectory of the codebase.
    */
    private static final String DIR = "icons/";
    /**
    * The GIF for an enabled lock.
    */
    private static final String LOCK_ENABLED = "lockup.gif";
    /**
    * The GIF for a selected lock.
    */
    private static final String LOCK_SELECTED = "lockdown.gif";
    /**
    * The GIF for a rollover lock.
    */
    private static final String LOCK_ROLLOVER = "lockroll.gif";
    /**
    * The GIF for a disabled lock.
    */
    private static final String LOCK_DISABLED = "lockoff.gif";
    /**
    * The GIF for an enabled randomizer.
    */
    private static final String RAND_ENABLED = "randup.gif";
    /**
    * The GIF for a selected randomizer.
    */
    private static final String RAND_SELECTED = "randdown.gif";
    /**
    * The GIF for a rollover randomizer.
    */
    private static final String RAND_ROLLOVER = "randroll.gif";
    /**
    * The GIF for a disabled randomizer.
    */
    private static final String RAND_DISABLED = "randoff.gif";
    /**
    * The GIF for an enabled data button.
    */
    private static final String DATA_ENABLED = "dataup.gif";
    /**
    * The GIF for a selected data button.
    */
    private static final String DATA_SELECTED = "datadown.gif";
    /**
    * The GIF for a rollover data button.
    */
    private static final String DATA_ROLLOVER = "dataroll.gif";
    /**
    * The GIF for a disabled data button.
    */
    private static final String DATA_DISABLED = "dataoff.gif";
    /**
    * The GIF for an enabled arrow button.
    */
    private static final String ARROW_ENABLED = "arrowup.gif";
    /**
    * The GIF for a selected arrow button.
    */
    private static final String ARROW_SELECTED = "arrowdown.gif";
    /**
    * The GIF for a rollover arrow button.
    */
    private static final String ARROW_ROLLOVER = "arrowroll.gif";
    /**
    * The GIF for a disabled arrow button.
    */
    private static final String ARROW_DISABLED = "arrowoff.gif";
    /**
    * The GIF for an enabled latent variable button.
    */
    private static final String LATENT_ENABLED = "latentup.gif";
    /**
    * The GIF for a selected latent variable button.
    */
    private static final String LATENT_SELECTED = "latentdown.gif";
    /**
    * The GIF for a rollover latent variable button.
    */
    private static final String LATENT_ROLLOVER = "latentroll.gif";
    /**
    * The GIF for a disabled latent variable button.
    */
    private static final String LATENT_DISABLED = "latentoff.gif";
    /**
    * The GIF for an enabled independence button.
    */
    private static final String INDEP_ENABLED = "indepup.gif";
    /**
    * The GIF for a selected independence button.
    */
    private static final String INDEP_SELECTED = "indepdown.gif";
    /**
    * The GIF for a rollover independence button.
    */
    private static final String INDEP_ROLLOVER = "indeproll.gif";
    /**
    * The GIF for a disabled independence button.
    */
    private static final String INDEP_DISABLED = "indepoff.gif";
    /**
    * The background color of the button bar if it is enabled.
    */
    private static final Color ENABLED_BACKGROUND = new Color(153, 204, 153);
    /**
    * The background color of the button bar if it is disabled.
    */
    private static final Color DISABLED_BACKGROUND = new Color(204, 204, 204);
    /**
    * The label's color.
    */
    private static final Color LABEL = new Color(102, 102, 102);
    /**
    * The margin around the outside of the button bar.
    */
    private static final Insets MARGIN = new Insets(3, 3, 3, 3);
    /**
    * The number of pixels between the upper two buttons and the label.
    */
    private static final int UPPER_PIXEL_GAP = 15;
    /**
    * The number of pixels between the upper two buttons and the lower button.
    */
    private static final int LOWER_PIXEL_GAP = 15;
    /**
    * Whether (true) or not (false) the bar is enabled.
    */
    private boolean barEnabled = true;
    /**
    * Indicates which of the four buttons can become enabled (true) if the
    * button bar is not enabled.
    */
    private boolean[] buttonActivated = new boolean[4];
    /**
    * The label for the bar - it is either SGD_LABEL or
    * HP_LABEL.
    */
    private String[] label = null;
    /**
    * The currently toggled button or null if no button is toggled.
    */
    private JToggleButton toggled = null;
    /**
    * Whether this is a Setup Experiment and Gather Data bar or a
    * Hypothesize and Make Predictions bar.
    */
    private int type;
    /**
    * The codebase of the applet.
    */
    private URL codebase;
    
    /**
    * Constructs a ButtonBar.
    */
    public ButtonBar(int type, URL codebase){
        // type should be SETUP_GATHER_DATA_BAR or HYPOTHESIZE_PREDICT_BAR. Any other value adds no
        // buttons and leaves label null, and getPreferredSize and paintComponent both read label.
        this.type = type;
        this.codebase = codebase;
        // The bar lays itself out. layoutContainer and getPreferredSize address children by index:
        // 0 and 1 share the top row and 2 sits centred below them.
        setLayout(this);
        setFont(FONT);
        // Every slot starts activated, so setBarEnabled reaches each button until
        // setButtonActivated clears it. Four slots exist but only three buttons are added.
        for (int i = 0; i < buttonActivated.length; i++)
            buttonActivated[i] = true;
        if (type == SETUP_GATHER_DATA_BAR)
            sgdInit();
        else if (type == HYPOTHESIZE_PREDICT_BAR)
            hpInit();
    }
    
    /**
    * Initialize SGD bar.
    */
    private void sgdInit(){
        // The order of add calls fixes each button's index. Index 0 is the top-left button, and
        // layout and buttonActivated both depend on that position.
        label = SGD_LABEL;
        JToggleButton lock =
            createToggleButton("LOCK", LOCK_TOOLTIP, LOCK_ENABLED,
            LOCK_SELECTED, LOCK_ROLLOVER, LOCK_DISABLED);
        add(lock);
        JToggleButton rand =
            createToggleButton("RANDOMIZER", RAND_TOOLTIP,
            RAND_ENABLED, RAND_SELECTED, RAND_ROLLOVER,
            RAND_DISABLED);
        add(rand);
        JButton data = createButton("DATA", DATA_TOOLTIP, DATA_ENABLED,
            DATA_SELECTED, DATA_ROLLOVER, DATA_DISABLED);
        add(data);
    }
    
    /**
    * Initialize HP bar.
    */
    private void hpInit(){
        // The same index order as sgdInit applies: arrow is 0, latent is 1 and indep is 2.
        label = HP_LABEL;
        JToggleButton arrow = createToggleButton("ARROW", ARROW_TOOLTIP,
            ARROW_ENABLED, ARROW_SELECTED, ARROW_ROLLOVER, ARROW_DISABLED);
        add(arrow);
        JToggleButton latent = createToggleButton("LATENT", LATENT_TOOLTIP,
            LATENT_ENABLED, LATENT_SELECTED, LATENT_ROLLOVER, LATENT_DISABLED);
        add(latent);
        JButton indep =
            createButton("INDEPENDENCE", INDEP_TOOLTIP, INDEP_ENABLED,
            INDEP_SELECTED, INDEP_ROLLOVER, INDEP_DISABLED);
        add(indep);
    }
    
    /**
    * Performs the actions when a button is pushed.
    */
    public void actionPerformed(ActionEvent e){
        // The toggle buttons act as one exclusive group, so at most one is held in toggled at a
        // time. Each change fires a property named after the action command, with Boolean old and
        // new values.
        if (e.getSource() instanceof JToggleButton){
            if (toggled == null){
                toggled = (JToggleButton) e.getSource();
                firePropertyChange(e.getActionCommand(), new Boolean(false),
                    new Boolean(true));
            }
            else if (toggled == e.getSource()){
                toggled = null;
                firePropertyChange(e.getActionCommand(), new Boolean(true),
                    new Boolean(false));
            }
            else{
                // setSelected does not fire an ActionEvent, so the release of the old button is
                // announced here by hand. Listeners see the old button go false before the new one
                // goes true.
                toggled.setSelected(false);
                firePropertyChange(toggled.getActionCommand(),
                    new Boolean(true), new Boolean(false));
                toggled = (JToggleButton) e.getSource();
                firePropertyChange(
                    e.getActionCommand(),
                    new Boolean(false),
                    new Boolean(true));
            }
        }
        else
            firePropertyChange(e.getActionCommand(), null, null);
    }
    
    /**
    * @return true iff the bar is enabled.
    */
    public boolean isBarEnabled(){
        return barEnabled;
    }
    
    /**
    * @param b true if the bar is to be enabled and false otherwise
    * The effect of this call depends on what buttons have been activated.
    */
    public void setBarEnabled(boolean b){
        // Returning early on an unchanged value keeps a duplicate ENABLED event from firing.
        if (b == barEnabled)
            return;
        barEnabled = b;
        Component [] children = getComponents();
        // Child i is matched to buttonActivated[i]. A button that is not activated keeps its
        // current enabled state whichever way the bar turns.
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof AbstractButton)
                if (buttonActivated[i])
                    ((AbstractButton) children[i]).setEnabled(b);
        firePropertyChange("ENABLED", new Boolean(!b),
            new Boolean(b));
        invalidate();
        repaint();
    }
    
    /**
    * @param index a number between 0 and 3 inclusive.  Note that
    * button 0 is the top button.
    * @return true if the button can become enabled and false otherwise.
    */
    public boolean isButtonActivated(int index){
        // index must lie in 0..3, or the array access throws.
        return buttonActivated[index];
    }
    
    /**
    * @param index a number between 0 and 3 inclusive.  Note that
    * button 0 is the top button.
    * @param b true if the button is to become activated and false otherwise.
    */
    public void setButtonActivated(int index, boolean b){
        // Returning early on an unchanged value keeps a duplicate BUTTON_ACTIVATED event from
        // firing.
        if (b == buttonActivated[index])
            return;
        buttonActivated[index] = b;
        // A child must exist at index. With three buttons, index 3 has no component.
        Component [] comps = getComponents();
        // An enabled button simply follows b. A disabled button is changed only while the bar is
        // enabled, so it stays disabled on a disabled bar.
        if (comps[index].isEnabled() || barEnabled)
            comps[index].setEnabled(b);
        firePropertyChange("BUTTON_ACTIVATED" + index,
            new Boolean(!b), new Boolean(b));
        invalidate();
    }
    
    /**
    * @return true because the button bar is opaque.
    */
    public boolean isOpaque(){
        return true;
    }
    
    /**
    * Deselect the toggled button if anything is selected.
    */
    public void deselectAll(){
        if (toggled == null)
            return;
        // doClick goes through actionPerformed, which clears toggled and fires the true-to-false
        // change. Listeners therefore hear it exactly as they would a user click.
        toggled.doClick();
    }
    
    /**
    * Paint the bar.  This implementation fills in the background
    * and draws the appropriate label.  It does not call update.
    */
    public void paintComponent(Graphics g){
        int height = getHeight();
        int width = getWidth();
        FontMetrics fm = getFontMetrics(getFont());
        if (barEnabled)
            g.setColor(ENABLED_BACKGROUND);
        else
            g.setColor(DISABLED_BACKGROUND);
        // The whole area is filled here without calling super.paintComponent. That matches
        // isOpaque returning true.
        g.fillRect(0, 0, width, height);
        g.setColor(LABEL);
        // This is the same vertical offset layoutContainer uses, so the label stays above the
        // buttons. For example, height 200 with preferred height 150 gives 25 + 3 = 28.
        int topInset = (height - getPreferredSize().height) / 2 +
            MARGIN.top;
        for (int i = 0; i < label.length; i++){
            int leftInset = (width - fm.stringWidth(label[i])) / 2;
            // drawString takes a baseline, so the ascent is added to reach the top of the text
            // line.
            g.drawString(label[i], leftInset, topInset + fm.getAscent());
            topInset += fm.getHeight();
        }
    }
    
    /**
    * @return the preferred dimensions of this bar.
    */
    public Dimension getPreferredSize(){
        // Height is both margins, plus one font height per label line, plus the upper gap, plus
        // the taller top button, plus the lower gap, plus the bottom button. With a font height of
        // 14, two lines, top buttons 30 and 32 high and a bottom button 30 high: 6 + 28 + 15 + 32
        // + 15 + 30 = 126.
        int height = MARGIN.top + MARGIN.bottom;
        int width = 0;
        FontMetrics fm = getFontMetrics(getFont());
        height += fm.getHeight() * label.length;
        for (int i = 0; i < label.length; i++)
            width = Math.max(width, fm.stringWidth(label[i]));
        height += UPPER_PIXEL_GAP;
        // The bar must already hold three children, or the indexing throws.
        Component [] comps = getComponents();
        // Width is the widest of three things: the longest label line, the two top buttons side by
        // side, and the bottom button. Left and right margins are added afterwards.
        width = Math.max(width, comps[0].getPreferredSize().width +
            comps[1].getPreferredSize().width);
        height += Math.max(comps[0].getPreferredSize().height,
            comps[1].getPreferredSize().height);
        height += LOWER_PIXEL_GAP;
        width = Math.max(width, comps[2].getPreferredSize().width);
        height += comps[2].getPreferredSize().height;
        width += MARGIN.left + MARGIN.right;
        return new Dimension(width, height);
    }
    
    /**
    * @return the minimum dimensions of this bar which is the same as
    * its preferred size.
    * @see java.awt.Component#getMinimumSize()
    */
    public Dimension getMinimumSize(){
        // The minimum equals the preferred size, so a layout that honours minimums never squeezes
        // the buttons.
        return getPreferredSize();
    }
    
    /**
    * @param parent the parent container.  (This must be this bar.)
    * @return the preferred dimensions for the container.
    * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
    */
    public Dimension preferredLayoutSize(Container parent){
        return getPreferredSize();
    }
    
    /**
    * @param parent the parent container.  (This must be this bar.)
    * @return the minimum dimensions for the container.
    * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
    */
    public Dimension minimumLayoutSize(Container parent){
        return getPreferredSize();
    }
    
    /**
    * Sets the boundaries of the buttons in the container.
    * @param parent the parent container.  (This must be this bar.)
    */
    public void layoutContainer(Container parent){
        Dimension size = getSize();
        // This offset centres the content block when the bar is taller than preferred. It turns
        // negative when the bar is shorter, which shifts everything up.
        int topInset = (size.height - getPreferredSize().height) / 2;
        FontMetrics fm = getFontMetrics(getFont());
        int height = topInset + MARGIN.top + fm.getHeight() *
            label.length +
            UPPER_PIXEL_GAP;
        Component [] comps = getComponents();
        int leftInset = (size.width - comps[0].getPreferredSize().width -
            comps[1].getPreferredSize().width) / 2;
        // adjust is half the height difference between the two top buttons, truncated toward zero.
        // A negative value means button 1 is the taller one.
        int adjust = (comps[0].getPreferredSize().height -
            comps[1].getPreferredSize().height) / 2;
        if (adjust < 0){
            comps[0].setBounds(leftInset, height - adjust,
                comps[0].getPreferredSize().width,
                comps[0].getPreferredSize().height);
            leftInset += comps[0].getPreferredSize().width;
            comps[1].setBounds(leftInset, height,
                comps[1].getPreferredSize().width,
                comps[1].getPreferredSize().height);
            // The next row starts below the taller top button plus the lower gap, matching the max
            // used in getPreferredSize.
            height += comps[1].getPreferredSize().height +
                LOWER_PIXEL_GAP;
        }
        else{
            comps[0].setBounds(leftInset, height,
                comps[0].getPreferredSize().width,
                comps[0].getPreferredSize().height);
            leftInset += comps[0].getPreferredSize().width;
            comps[1].setBounds(leftInset, height + adjust,
                comps[1].getPreferredSize().width,
                comps[1].getPreferredSize().height);
            height += comps[0].getPreferredSize().height +
                LOWER_PIXEL_GAP;
        }
        // The bottom button is centred on its own, independently of the top row's width.
        leftInset = (size.width - comps[2].getPreferredSize().width) / 2;
        comps[2].setBounds(leftInset, height, comps[2].getPreferredSize().width,
            comps[2].getPreferredSize().height);
    }
    
    /**
    * Does nothing.
    * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String,
    * java.awt.Component)
    */
    public void addLayoutComponent(String s, Component c){
    }
    
    /**
    * Does nothing.
    * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
    */
    public void removeLayoutComponent(Component c){
    }
    
    /**
    * Constructs a toggle button.
    * @param action the action command for the button.
    * @param tooltip the tool tip text.
    * @param enabledIconName the enabled icon's name.
    * @param selectedIconName the selected icon's name.
    * @param rolloverIconName the rollover icon's name.
    * @param disabledIconName the disabled icon's name.
    * @return the desired button, or null if an icon URL is malformed.
    */
    private JToggleButton createToggleButton(String action, String tooltip,
        String enabledIconName,
        String selectedIconName,
        String rolloverIconName,
        String disabledIconName){
        JToggleButton button = new JToggleButton();
        // Drawing no content area, margin or border leaves the icons alone to draw the button and
        // set its size.
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorder(null);
        try{
            // The URL is built by plain string concatenation, so the codebase's string form must
            // end in a slash. A null codebase yields a string with no protocol, which throws
            // MalformedURLException.
            if (enabledIconName != null)
                button.setIcon(new ImageIcon(new URL(codebase + DIR +
                    enabledIconName)));
            if (selectedIconName != null){
                // The selected image also serves as the pressed image, so a press looks the same
                // as the held-down state.
                button.setSelectedIcon(new ImageIcon(new URL(codebase + DIR +
                    selectedIconName)));
                button.setPressedIcon(new ImageIcon(new URL(codebase + DIR +
                    selectedIconName)));
            }
            if (rolloverIconName != null)
                button.setRolloverIcon(new ImageIcon(new URL(codebase + DIR +
                    rolloverIconName)));
            if (disabledIconName != null)
                button.setDisabledIcon(new ImageIcon(new URL(codebase + DIR +
                    disabledIconName)));
        }
        catch (MalformedURLException e){
            System.out.println("Bad Icon URL: " + e.toString());
            // On a bad URL no listener or action command is set, and null reaches the add call in
            // sgdInit or hpInit.
            return null;
        }
        button.addActionListener(this);
        button.setActionCommand(action);
        button.setToolTipText(tooltip);
        return button;
    }
    
    /**
    * Constructs a button.
    * @param action the action command for the button.
    * @param tooltip the tool tip text.
    * @param enabledIconName the enabled icon's name.
    * @param selectedIconName the selected icon's name.
    * @param rolloverIconName the rollover icon's name.
    * @param disabledIconName the disabled icon's name.
    * @return the desired button, or null if an icon URL is malformed.
    */
    private JButton createButton(String action, String tooltip,
        String enabledIconName,
        String selectedIconName,
        String rolloverIconName,
        String disabledIconName){
        // A JButton is not a JToggleButton, so its clicks take the null-valued branch in
        // actionPerformed.
        JButton button = new JButton();
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorder(null);
        try{
            if (enabledIconName != null)
                button.setIcon(new ImageIcon(new URL(codebase + DIR +
                    enabledIconName)));
            if (selectedIconName != null){
                // A plain button does not stay selected, so in practice the selected image appears
                // only as the pressed image.
                button.setSelectedIcon(new ImageIcon(new URL(codebase + DIR +
                    selectedIconName)));
                button.setPressedIcon(new ImageIcon(new URL(codebase + DIR +
                    selectedIconName)));
            }
            if (rolloverIconName != null)
                button.setRolloverIcon(new ImageIcon(new URL(codebase + DIR +
                    rolloverIconName)));
            if (disabledIconName != null)
                button.setDisabledIcon(new ImageIcon(new URL(codebase + DIR +
                    disabledIconName)));
        }
        catch (MalformedURLException e){
            System.out.println("Bad Icon URL: " + e.toString());
            return null;
        }
        button.addActionListener(this);
        button.setActionCommand(action);
        button.setToolTipText(tooltip);
        return button;
    }
    
}
