/*
 * Shows each added dataset in its own tab, with the "No Data" placeholder tab removed once the
 * first dataset arrives. addDataTable copies a DataTableModel into a DefaultTableModel with a
 * leading "Row #" column, turning text-variable value indexes into their strings. All per-tab
 * state sits in arrays indexed by insertion order (nextTab). Lookups by the selected tab index
 * depend on tab order matching that order. Tab switches reach listeners as a "Tab Number" property
 * change.
 */
package causation.lab;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import stats.DataTableModel;
import stats.TextVariable;
import stats.Variable;

public class DataTable extends JTabbedPane implements ChangeListener, TableModelListener, PropertyChangeListener{
    DefaultTableModel selectedTableModel;
    /**
     * Parallel arrays indexed by nextTab. The ten-entry arrays bound how many datasets can be
     * added.
     */
    DataTableModel dftDataModel[] = new DataTableModel[100]; 
    DefaultTableModel dtm[] = new DefaultTableModel[20];
    JTable jt[] = new JTable[10];
    JScrollPane jsp[] = new JScrollPane[10];
    JScrollPane singleScrollPane = new JScrollPane();
    SingleSelectionModel ssmjtp;
    int currentTable;
    int oldTabIndex;
    boolean emptyTableFlag = true;
    
    private static final String INFINITY_STRING = "[whole pop]";

    String tableName[] = new String[10];
    Image associatedImage[] = new Image[10];
    boolean infiniteDataModel[] = new boolean[10];
    int numberColsSelected, selectedCol;
    int numberRowsSelected, selectedRow;
    JTable emptyJTable;
	int nextTab = 0;

    	public DataTable(){
        	super();
        	// Listening on the tab selection model lets stateChanged turn tab switches into
        	// property changes.
        	ssmjtp = this.getModel();
        	ssmjtp.addChangeListener(this);
		oldTabIndex = 0;

        // no tabs yet - scroll pane for placeholder tab
        setSize(400,400);
        // An empty, column-less table fills the placeholder tab until emptyTableFlag shows a
        // dataset has replaced it.
        emptyJTable = new JTable(0,0);
        emptyJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        singleScrollPane = new JScrollPane(emptyJTable);
        addTab("No Data", singleScrollPane);
    }

    // datasetType: 101 = infinite population shown with samples, 100 = finite data
    public void addDataTable(DataTableModel dataModel, String tblName, Image image, int datasetType){
        tableName[nextTab] = new String(tblName);
        Vector columnNames = new Vector();
        // Types other than 101 and 100 set neither flag nor view model, so infiniteDataModel keeps
        // its default false.
        if (datasetType == 101){
            infiniteDataModel[nextTab] = true;
        }
        else if (datasetType == 100){
            infiniteDataModel[nextTab] = false;
        }
        dftDataModel[nextTab] = dataModel;
        associatedImage[nextTab] = image;

        columnNames = new Vector(dftDataModel[nextTab].getColumnCount());
        int j;
        for (j = 0; j < dftDataModel[nextTab].getColumnCount(); j++){
             columnNames.add(dftDataModel[nextTab].getColumnName(j));
        }
        // Room for the rows plus the 4 extra labels; the column is cut to the table's row count
        // below, as a longer one would add empty rows.
        String counterString[] = new String[dataModel.getRowCount() + 4];
        for (j = 0; j < dataModel.getRowCount(); j++){
            counterString[j] = Integer.toString(j+1);
        }
        int bulletCount;
        // For a population shown with samples, three "*" rows and one "[whole pop]" row follow the
        // data. With 5 data rows the model has 9 rows labelled 1–5, *, *, *, [whole pop].
        if (datasetType == 101){
            bulletCount = 3;
            dtm[nextTab] = new DefaultTableModel(dataModel.getRowCount()+bulletCount+1, 0);
            for (j = 0; j < bulletCount; j++){
                counterString[dataModel.getRowCount()+j] = "*";
            }
            counterString[dataModel.getRowCount()+bulletCount] = INFINITY_STRING;
        }
        else if (datasetType == 100){
            // Finite data gets exactly one model row per data row, so only the numeric labels are
            // used.
            dtm[nextTab] = new DefaultTableModel(dataModel.getRowCount(), 0);
        }
        // The label array is cut to the model's row count: 5 labels for 5 finite rows, 9 for the
        // infinite case.
        dtm[nextTab].addColumn(new String("Row #"),
            Arrays.copyOf(counterString, dtm[nextTab].getRowCount()));
        Vector tempVector = new Vector();
        Vector tempColumnVector = new Vector();
        tempVector = dataModel.getDataVector();
        for (int k = 0; k < dataModel.getColumnCount(); k++){
            Variable v = dataModel.getVariable(k);
            String[] values = null;
            // A TextVariable's cells hold Integer indexes into its value list; any other
            // variable's cells are copied as stored.
            if (v instanceof TextVariable) {
                values = ((TextVariable) v).getValues();
            } else {
                System.out.println("Not a text variable!");
            }
            for (j = 0; j < dataModel.getRowCount(); j++){
                if (values == null) {
					tempColumnVector.addElement(((Vector)tempVector.elementAt(j)).elementAt(k));
				} else {
					Integer ind = (Integer)((Vector)tempVector.elementAt(j)).elementAt(k);
					tempColumnVector.addElement(values[ind.intValue()]);
				}
			}
            // Data columns are one value per data row long, so the four trailing rows of an
            // infinite table stay empty there.
            dtm[nextTab].addColumn(dataModel.getColumnName(k), tempColumnVector);
            tempColumnVector = new Vector();
        }
        setSize(400,400);
        dtm[nextTab].addTableModelListener(this);
        jt[nextTab] = new JTable(dtm[nextTab]);
        jt[nextTab].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Cell and column selection let the user mark a block of cells that getSelectedData then
        // copies out.
        jt[nextTab].setCellSelectionEnabled(true);
        jt[nextTab].setColumnSelectionAllowed(true);
        jt[nextTab].setCellSelectionEnabled(true);
        jsp[nextTab] = new JScrollPane(jt[nextTab]);

        // The first dataset's tab lands at index 1, after the placeholder. Removing the
        // placeholder next moves it to index 0, matching its array slot.
        addTab(tableName[nextTab], jsp[nextTab]);
        nextTab++;

	//remove scroll pane for the placeholder tab
	if(emptyTableFlag)
	{
	   removeTabAt(0);
	   emptyTableFlag = false;
	}

        addPropertyChangeListener(this);
    }

