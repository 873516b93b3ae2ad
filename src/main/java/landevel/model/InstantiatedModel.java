/*
 * Declares a model whose parameters carry states and values, read and set per parameter, and which
 * can simulate a table of sample data.
 */
package landevel.model;

import javax.swing.table.TableModel;

public interface InstantiatedModel {

    int getParameterState(Parameter parameter);
    Object getParameterValue(Parameter parameter);
    void setParameterState(Parameter parameter, int state);
    void setParameterValue(Parameter parameter, Object value);
    /**
     * Simulates sampleSize rows.
     */
    TableModel simulateData(int sampleSize);

}
