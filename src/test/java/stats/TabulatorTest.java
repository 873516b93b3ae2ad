/*
 * JUnit tests of DataTableModel and Tabulator. One checks which values a cell accepts; the other
 * tabulates a four-row table into a ContingencyTableModel, where -1 in a state array stands for
 * any state, and reads its counts and shares.
 */
package stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A data table's value rule, and the counts and shares that Tabulator makes of it.
 */
public class TabulatorTest {

    /**
     * A has labels with indices 0 and 1, and B has labels with indices 0 to 2, which bounds what a
     * cell accepts.
     */
    private static DataTableModel table(Object[][] rows) {
        return new DataTableModel(rows, new Variable[] {
                new TextVariable("A", new String[] {"a0", "a1"}),
                new TextVariable("B", new String[] {"b0", "b1", "b2"})});
    }

    @Test
    public void cellTakesOnlyAnIndexOfTheLabels() {
        DataTableModel data = table(new Object[][] {{0, 0}});
        // The string "2" is parsed into index 2.
        data.setValueAt("2", 0, 1);
        assertEquals(Integer.valueOf(2), data.getValueAt(0, 1));
        data.setValueAt(3, 0, 1);
        data.setValueAt("b1", 0, 1);
        // 3 is past B's last index, "b1" is a label rather than a number, and -1 is negative, so
        // all three are ignored and 2 stays.
        data.setValueAt(-1, 0, 1);
        assertEquals(Integer.valueOf(2), data.getValueAt(0, 1));
    }

    @Test
    public void countsAndSharesOfEachState() {
        DataTableModel data = table(new Object[][] {{0, 0}, {0, 2}, {1, 2}, {1, 2}});
        ContingencyTableModel counts = new Tabulator(data).getDataOut();
        assertEquals(2, counts.getFrequency(new int[] {1, 2}));
        assertEquals(0, counts.getFrequency(new int[] {1, 0}));
        // Any A with B = 2 counts rows 2, 3 and 4, giving 3; the estimates divide by the 4 rows,
        // so 2/4 = 0.5 and 3/4 = 0.75.
        assertEquals(3, counts.getFrequency(new int[] {-1, 2}));
        assertEquals(0.5, counts.getEstimate(new int[] {1, 2}), 1e-9);
        assertEquals(0.75, counts.getEstimate(new int[] {-1, 2}), 1e-9);
        data.setValueAt(1, 0, 0);
        // The counts follow a change made to the data after tabulating: row 1's A becomes 1, so A
        // = 1 now covers 3 rows.
        assertEquals(3, counts.getFrequency(new int[] {1, -1}));
    }
}
