/*
 * A DefaultTableModel whose column identifiers are Variable objects. Each column's class, value
 * check, value filter and clear value come from its Variable.
 */
package stats;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DataTableModel extends DefaultTableModel
{

  /**
   * Names the columns "Variable 0", "Variable 1" and so on, each as a TextVariable.
   */
  public DataTableModel(int numRows, int numColumns)
  {
    super(numRows, numColumns);
    Vector vars = new Vector();
    for (int i = 0; i < numColumns; i++)
      vars.add(new TextVariable("Variable " + i));
    setColumnIdentifiers(vars);
  }

  public DataTableModel(Vector variables)
  {
    this(variables, 0);
  }

  public DataTableModel(Variable[] variables)
  {
    this(variables, 0);
  }

  public DataTableModel(Vector variables, int numRows)
  {
    super(variables, numRows);
  }

  public DataTableModel(Variable[] variables, int numRows)
  {
    this(DefaultTableModel.convertToVector(variables), numRows);
  }

  public DataTableModel(Vector data, Vector variables)
  {
    super(data, variables);
  }

  public DataTableModel(Object[][] data, Variable[] variables)
  {
    this(DefaultTableModel.convertToVector(data),
         DefaultTableModel.convertToVector(variables));
  }

  public int getNumVariables()
  {
    return getColumnCount();
  }

  public void setVariables(Vector variables)
  {
    setColumnIdentifiers(variables);
  }

  public void setVariables(Variable[] variables)
  {
    setColumnIdentifiers(DefaultTableModel.convertToVector(variables));
  }

  public Vector getVariables()
  {
    return columnIdentifiers;
  }

  public Variable getVariable(int index)
  {
    // Every column identifier must be a Variable, or the cast throws.
    return (Variable)columnIdentifiers.get(index);
  }

  public Class getColumnClass(int columnIndex)
  {
    return getVariable(columnIndex).getValueClass();
  }

  public int getNumData()
  {
    return getRowCount();
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    Variable var = getVariable(columnIndex);
    // A rejected value leaves the cell unchanged and only prints a message to standard error; an
    // accepted value is stored after filterValue.
    if (var.checkValue(value))
      super.setValueAt(var.filterValue(value), rowIndex, columnIndex);
    else
      System.err.println("Rejecting value '" + value + "' for variable '" + var + "'.");
  }

  /**
   * Sets each row's cell to the variable's clear value directly, then fires a single data-changed
   * event for the whole table.
   */
  public void clearColumn(int columnIndex)
  {
    int numData = getNumData();
    Vector tableData = getDataVector();
    Object clearValue = getVariable(columnIndex).getClearValue();
    for (int i = 0; i < numData; i++)
    {
      Vector rowData = (Vector)tableData.get(i);
      rowData.set(columnIndex, clearValue);
    }
    fireTableDataChanged();
  }

}
