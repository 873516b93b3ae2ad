/*
 * Paints one numbered hypothesis as a stack: a grey bold title "Hypothesis n", the graph image
 * below it, and its d-separation facts below that. The size and the painting use the same font
 * metrics and the same vertical offsets, so the two stay in step.
 */
package causation.lab;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * One hypothesis's predicted independencies: its number, the workbench image of the hypothesised
 * graph, then each fact drawn as DataIndepDisplay draws it.
 */
public class HypIndepDisplay extends JComponent
{
	private static final String TITLE_START = "Hypothesis ";
	private static final Color LABEL = new Color(102, 102, 102);
	private static final Color BACKGROUND = Color.white;
	private static final Font FONT = new Font("Dialog", Font.BOLD, 11);
	private static final Insets MARGIN = new Insets(10, 10, 10, 10);

	private Image hypothesis;
	private DSeparationFacts dsep;
	private int number;

	public HypIndepDisplay(Image hypothesis, DSeparationFacts dsepFacts)
	{
		// The number starts at 0 until setNumber gives the real one.
		this(hypothesis, dsepFacts, 0);
	}

	public HypIndepDisplay(Image hypothesis, DSeparationFacts dsepFacts, int number)
	{
		this.hypothesis = hypothesis;
		dsep = dsepFacts;
		this.number = number;
		setFont(FONT);
	}

	public void setNumber(int number)
	{
		this.number = number;
		// Repaints because the title text changes.
		repaint();
	}

	/**
	 * The width is the widest of the title, the image and the facts block, and the heights add up.
	 * A 70-pixel title, a 120-pixel image and 90-pixel facts give 120 + 20 = 140.
	 */
	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		Dimension facts = DataIndepDisplay.getFactsSize(fm, dsep.getDSepFacts());
		int width = Math.max(fm.stringWidth(TITLE_START + number), hypothesis.getWidth(this));
		width = Math.max(width, facts.width);
		int height = fm.getHeight() + hypothesis.getHeight(this) + facts.height;
		return new Dimension(width + MARGIN.left + MARGIN.right, height + MARGIN.top + MARGIN.bottom);
	}

	public boolean isOpaque()
	{
		return true;
	}

	public void paintComponent(Graphics g)
	{
		FontMetrics fm = getFontMetrics(getFont());
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(LABEL);
		g.drawString(TITLE_START + number, MARGIN.left, MARGIN.top + fm.getAscent());
		g.drawImage(hypothesis, MARGIN.left, MARGIN.top + fm.getHeight(), this);
		// The facts start below the title line and the image, at the same offset getPreferredSize
		// adds up.
		DataIndepDisplay.paintFacts(g, fm, dsep.getDSepFacts(),
			MARGIN.top + fm.getHeight() + hypothesis.getHeight(this));
	}
}
