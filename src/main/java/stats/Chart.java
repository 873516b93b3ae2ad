/*
 * An abstract Swing component that holds one distribution taken from a contingency table, ready
 * for a subclass or UI delegate to draw. setModel stores the selected independent indices,
 * dependent index and optional conditioning state, builds a default title, and asks the model for
 * the matching states, their names and one value per state. The chart registers itself as the
 * model's table listener, and tableChanged recomputes the values in place and repaints. Callers
 * read the result through getNumStates and the per-index getters, which all share one state index.
 * A color is chosen by cycling through the color array.
 */
package stats;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class Chart extends JComponent implements TableModelListener
{

  public static final String MODEL_PROPERTY = "model";
  public static final String TITLE_PROPERTY = "title";
  public static final String COLORS_PROPERTY = "colors";

  //
  // Default colors for independent states 
  //
  public static Color[] defaultColors = new Color[] {
    Color.red, Color.blue, Color.green, Color.yellow,
    Color.lightGray, Color.cyan, Color.magenta,
    Color.orange, Color.gray, Color.white,
    Color.pink, Color.black
  };

  //
  // Number format for state values (three fraction digits)
  //
  protected static NumberFormat nf;
  /**
   * Runs once for the class, so every chart shares one formatter that always shows exactly three
   * fraction digits.
   */
  static
  {
    nf = NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits(3); nf.setMaximumFractionDigits(3);
  }

  //
  // Instance Variables
  //
  protected MVDTableModel model;
  protected int[] independentIndices; // selected indep vars
  protected int dependentIndex;       // selected dep var
  protected int[] conditioningState;  // constant indep vars in graph
  protected String title;             // title in graph
  /**
   * Each row is a full-length state from ContingencyTableModel.states, with -1 for each
   * independent that is not selected.
   */
  protected int[][] states;           // only defined states
  protected String[] stateNames;      // name for each independent state
  /**
   * Parallel to states: entry i is the frequency or estimate of states[i], under conditioningState
   * when that is not null.
   */
  protected double[] stateValues;     // value for each independent state
  protected Color[] stateColors;      // color for each independent state

  /**
   * setModel must run before setStateColors, because it fills the fields that the title and values
   * depend on; a null model throws at the first call on it.
   */
  public Chart(ContingencyTableModel model)
  {
    setModel(model);
    setStateColors(defaultColors);
  }

  public Chart(ContingencyTableModel model,
               int[] independentIndices)
  {
    setModel(model, independentIndices);
    setStateColors(defaultColors);
  }

  public Chart(ContingencyTableModel model,
               int[] independentIndices, int dependentIndex)
  {
    setModel(model, independentIndices, dependentIndex);
    setStateColors(defaultColors);
  }

  public Chart(ContingencyTableModel model,
               int[] independentIndices, int dependentIndex,
               int[] conditioningState)
  {
    setModel(model, independentIndices, dependentIndex, conditioningState);
    setStateColors(defaultColors);
  }

  /**
   * Selects every independent in order, for example [0, 1, 2] for three of them, with the
   * frequency dependent and no condition.
   */
  public void setModel(ContingencyTableModel model)
  {
    int numIndependents = model.getNumIndependents();
    int[] independentIndices = new int[numIndependents];
    for (int i = 0; i < numIndependents; i++)
      independentIndices[i] = i;
    setModel(model, independentIndices, ContingencyTableModel.FREQUENCY_OFFSET, null);
  }

  public void setModel(ContingencyTableModel model,
                       int[] independentIndices)
  {
    setModel(model, independentIndices, ContingencyTableModel.FREQUENCY_OFFSET, null);
  }

  public void setModel(ContingencyTableModel model,
                       int[] independentIndices, int dependentIndex)
  {
    setModel(model, independentIndices, dependentIndex, null);
  }

  public void setModel(ContingencyTableModel model,
                       int[] independentIndices, int dependentIndex,
                       int[] conditioningState)
  {
    // Detaching from the old model first means its later changes no longer trigger tableChanged on
    // this chart.
    MVDTableModel oldModel = this.model;
    if (oldModel != null)
      oldModel.removeTableModelListener(this);
    this.model = model;
    model.addTableModelListener(this);

    //
    // Store selections and define the title from them
    //
    this.independentIndices = independentIndices;
    this.dependentIndex = dependentIndex;
    this.conditioningState = conditioningState;
    // The title is set before the states are computed, and setTitle fires a title property change
    // straight away.
    setTitle(getDefaultTitle());

    //
    // Get states properties
    //
    states = model.states(independentIndices);
    stateNames = model.getStatesAsStrings(states);

    //
    // Calculate initial distribution
    //
    if (dependentIndex == model.FREQUENCY_OFFSET)
    {
      // Counts arrive as ints and are widened to doubles, so both dependents share one stateValues
      // array; for any other dependent index, stateValues is left as it was.
      int[] freqDist = model.getFrequencyDistribution(states, conditioningState);
      stateValues = new double[freqDist.length];
      for (int i = 0; i < freqDist.length; i++)
        stateValues[i] = (double)freqDist[i];
    }
    else if (dependentIndex == model.ESTIMATE_OFFSET)
    {
      stateValues = model.getEstimateDistribution(states, conditioningState);
    }

    firePropertyChange(MODEL_PROPERTY, oldModel, this.model);
  }

  public MVDTableModel getModel()
  {
    return model;
  }

  public int getNumIndependents()
  {
    // Counts only the selected independents, not all of the model's independents.
    return independentIndices.length;
  }

  public int[] getIndependentIndices()
  {
    return independentIndices;
  }

  public int getDependentIndex()
  {
    return dependentIndex;
  }

  public int[] getCondition()
  {
    return conditioningState;
  }

  public int getNumStates()
  {
    // Equals the product of the numbers of values of the selected independents.
    return states.length;
  }

  public String getStateName(int stateIndex)
  {
    return stateNames[stateIndex];
  }

  public double getStateValue(int stateIndex)
  {
    return stateValues[stateIndex];
  }

  //
  // State support
  //
  public void setStateColors(Color[] stateColors)
  {
    Color[] oldStateColors = this.stateColors;
    this.stateColors = stateColors;
    firePropertyChange(COLORS_PROPERTY, oldStateColors, this.stateColors);
  }

  public Color getStateColor(int stateIndex)
  {
    // The modulo reuses colors once states outnumber them; with the 12 default colors, state 13
    // gets index 1, which is blue.
    return stateColors[stateIndex % stateColors.length];
  }

  //
  // Title support
  //
  public void setTitle(String title)
  {
    String oldTitle = this.title;
    this.title = title;
    firePropertyChange(TITLE_PROPERTY, oldTitle, this.title);
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * Frequency gives "Fr(indep | cond)" and Estimate gives "Pr^(indep | cond)"; any other dependent
   * gives "name vs. indep, given cond". The condition part is added only when the condition text
   * is not the empty string literal.
   */
  public String getDefaultTitle()
  {
    String independents = getIndependentsAsString();
    String dependent = getDependentAsString();
    String condition = getConditionAsString();
    StringBuffer buffer = null;
    if (dependent.equals(ContingencyTableModel.FREQUENCY))
    {
      buffer = new StringBuffer("Fr(" + independents);
      if (condition != "")
        buffer.append(" | " + condition);
      buffer.append(")");
    }
    else if (dependent.equals(ContingencyTableModel.ESTIMATE))
    {
      buffer = new StringBuffer("Pr^(" + independents);     
      if (condition != "")
        buffer.append(" | " + condition);
      buffer.append(")");
    }
    else
    {
      buffer = new StringBuffer(dependent + " vs. " + independents);
      if (condition != "")
        buffer.append(", given " + condition);
    }
    return buffer.toString();
  }

  public String getIndependentsAsString()
  {
    return model.getIndependentsAsString(independentIndices);
  }

  public String getDependentAsString()
  {
    return model.getDependent(dependentIndex).getName();
  }

  public String getConditionAsString()
  {
    return model.getConditionAsString(conditioningState);
  }

  public String getStateValueAsString(int stateIndex)
  {
    double value = getStateValue(stateIndex);
    // An integral dependent shows as a truncated integer, for example 4.0 gives "4". Any other
    // dependent uses the shared formatter, for example 0.25 gives "0.250" (the decimal separator
    // follows the default locale).
    if (model.getDependent(dependentIndex) instanceof IntegralVariable)
      return String.valueOf((int)value);
    else
      return nf.format(value);
  }

  //
  // TableModelListener methods
  //

  // part of TableModelListener interface
  public void tableChanged(TableModelEvent e)
  {
    // Values are recomputed only when the model is a ContingencyTableModel with the same states
    // and condition as before; the repaint happens in every case.
    if (model instanceof ContingencyTableModel)
    {
      ContingencyTableModel ctm = (ContingencyTableModel)model;
      if (dependentIndex == ctm.FREQUENCY_OFFSET)
      {
        int[] freqDist = ctm.getFrequencyDistribution(states, conditioningState);
        stateValues = new double[freqDist.length];
        for (int i = 0; i < freqDist.length; i++)
          stateValues[i] = (double)freqDist[i];
      }
      else if (dependentIndex == ctm.ESTIMATE_OFFSET)
      {
        stateValues = ctm.getEstimateDistribution(states, conditioningState);
      }
    }
    repaint();
  }

}
