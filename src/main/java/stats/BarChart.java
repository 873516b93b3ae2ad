package stats;

import javax.swing.UIManager;

/**
 * Draws a Chart's state values as bars; painting comes from the UI class registered under
 * getUIClassID.
 */
public class BarChart extends Chart
{

  public static final String AUTO_SCALE_PROPERTY = "autoScale";
  public static final String NUM_RANGE_GROUPS_PROPERTY = "numRangeGroups";

  protected boolean autoScale = false;
  /**
   * Stored as given with no range check; the default is 4.
   */
  protected int numRangeGroups = 4;

  public BarChart(ContingencyTableModel model)
  {
    super(model);
    // Installed after super() so the UI delegate finds the model and state colors already set.
    updateUI();
  }

  public BarChart(ContingencyTableModel model, int[] independentIndices)
  {
    super(model, independentIndices);
    updateUI();
  }

  public BarChart(ContingencyTableModel model, int[] independentIndices,
                  int valueColumnIndex)
  {
    super(model, independentIndices, valueColumnIndex);
    updateUI();
  }

  public BarChart(ContingencyTableModel model, int[] independentIndices,
                  int valueColumnIndex, int[] condition)
  {
    super(model, independentIndices, valueColumnIndex, condition);
    updateUI();
  }

  /** Gets the UIDefaults key used to look up the name of the swing.plaf
    *  class that defines the look and feel for this component. 
    *  @see JComponent#getUIClassID
    *  @see UIDefaults#getUI
    */
  public String getUIClassID()
  {
    // UIDefaults key; a look and feel must map it to a UI class for UIManager.getUI to find one.
    return "stats.plaf.BarChartUI";
  }

  /** Resets the UI property to a value from the default look and feel. @see JComponent#updateUI */
  public void updateUI()
  {
    setUI(UIManager.getUI(this));
  }

  public void setAutoScale(boolean autoScale)
  {
    boolean oldAutoScale = this.autoScale;
    this.autoScale = autoScale;
    // Repaint is requested before listeners hear of the change; equal old and new values fire no
    // event.
    repaint();
    firePropertyChange(AUTO_SCALE_PROPERTY, oldAutoScale, this.autoScale);
  }

  public boolean getAutoScale()
  {
    return autoScale;
  }

  public void setNumRangeGroups(int numRangeGroups)
  {
    int oldNumRangeGroups = this.numRangeGroups;
    this.numRangeGroups = numRangeGroups;
    repaint();
    firePropertyChange(NUM_RANGE_GROUPS_PROPERTY,
                       oldNumRangeGroups, this.numRangeGroups);
  }

  public int getNumRangeGroups()
  {
    return numRangeGroups;
  }

}
