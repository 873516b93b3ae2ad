/*
 * Lays out and paints a legend as rows one font height tall. The first row is the heading and each
 * later row holds a square colour swatch, the size of the font's ascent, followed by the state's
 * name.
 */
package stats.plaf.concrete;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import stats.Legend;
import stats.plaf.LegendUI;

/**
 * Paints a Legend: the chart's variables as a heading, then a colour swatch and a name for each
 * state.
 */
public class CLegendUI extends LegendUI
{
	private static final int MARGIN = 10;
	private static final int GAP = 5;

	public static ComponentUI createUI(JComponent c)
	{
		return new CLegendUI();
	}

	/**
	 * The width is the larger of the heading and the widest swatch, gap and name. The height has
	 * one row for the heading and one for each state, so 3 states at a 15-pixel font height give 4
	 * * 15 + 20 = 80.
	 */
	public Dimension getPreferredSize(JComponent c)
	{
		Legend legend = (Legend)c;
		FontMetrics fm = c.getFontMetrics(c.getFont());
		int width = fm.stringWidth(legend.getIndependentsAsString());
		for (int i = 0; i < legend.getNumStates(); i++)
			width = Math.max(width, fm.getAscent() + GAP + fm.stringWidth(legend.getStateName(i)));
		return new Dimension(width + 2 * MARGIN,
			(legend.getNumStates() + 1) * fm.getHeight() + 2 * MARGIN);
	}

	public void paint(Graphics g, JComponent c)
	{
		Legend legend = (Legend)c;
		FontMetrics fm = g.getFontMetrics();
		// y is the top of the current row; text is drawn at y plus the ascent so that it sits
		// inside the row.
		int y = MARGIN;
		g.setColor(legend.getTextColor());
		g.drawString(legend.getIndependentsAsString(), MARGIN, y + fm.getAscent());
		for (int i = 0; i < legend.getNumStates(); i++)
		{
			// Moves down before each state, so the heading keeps the first row.
			y += fm.getHeight();
			g.setColor(legend.getStateColor(i));
			g.fillRect(MARGIN, y, fm.getAscent(), fm.getAscent());
			g.setColor(legend.getTextColor());
			g.drawRect(MARGIN, y, fm.getAscent(), fm.getAscent());
			g.drawString(legend.getStateName(i), MARGIN + fm.getAscent() + GAP, y + fm.getAscent());
		}
	}
}
