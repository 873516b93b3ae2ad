package stats;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Holds a model and the chosen independents, dependent, conditioning variables and conditioning
 * states for the UI registered under getUIClassID.
 */
public class DistributionChooser extends JComponent
{

  public final static int CONDITIONING_STATE = 0;
  public final static int CONDITIONING_VARIABLES = 1;

  protected ContingencyTableModel model;
  /**
   * Meant to be CONDITIONING_STATE or CONDITIONING_VARIABLES; the constructor accepts any int.
   */
  protected int type;

  /**
   * Selections stay null (the dependent 0) until set, are stored by reference without validation,
   * and fire no events.
   */
  protected int[] selIndepVarIndices;
  protected int selDepVarIndex;
  protected int[] selCondVarIndices;
  protected int[][] selCondStates;

  public DistributionChooser(ContingencyTableModel model, int type)
  {
    this.model = model;
    this.type = type;
    updateUI();
  }

  /** Gets the UIDefaults key used to look up the name of the swing.plaf
    *  class that defines the look and feel for this component. 
    *  @see JComponent#getUIClassID
    *  @see UIDefaults#getUI
    */
  public String getUIClassID()
  {
    return "stats.plaf.DistributionChooserUI";
  }

  /** Resets the UI property to a value from the default look and feel. @see JComponent#updateUI */
  public void updateUI()
  {
    setUI(UIManager.getUI(this));
  }

  public ContingencyTableModel getModel()
  {
    return model;
  }

  public int getNumIndependents()
  {
    // Counts every independent in the model, not only the selected ones.
    return getIndependents().size();
  }

  public Vector getIndependents()
  {
    return model.getIndependents();
  }

  public int getNumDependents()
  {
    return getDependents().size();
  }

  public Vector getDependents()
  {
    return model.getDependents();
  }

  public int getType()
  {
    return type;
  }

  public void setSelectedIndependents(int[] indices)
  {
    selIndepVarIndices = indices;
  }

  public int[] getSelectedIndependents()
  {
    return selIndepVarIndices;
  }

  public void setSelectedDependent(int index)
  {
    selDepVarIndex = index;
  }

  public int getSelectedDependent()
  {
    return selDepVarIndex;
  }

  public void setSelectedConditioningVariables(int[] indices)
  {
    selCondVarIndices = indices;
  }

  public int[] getSelectedConditioningVariables()
  {
    return selCondVarIndices;
  }

  public void setSelectedConditioningStates(int[][] states)
  {
    selCondStates = states;
  }

  public int[][] getSelectedConditioningStates()
  {
    return selCondStates;
  }

}
