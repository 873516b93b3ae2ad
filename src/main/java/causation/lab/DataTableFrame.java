package causation.lab;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import stats.DataTableModel;

/**
 * The data sets collected so far, a tab each, with the selected one's workbench image beside its
 * table. Its buttons fire "Oracle" and "Reset Workbench" with the selected data set's index.
 */
public class DataTableFrame extends CLInternalFrame implements ActionListener, PropertyChangeListener {
    private static final String ORACLE = "Oracle";
    private static final String RESET = "Reset Workbench";

    private DataTable dataTable = new DataTable();
    private JLabel image = new JLabel();

    /**
     * The argument is not used.
     */
    public DataTableFrame(int unused) {
        super("Data", true, true, true, true);
        dataTable.addPropertyChangeListener("Tab Number", this);
        JPanel buttons = new JPanel();
        buttons.add(createButton(ORACLE));
        buttons.add(createButton(RESET));
        getContentPane().add(image, BorderLayout.WEST);
        getContentPane().add(dataTable, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setBounds(50, 100, 500, 350);
    }

    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.addActionListener(this);
        return button;
    }

    public void addDataTable(DataTableModel model, String name, Image workbenchImage, int type) {
        dataTable.addDataTable(model, name, workbenchImage, type);
        dataTable.setSelectedIndex(dataTable.getTabCount() - 1);
        propertyChange(null);
    }

    /**
     * Shows the selected data set's workbench image whenever the selected tab changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Image im = dataTable.getTableImage(dataTable.getSelectedIndex());
        image.setIcon(im == null ? null : new ImageIcon(im));
    }

    public void actionPerformed(ActionEvent e) {
        firePropertyChange(e.getActionCommand(), null, Integer.valueOf(dataTable.getSelectedIndex()));
    }
}
