package stats;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Lists the chart's states by name and color, reading them from the chart on each call.
 */
public class Legend extends JComponent
{

  protected Chart chart;
  protected Color textColor;

  public Legend(Chart chart)
  {
    this.chart = chart;
    // Black by default; setTextColor only stores the value, with no repaint or event.
    this.textColor = Color.black;
    updateUI();
  }

  /** Gets the UIDefaults key used to look up the name of the swing.plaf
    *  class that defines the look and feel for this component. 
    *  @see JComponent#getUIClassID
    *  @see UIDefaults#getUI
    */
  public String getUIClassID()
  {
    return "stats.plaf.LegendUI";
  }

  /** Resets the UI property to a value from the default look and feel. @see JComponent#updateUI */
  public void updateUI()
  {
    setUI(UIManager.getUI(this));
  }

  public void setTextColor(Color textColor)
  {
    this.textColor = textColor;
  }

  public Color getTextColor()
  {
    return textColor;
  }

  public String getIndependentsAsString()
  {
    return chart.getIndependentsAsString();
  }

  public int getNumStates()
  {
    return chart.getNumStates();
  }

  public String getStateName(int stateIndex)
  {
    return chart.getStateName(stateIndex);
  }

  public Color getStateColor(int stateIndex)
  {
    return chart.getStateColor(stateIndex);
  }

}
