/*
 * A desktop frame that lists the collected data sets as tabs, shows the selected set's workbench
 * image beside them, and turns button presses into property-change events or chart windows. The
 * tab component reports selection changes through its "Tab Number" property, and each change
 * redraws the image. Adding a set selects its tab and redraws the image directly. Oracle and Reset
 * Workbench presses are fired again as property changes named by the button text and carrying the
 * selected tab index, for other code to act on. Chart opens a separate internal frame over the
 * selected set.
 */
package causation.lab;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import stats.BarChart;
import stats.ChartWrapper;
import stats.ContingencyTableModel;
import stats.DataTableModel;
import stats.DistributionChooser;
import stats.Legend;
import stats.Tabulator;

/**
 * The data sets collected so far, a tab each, with the selected one's workbench image beside its
 * table. Its buttons fire "Oracle" and "Reset Workbench" with the selected data set's index, and
 * "Chart" opens charts of the selected data set.
 */
public class DataTableFrame extends CLInternalFrame implements ActionListener, PropertyChangeListener {
    private static final String ORACLE = "Oracle";
    private static final String RESET = "Reset Workbench";
    private static final String CHART = "Chart";

    private DataTable dataTable = new DataTable();
    private JLabel image = new JLabel();

    /**
     * The argument is not used.
     */
    public DataTableFrame(int unused) {
        super("Data", true, true, true, true);
        // Registered before any tab exists, so the image follows every later change of selection.
        dataTable.addPropertyChangeListener("Tab Number", this);
        JPanel buttons = new JPanel();
        buttons.add(createButton(ORACLE));
        buttons.add(createButton(RESET));
        buttons.add(createButton(CHART));
        getContentPane().add(image, BorderLayout.WEST);
        getContentPane().add(dataTable, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setBounds(50, 100, 500, 350);
    }

    /**
     * Every button reports to actionPerformed, which tells them apart by their text, so the label
     * is also the action command and the name of the fired property.
     */
    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.addActionListener(this);
        return button;
    }

    public void addDataTable(DataTableModel model, String name, Image workbenchImage, int type) {
        dataTable.addDataTable(model, name, workbenchImage, type);
        // The last tab is taken to be the one just added, and selected.
        dataTable.setSelectedIndex(dataTable.getTabCount() - 1);
        // Called directly so the image updates even if no "Tab Number" event follows the
        // selection; the null event is never read.
        propertyChange(null);
    }

    /**
     * Shows the selected data set's workbench image whenever the selected tab changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A tab with no image gives a null icon, which leaves the label empty.
        Image im = dataTable.getTableImage(dataTable.getSelectedIndex());
        image.setIcon(im == null ? null : new ImageIcon(im));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(CHART)) {
            openChart();
            return;
        }
        // With a null old value PropertyChangeSupport fires on every press, even if the same index
        // is sent twice in a row; the property name is ORACLE or RESET.
        firePropertyChange(e.getActionCommand(), null, Integer.valueOf(dataTable.getSelectedIndex()));
    }

    /**
     * Opens a frame that tabulates the selected data set and draws, for each state of the chosen
     * conditioning variables, a bar chart of the chosen variables.
     */
    private void openChart() {
        // The contingency table is built once here and shared by the chooser and every chart this
        // window draws.
        final ContingencyTableModel table =
                new Tabulator(dataTable.getCurrentDataTableModel()).getDataOut();
        final DistributionChooser chooser =
                new DistributionChooser(table, DistributionChooser.CONDITIONING_VARIABLES);
        final JPanel charts = new JPanel(new BorderLayout());
        JButton draw = new JButton("Draw");
        draw.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each press rebuilds the charts from scratch; with no independents chosen the
                // panel is left empty.
                int[] indeps = chooser.getSelectedIndependents();
                charts.removeAll();
                if (indeps != null && indeps.length > 0) {
                    int[][] conditions = chooser.getSelectedConditioningStates();
                    // One row with a column for each conditioning state, so the charts sit side by
                    // side and scroll together.
                    JPanel row = new JPanel(new GridLayout(1, 0));
                    BarChart chart = null;
                    for (int i = 0; i < conditions.length; i++) {
                        chart = new BarChart(table, indeps, chooser.getSelectedDependent(), conditions[i]);
                        row.add(new ChartWrapper(chart));
                    }
                    charts.add(new JScrollPane(row), BorderLayout.CENTER);
                    // The legend comes from the last chart drawn; every chart in the row was given
                    // the same independents and dependent.
                    charts.add(new Legend(chart), BorderLayout.EAST);
                }
                // The panel's children change after it is on screen, so without these calls the
                // old charts would stay painted.
                charts.revalidate();
                charts.repaint();
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(chooser, BorderLayout.CENTER);
        top.add(draw, BorderLayout.SOUTH);
        JInternalFrame frame = new JInternalFrame(CHART + ": " + dataTable.getSampleName(dataTable.getSelectedIndex()),
                true, true, true, true);
        frame.getContentPane().add(top, BorderLayout.NORTH);
        frame.getContentPane().add(charts, BorderLayout.CENTER);
        frame.setBounds(getX() + 20, getY() + 20, 500, 450);
        // This frame must already be in a desktop pane; otherwise getDesktopPane() returns null.
        getDesktopPane().add(frame);
        frame.show();
    }
}
