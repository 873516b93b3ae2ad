/*
 * Draws one dataset's independence facts as a panel: a title line, a sample-size line, then one
 * row per fact string of the form "first|second|cond1,cond2", as getDSepFacts builds them. Each
 * row shows the two variables joined by an independence glyph drawn from lines, plus any
 * conditioning set after a bar. getPreferredSize and paintComponent both read the facts through
 * getDSepFacts. The static getFactsSize and paintFacts use the same row layout and must change
 * together.
 */
package causation.lab;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComponent;

public class DataIndepDisplay extends JComponent
{
  private static final String TITLE_START = "Dataset: ";
	private static final String SIZE_START = "N=";
	private static final String INFINITY_STRING = "[whole pop]";
	private static final Color LABEL = new Color(102, 102, 102);
	private static final Color BACKGROUND = Color.white;
	private static final Font FONT = new Font("Dialog", Font.BOLD, 11);

	private static final Insets MARGIN = new Insets(10, 10, 10, 10);
	/**
	 * Pixel sizes of the drawn glyph: INSET is the gap on each side, BASE the baseline length,
	 * CENTER the gap between its two upright strokes, and DROP how far below the row top the
	 * strokes begin.
	 */
	private static final int SPACE = 4;
	private static final int INSET = 4;
	private static final int CENTER = 5;
	private static final int BASE = 13;
	private static final int DROP = 7;
	private static final String NO_INDEPS_STRING = "No independencies.";

	private String title, size;
	private DSeparationFacts dsep;

	public DataIndepDisplay(String datasetName, int datasetSize, DSeparationFacts dsepFacts)
	{
		title = TITLE_START + datasetName;
		// Any negative size shows as "N=[whole pop]"; zero and above show the number itself.
		if(datasetSize < 0) size = SIZE_START + INFINITY_STRING;
		else size = SIZE_START + datasetSize;
		dsep = dsepFacts;

		setFont(FONT);
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int width = 0;
		int height = 0;

		width = Math.max(width, fm.stringWidth(title));
		width = Math.max(width, fm.stringWidth(size));
		// Two text lines hold the title and size rows above the facts.
		height += 2 * fm.getHeight();

		Dimension facts = getFactsSize(fm, dsep.getDSepFacts());
		width = Math.max(width, facts.width);
		height += facts.height;

		width += MARGIN.left + MARGIN.right;
		height += MARGIN.top + MARGIN.bottom;
		return new Dimension(width, height);
	}

	/**
	 * The room that paintFacts takes for these facts, margins left out.
	 */
	static Dimension getFactsSize(FontMetrics fm, String[] facts)
	{
		int width = 0;
		int height = 0;
		if(facts.length != 0)
		{
			// One more line than there are facts, because paintFacts puts the first fact's
			// baseline a full line height below yOffset.
			height += (facts.length + 1) * fm.getHeight();
			// The raw string is measured, separators included, with the glyph and gap pixels added
			// as a fixed allowance, so this is an estimate of the drawn width.
			for(int i = 0; i < facts.length; i++)
				width = Math.max(width, fm.stringWidth(facts[i]) + CENTER + 3 + BASE + 5 + 5);

		}else{
			height += fm.getHeight();
			width = Math.max(width, fm.stringWidth(NO_INDEPS_STRING));
		}
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public boolean isOpaque()
	{
		return true;
	}

	public void paintComponent(Graphics g)
	{
		FontMetrics fm = getFontMetrics(getFont());

		//draw background
		g.setColor(BACKGROUND);
		// The whole area is filled because isOpaque returns true, which tells Swing nothing behind
		// this component needs painting.
		g.fillRect(0, 0, getWidth(), getHeight());

		//draw text heading
		g.setColor(LABEL);
		g.drawString(title, MARGIN.left, MARGIN.top + fm.getAscent());
		// The size line sits one line height below the title. The facts start two line heights
		// below the top margin.
		g.drawString(size, MARGIN.left, MARGIN.top + fm.getHeight() + fm.getAscent());
		int yOffset = MARGIN.top + 2 * fm.getHeight(); 
		paintFacts(g, fm, dsep.getDSepFacts(), yOffset);
	}

	/**
	 * Draws the facts, or "No independencies.", from yOffset down, in the current colour.
	 */
	static void paintFacts(Graphics g, FontMetrics fm, String[] facts, int yOffset)
	{
		//draw facts
		if(facts.length == 0)
		{
			g.drawString(NO_INDEPS_STRING, MARGIN.left, yOffset + fm.getAscent());
			return;
		}

		for(int i = 0; i < facts.length; i++)
		{
		  StringTokenizer st = new StringTokenizer(facts[i], "|");
			String token = st.nextToken();
			// Each row's baseline is yOffset plus one line height. Drawing then moves down a line
			// per fact.
			g.drawString(token, MARGIN.left, yOffset + fm.getHeight());
			int xOffset = MARGIN.left + fm.stringWidth(token) + INSET;
			g.drawLine(xOffset, yOffset + fm.getHeight(), xOffset + BASE, yOffset + fm.getHeight());	
			g.drawLine(xOffset + INSET, yOffset + DROP, xOffset + INSET, yOffset + fm.getHeight());
			// With INSET 4 and CENTER 5, the strokes stand 4 and 9 pixels into the 13-pixel
			// baseline.
			g.drawLine(xOffset + INSET + CENTER, yOffset + DROP, xOffset + INSET + CENTER, yOffset + fm.getHeight());
			xOffset += BASE + INSET;
			token = st.nextToken();
			g.drawString(token, xOffset, yOffset + fm.getHeight());
			xOffset += fm.stringWidth(token) + INSET;

			// Only conditional facts have a third token, since StringTokenizer skips the empty
			// part after "A|B|".
			if(st.hasMoreTokens())
			{
				token = st.nextToken();
				StringTokenizer con = new StringTokenizer(token, ",");
				token = "| ";
				while(con.hasMoreTokens())
					token += con.nextToken() + ", ";
				// Drops the trailing ", ", so "C,D" is drawn as "| C, D".
				token = token.substring(0, token.length() - 2);
				g.drawString(token, xOffset, yOffset + fm.getHeight());
			}
			yOffset += fm.getHeight();
		}
	}
}
