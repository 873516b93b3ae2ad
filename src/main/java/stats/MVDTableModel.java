/*
 * Holds a table with one row for each combination of values of the independent text variables and
 * one column per variable: independent columns hold value indices and dependent columns hold
 * editable numeric values. setVariables must run before any other method, since it creates the
 * variable vectors and the place values that rowIndex and totalState use. Those two methods
 * convert between a state array (one value index per independent) and a row number. getValue and
 * getDistribution read dependent cells by state, and the string methods pass the independents to
 * VariablesVector for display.
 */
package stats;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MVDTableModel extends DefaultTableModel {
    protected Vector independents;
    protected Vector dependents;
    protected int[] placeValues;

    public MVDTableModel() {
    }

    public MVDTableModel(Vector independents, Vector dependents) {
        setVariables(independents, dependents);
    }

    public MVDTableModel(TextVariable[] independents, NumericVariable[] dependents) {
        setVariables(independents, dependents);
    }

    /**
     * Needs at least one independent, because the last place value is stored at index
     * numIndependents-1.
     */
    public void setVariables(Vector independents, Vector dependents){
        this.independents = new VariablesVector(independents);
        this.dependents = new VariablesVector(dependents);

        int numIndependents = independents.size();
        int numDependents = dependents.size();

        // The Variable objects themselves become the column identifiers, so setValueAt can look up
        // each column's variable to check and filter input.
        Vector columnIDs = new Vector(independents);
        columnIDs.addAll(dependents);
        setColumnIdentifiers(columnIDs);

        // mixed-radix place values: one row per combination of independent values
        placeValues = new int[numIndependents];
        placeValues[numIndependents-1] = 1;
        for (int i = numIndependents-2; i >= 0; i--) {
            placeValues[i] = getIndependent(i+1).getNumValues() * placeValues[i+1];
        }

        int numRows = getIndependent(0).getNumValues() * placeValues[0];
        setNumRows(numRows);

        // Cells are written straight into the data vector rather than through setValueAt, which
        // would throw for the independent columns.
        for (int i = 0; i < numRows; i++) {
            Vector rowData = getDataVector().get(i);

            for (int j = 0; j < numIndependents; j++) {
                int numValues = getIndependent(j).getNumValues();
                // Row 17 in the 2,3,4 example gives 17/12%2=1, 17/4%3=1 and 17/1%4=1, so the state
                // is [1, 1, 1].
                rowData.set(j, new Integer((i / placeValues[j]) % numValues));
            }

            for (int j = 0; j < numDependents; j++) {
                Object clearValue = getDependent(j).getClearValue();
                rowData.set(numIndependents+j, clearValue);
            }
        }
    }

    public void setVariables(TextVariable[] independents, NumericVariable[] dependents) {
        setVariables(convertToVector(independents), convertToVector(dependents));
    }

    public int getNumIndependents() {
        return independents.size();
    }

    public Vector getIndependents() {
        return independents;
    }

    public TextVariable getIndependent(int index) {
        return (TextVariable) independents.get(index);
    }

    public int getNumDependents() {
        return dependents.size();
    }

    public Vector getDependents() {
        return dependents;
    }

    public NumericVariable getDependent(int index) {
        return (NumericVariable) dependents.get(index);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return (columnIndex >= getNumIndependents());
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Independent columns are fixed and throw; a value the column's variable rejects is
        // ignored, with no exception and no change.
        if (!isCellEditable(rowIndex, columnIndex)) {
            String msg = "Cell at row " + rowIndex + ", column " + columnIndex
                + " cannot be edited.";
            throw new RuntimeException(msg);
        }

        Variable var = (Variable) columnIdentifiers.get(columnIndex);
        if (var.checkValue(value)) {
            super.setValueAt(var.filterValue(value), rowIndex, columnIndex);
        }
    }

    public double getValue(int dependentIndex, int[] totalState) {
        int rowIndex = rowIndex(totalState);
        int colIndex = getNumIndependents() + dependentIndex;
        // The cell must hold a Number, as every dependent cell does after setVariables fills it
        // with the variable's clear value.
        return ((Number) getValueAt(rowIndex, colIndex)).doubleValue();
    }

    /**
     * Returns one value per state, in the same order as totalStates.
     */
    public double[] getDistribution(int dependentIndex, int[][] totalStates) {
        int numValues = totalStates.length;
        double[] dist = new double[numValues];
        for (int i = 0; i < numValues; i++) {
            dist[i] = getValue(dependentIndex, totalStates[i]);
        }
        return dist;
    }

    /**
     * Inverse of totalState; state [1, 1, 1] with place values [12, 4, 1] gives 12+4+1 = 17. No
     * range check is made on the entries.
     */
    public int rowIndex(int[] totalState) {
        int rowIndex = 0;
        for (int i = 0; i < getNumIndependents(); i++) {
            rowIndex += totalState[i] * placeValues[i];
        }
        return rowIndex;
    }

    public int[] totalState(int rowIndex) {
        int numIndependents = getNumIndependents();
        int[] totalState = new int[numIndependents];
        for (int i = 0; i < numIndependents; i++) {
            totalState[i] = (rowIndex / placeValues[i]) % getIndependent(i).getNumValues();
        }
        return totalState;
    }

    public String getIndependentsAsString(int[] independentIndices) {
        // The cast holds because setVariables always stores a VariablesVector here.
        VariablesVector vv = (VariablesVector) independents;
        return vv.getVariableNamesAsString(independentIndices);
    }

    public String getConditionAsString(int[] conditioningState) {
        VariablesVector vv = (VariablesVector) independents;
        return vv.getStateAsString(conditioningState, true, " & ");
    }

    public String getStateAsString(int[] state) {
        VariablesVector vv = (VariablesVector) independents;
        return vv.getStateAsString(state, false, ", ");
    }

    public String[] getStatesAsStrings(int[][] states) {
        VariablesVector vv = (VariablesVector) independents;
        return vv.getStatesAsStrings(states, false, ", ");
    }
}
