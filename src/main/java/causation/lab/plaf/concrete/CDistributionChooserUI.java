package causation.lab.plaf.concrete;

import stats.DistributionChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

import stats.ContingencyTableModel;
import stats.TextVariable;
import stats.Variable;
import stats.plaf.DistributionChooserUI;

/**
* Custom panel for choosing a distribution.
*/
public class CDistributionChooserUI extends DistributionChooserUI
	implements ActionListener
{
	/** Chooser component.  Assigned in <code>installUI()</code> */ 
	protected DistributionChooser chooser;

	/** Checkboxes corresponding to independent variables. */
	protected JCheckBox[] independentChecks;

	/** ComboBoxes for choosing the conditioning state. */
	protected JComboBox[] conditionCombos;

	/** Checkboxes for conditioning variables. */
	protected JCheckBox[] conditionChecks;

	/** Radio buttons corresponding to dependent variables. */
	protected JRadioButton[] dependentRadios;

	/**
	* Returns an implementation of this UI.
	*/
	public static ComponentUI createUI(JComponent c)
	{
		return new CDistributionChooserUI();
	}

	/**
	* Sets up this UI.
	*/
	public void installUI(JComponent c)
	{
		// The component must be a DistributionChooser, or this cast throws ClassCastException.
		this.chooser = (DistributionChooser)c;
		chooser.setOpaque(true);
		// Boxes are laid out left to right in the order they are installed.
		chooser.setLayout(new BoxLayout(chooser, BoxLayout.X_AXIS));

		// install independent variable selection gui
		installIndependentBox();

		// install conditioning state selection gui for a conditioning-state chooser
		if (chooser.getType() == DistributionChooser.CONDITIONING_STATE)
		{
			installConditioningStateBox();
		}

		// install conditioning variable selection gui
		else
		{
			installConditioningVariablesBox();
		}

		// install dependent variable selection gui
		installDependentBox();
	}

	/**
	* Does nothing here.
	*/
	public void uninstallUI(JComponent c)
	{
	}


	/**
	* Installs independent box gui.
	*/
	protected void installIndependentBox()
	{
		Box box = Box.createVerticalBox();
		box.add(new JLabel("Variables:"));
		wrapAndInstall(box);

		Vector independents = chooser.getIndependents();
		independentChecks = new JCheckBox[independents.size()];
		for (int i = 0; i < independents.size(); i++)
		{
			String name = ((Variable)independents.get(i)).getName();
			independentChecks[i] = new JCheckBox(name);
			independentChecks[i].addActionListener(this);
			box.add(independentChecks[i]);
		}
	}

	/**
	* Installs conditioning state box gui.
	*/
	protected void installConditioningStateBox()
	{
		Box box = Box.createVerticalBox();
		box.add(new JLabel("Conditioning state:"));
		wrapAndInstall(box);

		JPanel panel = new JPanel()
		{
			// An X alignment of 0 left-aligns the grid with the label inside the vertical box.
			public float getAlignmentX()
			{
				return 0f;
			}
		};
		panel.setLayout(new GridBagLayout());
		box.add(panel);

		Vector independents = chooser.getIndependents();
		conditionCombos = new JComboBox[independents.size()];
		for (int i = 0; i < independents.size(); i++)
		{
			// For a conditioning-state chooser, every independent must be a TextVariable.
			TextVariable variable = (TextVariable)independents.get(i);
			JLabel label = new JLabel(variable.getName() + "=", JLabel.RIGHT);
			addComponent(panel, label,
				0, i, 1, 1, 0, 0,
				GridBagConstraints.BOTH, GridBagConstraints.CENTER);

			String[] values = variable.getValues();
			String[] augValues = new String[values.length + 1];
			// "Pooled" takes index 0 and shifts each value up by one. With values {a,b}, selecting
			// b gives index 2, and actionPerformed turns that into state 1; Pooled becomes -1.
			augValues[0] = "Pooled";
			System.arraycopy(values, 0, augValues, 1, values.length);
			conditionCombos[i] = new JComboBox<String>(augValues);
			conditionCombos[i].addActionListener(this);
			addComponent(panel, conditionCombos[i],
				1, i, 1, 1, 0, 0,
				GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		}
	}

	/**
	* Installs conditioning variable box gui.
	*/
	protected void installConditioningVariablesBox()
	{
		Box box = Box.createVerticalBox();
		box.add(new JLabel("Conditioning variables:"));
		wrapAndInstall(box);

		Vector independents = chooser.getIndependents();
		conditionChecks = new JCheckBox[independents.size()];
		for (int i = 0; i < independents.size(); i++)
		{
			String name = ((Variable)independents.get(i)).getName();
			conditionChecks[i] = new JCheckBox(name);
			conditionChecks[i].addActionListener(this);
			box.add(conditionChecks[i]);
		}
	}

	/**
	* Installs dependent box gui.
	*/
	protected void installDependentBox()
	{
		Box box = Box.createVerticalBox();
		box.add(new JLabel("Dependent variable:"));
		wrapAndInstall(box);

		Vector dependents = chooser.getDependents();
		dependentRadios = new JRadioButton[dependents.size()];
		ButtonGroup buttonGroup = new ButtonGroup();
		for (int i = 0; i < dependents.size(); i++)
		{
			String name = ((Variable)dependents.get(i)).getName();
			dependentRadios[i] = new JRadioButton(name);
			dependentRadios[i].addActionListener(this);
			buttonGroup.add(dependentRadios[i]);
			box.add(dependentRadios[i]);
		}
		// There must be at least one dependent, or this index throws.
		dependentRadios[0].setSelected(true);
	}

	/**
	* Wraps a component in a padded, top-aligned panel and adds it to the chooser.
	*/
	protected void wrapAndInstall(Component c)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// A y weight of 1 with NORTH anchoring keeps the content at the top of its padded panel.
		addComponent(panel, c,
			0, 0, 1, 1, 0, 1,
			GridBagConstraints.NONE, GridBagConstraints.NORTH);
		chooser.add(panel);
	}

	/**
	* Adds a component to a container.
	*
	* @param container the container to add the component to.
	* @param component the component to add.
	* @param gridx the grid x coordinate of the component.
	* @param gridy the grid y coordinate of the component.
	* @param gridwidth the grid width of the component.
	* @param gridheight the grid height of the component.
	* @param weightx the relative weight in the x direction.
	* @param weighty the relative weight in the y direction.
	* @param fill fill code. 
	* @param anchor anchor code. 
	*/
	public static void addComponent(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
		int fill, int anchor)
	{
		// The container must already use a GridBagLayout, or this cast throws.
		GridBagLayout gbl = (GridBagLayout)container.getLayout();
		GridBagConstraints gbc= new GridBagConstraints();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbl.setConstraints(component, gbc);
		container.add(component);
	}

	/**
	* Response to check and combo box events.
	*/
	public void actionPerformed(ActionEvent e)
	{
		int[] temp, indices;

		// Assumes the counts match the lists the widget arrays were sized from.
		int numIndeps = chooser.getNumIndependents();
		int numDeps = chooser.getNumDependents();

		// query the dependent radios, set the selected one
		for (int i = 0; i < numDeps; i++)
		{
			if (dependentRadios[i].isSelected())
			{
				chooser.setSelectedDependent(i);
			}
		}

		// query all independents, set them
		temp = new int[numIndeps];
		// Collects selected positions, then trims them. With checks 0 and 2 selected out of 4,
		// indices becomes {0,2}; with none selected it is empty.
		int numSelIndeps = 0;
		for (int i = 0; i < numIndeps; i++)
		{
			if (independentChecks[i].isSelected())
			{
				temp[numSelIndeps++] = i;
			}
		}
		indices = new int[numSelIndeps];
		System.arraycopy(temp, 0, indices, 0, numSelIndeps);
		chooser.setSelectedIndependents(indices);

		// query conditioning state, set it
		if (chooser.getType() == DistributionChooser.CONDITIONING_STATE)
		{
			// Every event rebuilds the whole selection from all widgets, not just the one that
			// fired.
			int[] state = new int[numIndeps];
			for (int i = 0; i < numIndeps; i++)
			{
				state[i] = conditionCombos[i].getSelectedIndex() - 1;
			}
			// A conditioning-state chooser sets a single state row and clears the conditioning
			// variables.
			chooser.setSelectedConditioningStates(new int[][]{ state });
			chooser.setSelectedConditioningVariables(null);
		}

		// query conditioning variable, set it
		else
		{
			temp = new int[numIndeps];
			int numSelConds = 0;
			for (int i = 0; i < numIndeps; i++)
			{
				if (conditionChecks[i].isSelected())
				{
					temp[numSelConds++] = i;
				}
			}
			indices = new int[numSelConds];
			System.arraycopy(temp, 0, indices, 0, numSelConds);
			chooser.setSelectedConditioningVariables(indices);
			ContingencyTableModel model = chooser.getModel();
			// The model enumerates the states for the chosen conditioning variables.
			int[][] states = model.states(indices);
			chooser.setSelectedConditioningStates(states);
		}
	}
}
