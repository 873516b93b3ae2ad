/*
 * Counts how many data rows fall into each combination of values of chosen text-variable columns,
 * and writes the counts into a ContingencyTableModel. setDataIn picks the columns, builds a new
 * output model and tabulates. The tabulator then listens to its input model, so any change there
 * reruns tabulate over all the data.
 */
package stats;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class Tabulator implements TableModelListener {
    static boolean debug = false;

    protected DataTableModel dataIn;
    protected int[] varIndices;
    protected ContingencyTableModel dataOut;

    public Tabulator(DataTableModel dataIn) {
        setDataIn(dataIn);
    }

    public Tabulator(DataTableModel dataIn, int[] variableIndices) {
        setDataIn(dataIn, variableIndices);
    }

    public void setDataIn(DataTableModel dataIn) {
        int numVars = dataIn.getColumnCount();
        varIndices = new int[numVars];
        for (int i = 0; i < numVars; i++) {
            varIndices[i] = i;
        }
        setDataIn(dataIn, varIndices);
    }

    public void setDataIn(DataTableModel dataIn, int[] variableIndices) {
        // Stops listening to the previous input so its changes no longer retabulate.
        if (this.dataIn != null) {
            this.dataIn.removeTableModelListener(this);
        }
        this.dataIn = dataIn;
        dataIn.addTableModelListener(this);
        this.varIndices = variableIndices;
        Vector factors = new Vector();
        for (int i = 0; i <varIndices.length; i++) {
            factors.add((TextVariable) dataIn.getVariable(varIndices[i]));
        }
        // A fresh output model is built on each call, so a model got earlier from getDataOut is no
        // longer updated.
        dataOut = new ContingencyTableModel(factors);
        tabulate();
    }

    public void tabulate() {
        int numFactors = varIndices.length;
        int numData = dataIn.getNumData();
        int numTotalStates = dataOut.getRowCount();
        int[] freqs = new int[numTotalStates];
        for (int i = 0; i < numData; i++) {
            int[] totalState = new int[numFactors];
            for (int j = 0; j < numFactors; j++) {
                Object value = dataIn.getValueAt(i, varIndices[j]);
                // Each selected cell must hold an Integer value index, or the cast fails.
                totalState[j] = ((Integer) value).intValue();
            }
            freqs[dataOut.rowIndex(totalState)]++;
        }
        Vector tableData = dataOut.getDataVector();
        // Counts go straight into the data vector, then updateEstimates runs once for the whole
        // table.
        for (int i = 0; i < numTotalStates; i++) {
            Vector rowData = (Vector) tableData.get(i);
            rowData.set(dataOut.getFrequencyColumnIndex(), new Integer(freqs[i]));
        }
        dataOut.updateEstimates();
    }

    public ContingencyTableModel getDataOut() {
        return dataOut;
    }

    public void tableChanged(TableModelEvent e) {
        tabulate();
    }
}
