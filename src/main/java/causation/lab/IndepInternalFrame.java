package causation.lab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

//---------------------------------------------------------------------------------------------------
/**
 * Displays a set of independence displays
 */
//---------------------------------------------------------------------------------------------------
public class IndepInternalFrame extends JInternalFrame {
	//---------------------------------------------------------------------------------------------------
    private static final int INITIAL_X = 400,
    						INITIAL_Y = 400;
    
    private JScrollPane dataScroll,
    					hypScroll;
	private Vector		dataIndeps,
						hypIndeps;
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param expSetup: image of the experimental setup
	 * @param datasetName: name of the data set
	 * @param datasetSize: how many cases the data set contains
	 * @param dsf: d-separation facts for the graph with edges removed, used to compute the indepedency facts
	 */
	public IndepInternalFrame(Image expSetup, String datasetName, int datasetSize, DSeparationFacts dsf) {
		this(expSetup, new DataIndepDisplay(datasetName, datasetSize, dsf));
	}
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param expSetup: image of the experimental setup
	 * @param did: data independence display
	 */
	public IndepInternalFrame(Image expSetup, DataIndepDisplay did) {
		// Title, then resizable, closable, maximizable and iconifiable all set to true.
		super("Independencies", true, true, true, true);
		
		init(expSetup);
		
		addDataIndeps(did);
	}
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param expSetup: image of the experimental setup
	 * @param hypDisplay: image of the hypothesis
	 * @param dsf: d-separation facts for the graph with edges removed, used to compute the indepedency facts
	 */
	public IndepInternalFrame(Image expSetup, Image hypDisplay, DSeparationFacts dsf) {
		this(expSetup, new HypIndepDisplay(hypDisplay, dsf));
	}
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param expSetup: image of the experimental setup
	 * @param hypDisplay: image of the hypothesis
	 * @param dsf: d-separation facts for the graph with edges removed, used to compute the indepedency facts
	 * @param count: count passed on to the hypothesis display
	 */
	public IndepInternalFrame(Image expSetup, Image hypDisplay, DSeparationFacts dsf, int count) {
		this(expSetup, new HypIndepDisplay(hypDisplay, dsf, count));
	}
	
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param expSetup: image of the experimental setup
	 * @param hid: hypothesis independence display
	 */
	public IndepInternalFrame(Image expSetup, HypIndepDisplay hid) {
		super("Independencies", true, true, true, true);
		
		init(expSetup);
		
		addHypIndeps(hid);
	}
	
	//---------------------------------------------------------------------------------------------------
	private void init(Image expSetup) {
		// Both lists and scroll panes are created here, so init must run before any add method is
		// called from a constructor.
		dataIndeps = new Vector();
		hypIndeps = new Vector();
		
		ExpSetupDisplay esd = new ExpSetupDisplay(expSetup);
		dataScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		dataScroll.setColumnHeaderView(new JLabel("Data Independencies", JLabel.CENTER));
		
		JSplitPane lhs = new JSplitPane(JSplitPane.VERTICAL_SPLIT, esd, dataScroll);
		// The divider starts at the setup image's preferred height, so the image shows in full
		// above the data list.
		lhs.setDividerLocation(esd.getPreferredSize().height);
		
		hypScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		hypScroll.setColumnHeaderView(new JLabel("Hypothesis Independencies", JLabel.CENTER));
		// Preferred width is what remains of the 400-pixel frame after the setup image; an image
		// 150 wide leaves 250.
		hypScroll.setPreferredSize(new Dimension(INITIAL_X - esd.getPreferredSize().width, INITIAL_Y));
		
		JSplitPane total = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lhs, hypScroll);
		setSize(INITIAL_X, INITIAL_Y);
		
		getContentPane().add(total, BorderLayout.CENTER);
	}
	
	//---------------------------------------------------------------------------------------------------
	public void addDataIndeps(String dataName, int dataSize, DSeparationFacts dsf) {
		addDataIndeps(new DataIndepDisplay(dataName, dataSize, dsf));
	}
	
	//---------------------------------------------------------------------------------------------------
	public void addDataIndeps(DataIndepDisplay did) {
		dataIndeps.addElement(did);	
		// Rows equal the number of data displays, so they stack in one column of equal-height
		// rows. A new panel is built on every add, and adding each display to it moves that
		// display out of the previous panel.
		JPanel panel = new JPanel(new GridLayout(dataIndeps.size(), 1));
		
		for (int i = 0; i <= dataIndeps.size() - 1; i ++) {
			panel.add((DataIndepDisplay)dataIndeps.elementAt(i));
		}
		
		dataScroll.setViewportView(panel);
	}

	//---------------------------------------------------------------------------------------------------
	public void addHypIndeps(Image display, DSeparationFacts dsep) {
		addHypIndeps(new HypIndepDisplay(display, dsep));
	}
	
	//---------------------------------------------------------------------------------------------------
	public void addHypIndeps(Image display, DSeparationFacts dsep, int count) {
		addHypIndeps(new HypIndepDisplay(display, dsep, count));
	}
	
	//---------------------------------------------------------------------------------------------------
	public void addHypIndeps(HypIndepDisplay hid) {
		hypIndeps.addElement(hid);
		
		// Grid side is the ceiling of the square root of the count, so the hypothesis displays
		// fill a near-square grid; 5 displays give side 3, a 3x3 grid with 4 empty cells.
		int side = (int)Math.ceil(Math.sqrt(hypIndeps.size()));
		JPanel panel = new JPanel(new GridLayout(side, side));
		
		for (int i = 0; i <= hypIndeps.size() - 1; i ++) {
			panel.add((HypIndepDisplay)hypIndeps.elementAt(i));
		}
		
		// Replacing the viewport view discards the previous grid panel; only the rebuilt panel
		// stays visible.
		hypScroll.setViewportView(panel);
	}
	
	//---------------------------------------------------------------------------------------------------
	public int getNumberHypIndeps() {
		// Counts only hypothesis displays; data displays are not included.
		return hypIndeps.size();
	}
}
//---------------------------------------------------------------------------------------------------
