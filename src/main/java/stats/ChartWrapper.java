package stats;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Delegates title and colors to the wrapped chart; painting comes from the UI registered for its
 * class ID.
 */
public class ChartWrapper extends JComponent
{

  protected Chart chart;

  public ChartWrapper(Chart chart)
  {
    // Assigned before updateUI so the chart is in place when the UI is installed.
    this.chart = chart;
    updateUI();
  }

  /** Gets the UIDefaults key used to look up the name of the swing.plaf
    *  class that defines the look and feel for this component. 
    *  @see JComponent#getUIClassID
    *  @see UIDefaults#getUI
    */
  public String getUIClassID()
  {
    return "stats.plaf.ChartWrapperUI";
  }

  /** Resets the UI property to a value from the default look and feel. @see JComponent#updateUI */
  public void updateUI()
  {
    setUI(UIManager.getUI(this));
  }

  public Chart getChart()
  {
    return chart;
  }

  public Color getStateColor(int stateIndex)
  {
    return chart.getStateColor(stateIndex);
  }
  public String getTitle()
  {
    return chart.getTitle();
  }

}
