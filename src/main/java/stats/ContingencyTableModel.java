/*
 * A contingency table: one row for each combination of independent values, with one column per
 * independent and then a Frequency column (Integer) and an Estimate column (Double). states lists
 * every value combination of a chosen subset, with -1 marking a free variable. rowIndices turns
 * such a partial state into the table rows it covers. The frequency and estimate getters add up
 * cells over those rows, and substate filters rows by a conditioning state. The distribution
 * methods repeat this for each state, and updateEstimates rewrites the Estimate column as each
 * frequency's share of the total.
 */
package stats;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ContingencyTableModel extends MVDTableModel
{

  /**
   * The offsets follow the order in which the constructor adds the dependents, and each column
   * index is the number of independents plus its offset.
   */
  public static final String FREQUENCY = "Frequency";
  public static final int FREQUENCY_OFFSET = 0;
  public static final String ESTIMATE = "Estimate";
  public static final int ESTIMATE_OFFSET = 1;

  public ContingencyTableModel(Vector independents)
  {
    Vector dependents = new Vector();
    dependents.add(new IntegralVariable(FREQUENCY));
    dependents.add(new ContinuousVariable(ESTIMATE));
    setVariables(independents, dependents);
  }

  public ContingencyTableModel(TextVariable[] independents)
  {
    this(DefaultTableModel.convertToVector(independents));
  }

  /**
   * With three independents, the frequency column is 3 and the estimate column is 4.
   */
  public int getFrequencyColumnIndex()
  {
    return getNumIndependents();
  }

  public int getEstimateColumnIndex()
  {
    return getNumIndependents() + 1;
  }

  /**
   * A -1 entry acts as a wildcard, so [0, -1, -1] adds up the frequencies of every row where the
   * first independent has value 0.
   */
  public int getFrequency(int[] state)
  {
    int[] rowIndices = rowIndices(state);
    int colIndex = getFrequencyColumnIndex();
    int sum = 0;
    for (int i = 0; i < rowIndices.length; i++)
    {
      int rowIndex = rowIndices[i];
      sum += ((Integer)getValueAt(rowIndex, colIndex)).intValue();
    }
    return sum;
  }

  public int getFrequency(int[] state, int[] conditioningState)
  {
    if (conditioningState == null)
      return getFrequency(state);
    int[] rowIndices = rowIndices(state);
    int colIndex = getFrequencyColumnIndex();
    int sum = 0;
    for (int i = 0; i < rowIndices.length; i++)
    {
      int rowIndex = rowIndices[i];
      // Keeps only the rows whose full state agrees with every fixed entry of the condition.
      if (substate(totalState(rowIndex), conditioningState))
        sum += ((Integer)getValueAt(rowIndex, colIndex)).intValue();
    }
    return sum;
  }

  public int[] getFrequencyDistribution(int[] variableIndices)
  {
    return getFrequencyDistribution(states(variableIndices));
  }

  public int[] getFrequencyDistribution(int[][] states)
  {
    int[] dist = new int[states.length];
    for (int i = 0; i < states.length; i++)
      dist[i] = getFrequency(states[i]);
    return dist;
  }

  public int[] getFrequencyDistribution(int[] variableIndices, int[] conditioningState)
  {
    return getFrequencyDistribution(states(variableIndices), conditioningState);
  }

  public int[] getFrequencyDistribution(int[][] states, int[] conditioningState)
  {
    if (conditioningState == null)
      return getFrequencyDistribution(states);
    int[] dist = new int[states.length];
    for (int i = 0; i < states.length; i++)
      dist[i] = getFrequency(states[i], conditioningState);
    return dist;
  }

  public int[][] getFrequencyDistributions(int[] variableIndices, int[] conditioningVariableIndices)
  {
    return getFrequencyDistributions(states(variableIndices), states(conditioningVariableIndices));
  }

  /**
   * Entry [i][j] is the frequency of states[j] under conditioningStates[i]; an empty
   * conditioningStates gives an empty outer array.
   */
  public int[][] getFrequencyDistributions(int[][] states,
                                           int[][] conditioningStates)
  {
    int numDists = conditioningStates.length;
    int[][] dists = new int[numDists][];
    for (int i = 0; i < numDists; i++)
      dists[i] = getFrequencyDistribution(states, conditioningStates[i]);
    return dists;    
  }

  /**
   * Adds up the estimate cells of all rows that match, which gives the marginal for a partial
   * state.
   */
  public double getEstimate(int[] state)
  {
    int[] rowIndices = rowIndices(state);
    int colIndex = getEstimateColumnIndex();
    double sum = 0.0;
    for (int i = 0; i < rowIndices.length; i++)
    {
      int rowIndex = rowIndices[i];
      sum += ((Double)getValueAt(rowIndex, colIndex)).doubleValue();
    }
    return sum;
  }

  public double getEstimate(int[] state, int[] conditioningState)
  {
    if (conditioningState == null)
      return getEstimate(state);
    // Rows are picked by the condition, not by the state, so totalSum is the mass of the condition
    // and stateSum is the part of it that also matches state.
    int[] rowIndices = rowIndices(conditioningState);
    int colIndex = getEstimateColumnIndex();

    //
    // From probability theory, p(x,y) = p(x | y)*p(y)
    //   where y is the conditioning state and
    //   x is the given state
    // Note, it is possible that conditioningState is not valid with the
    //   specified indices in which case zeros are returned
    //
    double stateSum = 0.0; // sum of values for state{i} and conditioningState
    double totalSum = 0.0; // sum of values for any state and conditioningState
    for (int i = 0; i < rowIndices.length; i++)
    {
      int rowIndex = rowIndices[i];
      Object value = getValueAt(rowIndex, colIndex);
      double dblVal = ((Double)value).doubleValue();
      totalSum += dblVal;
      if (substate(totalState(rowIndex), state))
        stateSum += dblVal;
    }
    // If the condition has zero mass, the divisor becomes 1 and the result is 0. For example,
    // condition rows holding 0.1 and 0.3, of which only 0.1 matches, give 0.1/0.4 = 0.25.
    if (totalSum == 0.0)
      totalSum += 1.0;
    return stateSum/totalSum;
  }

  public double[] getEstimateDistribution(int[] variableIndices)
  {
    return getEstimateDistribution(states(variableIndices));
  }

  public double[] getEstimateDistribution(int[][] states)
  {
    double[] dist = new double[states.length];
    for (int i = 0; i < states.length; i++)
      dist[i] = getEstimate(states[i]);
    return dist;
  }

  public double[] getEstimateDistribution(int[] variableIndices, int[] conditioningState)
  {
    return getEstimateDistribution(states(variableIndices), conditioningState);
  }

  public double[] getEstimateDistribution(int[][] states, int[] conditioningState)
  {
    if (conditioningState == null)
      return getEstimateDistribution(states);
    double[] dist = new double[states.length];
    for (int i = 0; i < states.length; i++)
      dist[i] = getEstimate(states[i], conditioningState);
    return dist;
  }

  public double[][] getEstimateDistributions(int[] variableIndices, int[] conditioningVariableIndices)
  {
    return getEstimateDistributions(states(variableIndices), states(conditioningVariableIndices));
  }

  public double[][] getEstimateDistributions(int[][] states,
                                           int[][] conditioningStates)
  {
    int numDists = conditioningStates.length;
    double[][] dists = new double[numDists][];
    for (int i = 0; i < numDists; i++)
      dists[i] = getEstimateDistribution(states, conditioningStates[i]);
    return dists;    
  }

  //
  // Counting method
  //
  // Returns only array of possible valid states for the subset of
  //   variables specified by the given indices.  Places -1 in the
  //   array for the indices of all other variables which are not included.
  // For example, if there are three variables in the model, 0, 1 and 2 (A, B and C)
  //   states([0,2]) may return the state array:
  //   [[0, -1, 0], [0, -1, 1], [1, -1, 0], [1, -1, 1]]
  //
  public int[][] states(int[] independentIndices)
  {
    // The count is the product of the chosen variables' numbers of values, and the rightmost
    // chosen variable changes fastest. If A has 2 values and C has 3, states([0,2]) gives 6 rows,
    // and row 4 is [1, -1, 1]. An empty index array gives a single all -1 state.
    int totalNumIndependents = getNumIndependents();

    //
    // Mark the specified independents "true" in the mask array
    //
    boolean[] hasSpecifiedValues = new boolean[totalNumIndependents];
    for (int i = 0; i < independentIndices.length; i++)
      hasSpecifiedValues[independentIndices[i]] = true;

    //
    // Count the total number of valid states
    //
    int numStates = 1;
    for (int i = 0; i < independentIndices.length; i++)
      numStates *= getIndependent(independentIndices[i]).getNumValues();

    //
    // Compute each of the specified states
    //
    int[][] states = new int[numStates][totalNumIndependents];
    int placeValue = 1;
    for (int j = (totalNumIndependents - 1); j >= 0; j--)
    {
      if (hasSpecifiedValues[j])
      {
        int numValues = getIndependent(j).getNumValues();
        for (int i = 0; i < numStates; i++)
          states[i][j] = ((i/placeValue) % numValues);
        placeValue *= numValues;
      }
      else
      {
        for (int i = 0; i < numStates; i++)
          states[i][j] = -1;
      }
    }
    return states;
  }

  /**
   * Each fixed entry adds state[i]*placeValues[i] to a base row. Each -1 entry is then counted
   * through as a mixed-radix digit. A fully fixed state gives one row, and an all -1 state gives
   * every row. The state must have one entry per independent.
   */
  public int[] rowIndices(int[] state)
  {
    int totalNumIndependents = getNumIndependents();

    //
    // Find the independents which are not specified
    //
    int numStateIndependents = 0;
    int[] stateIndependents = new int[totalNumIndependents];
    int numRowIndices = 1;
    int baseRowIndex = 0;
    // Scanning from the last index down puts the highest free index into stateIndependents[0], so
    // that one changes fastest in the enumeration.
    for (int i = totalNumIndependents - 1; i >= 0; i--)
    {
      if (state[i] == -1)
      {
        stateIndependents[numStateIndependents++] = i;
        numRowIndices *= getIndependent(i).getNumValues();
      }
      else
      {
        baseRowIndex += state[i]*placeValues[i];
      }
    }

    //
    // Recompute place values for only this subset
    //
    int[] statePlaceValues = new int[numStateIndependents];
    if (numStateIndependents > 0)
    {
      statePlaceValues[0] = 1;
      for (int i = 1; i < numStateIndependents; i++)
        statePlaceValues[i] =
          getIndependent(stateIndependents[i-1]).getNumValues()*statePlaceValues[i-1];
    }
 
    //
    // Compute each of the table row indices
    //
    int[] rowIndices = new int[numRowIndices];
    for (int i = 0; i < numRowIndices; i++)
    {
      rowIndices[i] = baseRowIndex;
      for (int j = 0; j < numStateIndependents; j++) {
        int value = (i/statePlaceValues[j]) % getIndependent(stateIndependents[j]).getNumValues();
        rowIndices[i] += value*placeValues[stateIndependents[j]];
      }
    }

    return rowIndices;
  }

  /**
   * Returns true when every entry of state2 other than -1 equals the entry at the same position in
   * state1; a null state2 matches everything.
   */
  public boolean substate(int[] state1, int[] state2)
  {
    if (state2 == null)
      return true;
    for (int i = 0; i < state2.length; i++)
      if ((state2[i] != -1) && (state2[i] != state1[i]))
        return false;
    return true;
  }

  //
  // Estimate methods
  //
  public void updateEstimates()
  {
    // The Estimate column is overwritten with frequency divided by the total, so the estimates add
    // up to 1; for example, frequencies 1 and 3 give 0.25 and 0.75.
    int freqColIndex = getFrequencyColumnIndex();
    int estColIndex = getEstimateColumnIndex();
    
    //
    // Total frequencies
    //
    int sum = 0;
    for (int i = 0; i < getRowCount(); i++)
      sum += ((Integer)getValueAt(i, freqColIndex)).intValue();
    // For an all-zero table the divisor is 1, so every estimate becomes 0.0 rather than NaN.
    if (sum == 0)
      sum += 1;

    // The row vectors are written directly and fire no per-cell events, so the single
    // fireTableDataChanged is what tells listeners such as Chart to recompute.
    Vector tableData = getDataVector();
    for (int i = 0; i < getRowCount(); i++)
    {
      Vector rowData = (Vector)tableData.get(i);
      double freq = ((Number)rowData.get(freqColIndex)).doubleValue();
      double est = freq/((double)sum);
      rowData.set(estColIndex, new Double(est));
    }

    //
    // Indicate that the table data has changed
    //
    fireTableDataChanged();
  }

}
