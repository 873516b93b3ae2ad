/*
 * Lays a ChartWrapper out as a centred title label over its chart, built once when the UI is
 * installed.
 */
package stats.plaf.concrete;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;

import stats.ChartWrapper;
import stats.plaf.ChartWrapperUI;

/**
 * Shows a ChartWrapper: the chart's title above the wrapped chart.
 */
public class CChartWrapperUI extends ChartWrapperUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new CChartWrapperUI();
	}

	public void installUI(JComponent c)
	{
		ChartWrapper wrapper = (ChartWrapper)c;
		wrapper.setLayout(new BorderLayout());
		// The title is read only here, so a title set later is not shown until the UI is installed
		// again.
		wrapper.add(new JLabel(wrapper.getTitle(), JLabel.CENTER), BorderLayout.NORTH);
		wrapper.add(wrapper.getChart(), BorderLayout.CENTER);
	}

	public void uninstallUI(JComponent c)
	{
		// Removes both children so that installing again does not add a second label and chart.
		c.removeAll();
	}
}