    public Image getTableImage(int tableNumber){
        return associatedImage[tableNumber];
    }

    public int[] getSelectedColumns(int tableNumber){
        return jt[tableNumber].getSelectedColumns();
    }

    public int[] getSelectedRows(int tableNumber){
        return jt[tableNumber].getSelectedRows();
    }

    /**
     * Copies the current tab's selected rows and columns into a new model, packed so that selected
     * rows 2 and 5 become rows 0 and 1. The selection is treated as every selected row crossed
     * with every selected column.
     */
    public TableModel getSelectedData(){
        int i = 0, j = 0, l = 0, m = 0, n = 0;
        currentTable = this.getSelectedIndex();
        int selectedRows[] = new int[jt[currentTable].getSelectedRowCount()];
        int selectedCols[] = new int[jt[currentTable].getSelectedColumnCount()];
        String columnNames[] = new String[jt[currentTable].getSelectedColumnCount()];
        selectedRows = jt[currentTable].getSelectedRows();
        selectedCols = jt[currentTable].getSelectedColumns();
        for (int p = 0; p < jt[currentTable].getSelectedColumnCount(); p++){
            columnNames[p] = new String(jt[currentTable].getColumnName(selectedCols[p]));
        }
        selectedTableModel = new DefaultTableModel(columnNames,
                                                   jt[currentTable].getSelectedRowCount()
                                                   );
        for (i = 0; i < jt[currentTable].getSelectedColumnCount(); i++){
            for (j = 0; j < jt[currentTable].getSelectedRowCount(); j++){
                // l walks the rows of the copy and m its columns, filling one column at a time.
                selectedTableModel.setValueAt((jt[currentTable].getValueAt(selectedRows[j], selectedCols[i])), l, m);
                l++;
            }
            l = 0;
            m++;
        }
        return selectedTableModel;
    }

    /**
     * Returns the whole 20-slot array; slots past the datasets added so far are null.
     */
    public TableModel[] getData(){
        return dtm;
    }

    public DataTableModel getCurrentDataTableModel(){
		// The selected tab index doubles as the array index, which holds only after the
		// placeholder tab is gone.
		return dftDataModel[this.getSelectedIndex()];
	}

    public String getSampleName(int i){
        return tableName[i];
    }

    public boolean isSampleInfinite(int i){
        return infiniteDataModel[i];
    }

    public void stateChanged(ChangeEvent evt){
        // Listeners get the old and new tab indexes; no event goes out when they are equal.
        firePropertyChange("Tab Number", oldTabIndex, this.getSelectedIndex());
        oldTabIndex = this.getSelectedIndex();
    }

    public void tableChanged(TableModelEvent evt){
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
}
