package causation.lab;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The body of the "Get experiment info..." dialog: the data set's name, its sample size, and
 * whether to take the whole population.
 */
public class ExperimentInfoPanel extends JPanel {
    private JTextField nameField;
    private JTextField sizeField = new JTextField(6);
    private JCheckBox infiniteBox = new JCheckBox("Whole population");

    public ExperimentInfoPanel(String defaultName) {
        super(new GridLayout(3, 2, 5, 5));
        nameField = new JTextField(defaultName, 6);
        add(new JLabel("Name:"));
        add(nameField);
        add(new JLabel("Sample size:"));
        add(sizeField);
        add(infiniteBox);
    }

    public String getSampleName() {
        return nameField.getText();
    }

    /**
     * The typed size, or 0 when the text is not an integer.
     */
    public int getSampleSize() {
        try {
            return Integer.parseInt(sizeField.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isSampleInfinite() {
        return infiniteBox.isSelected();
    }

    /**
     * Puts the keyboard focus in the sample-size field.
     */
    public void setCursor() {
        sizeField.requestFocus();
    }
}
