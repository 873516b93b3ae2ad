package stats.plaf.concrete;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import stats.BarChart;
import stats.plaf.BarChartUI;

/**
 * Paints a BarChart: a bar for each state with its value above it, against a value axis of
 * getNumRangeGroups() labelled steps. The axis runs to the largest value when the chart scales
 * itself, and to the sum of the values otherwise.
 */
public class CBarChartUI extends BarChartUI
{
	private static final int MARGIN = 10;
	private static final int AXIS_WIDTH = 40;
	private static final int BAR_WIDTH = 30;
	private static final int PLOT_HEIGHT = 150;

	public static ComponentUI createUI(JComponent c)
	{
		return new CBarChartUI();
	}

	public Dimension getPreferredSize(JComponent c)
	{
		int numStates = ((BarChart)c).getNumStates();
		FontMetrics fm = c.getFontMetrics(c.getFont());
		return new Dimension(AXIS_WIDTH + numStates * 2 * BAR_WIDTH + 2 * MARGIN,
			PLOT_HEIGHT + 2 * fm.getHeight() + 2 * MARGIN);
	}

	public void paint(Graphics g, JComponent c)
	{
		BarChart chart = (BarChart)c;
		FontMetrics fm = g.getFontMetrics();
		double top = 0.0;
		for (int i = 0; i < chart.getNumStates(); i++)
		{
			if (chart.getAutoScale())
				top = Math.max(top, chart.getStateValue(i));
			else
				top += chart.getStateValue(i);
		}
		// With nothing to show the axis runs to 1, as the contingency tables divide by 1.
		if (top == 0.0)
			top = 1.0;

		int left = MARGIN + AXIS_WIDTH;
		int base = MARGIN + fm.getHeight() + PLOT_HEIGHT;
		g.setColor(c.getForeground());
		g.drawLine(left, base, left, base - PLOT_HEIGHT);
		g.drawLine(left, base, left + chart.getNumStates() * 2 * BAR_WIDTH, base);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		int groups = chart.getNumRangeGroups();
		for (int k = 0; k <= groups; k++)
		{
			int y = base - k * PLOT_HEIGHT / groups;
			String label = nf.format(top * k / groups);
			g.drawLine(left - 3, y, left, y);
			g.drawString(label, left - 5 - fm.stringWidth(label), y + fm.getAscent() / 2);
		}

		for (int i = 0; i < chart.getNumStates(); i++)
		{
			int x = left + BAR_WIDTH / 2 + i * 2 * BAR_WIDTH;
			int height = (int)Math.round(chart.getStateValue(i) / top * PLOT_HEIGHT);
			g.setColor(chart.getStateColor(i));
			g.fillRect(x, base - height, BAR_WIDTH, height);
			g.setColor(c.getForeground());
			g.drawRect(x, base - height, BAR_WIDTH, height);
			g.drawString(chart.getStateValueAsString(i), x, base - height - fm.getDescent());
		}
	}
}
