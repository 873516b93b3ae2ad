/*
 * A Swing component for one workbench variable. The name, values, active value, lock and
 * randomizer live in a WBVariableModel, and each setter forwards to the model and then fires a
 * component-level property change, returning early when nothing changed. The experimenting and
 * highlight flags are held only on the component. Size, icons and codebase go to the WBVariableUI
 * delegate. Every constructor passes through init, which installs the delegate last.
 */
package causation.lab;

import causation.lab.plaf.WBVariableUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.UIManager;

public class WBVariable extends WorkbenchObject {

    private static final Font font = new Font("SansSerif", Font.BOLD, 12);

    private WBVariableModel model;
    /**
     * An instance field rather than a static one, but it holds the same fixed ID for every
     * instance.
     */
    private String UIClassID = "causation.lab.plaf.WBVariableUI";
    private boolean experimenting = true;
    private boolean highlight = false;

    public WBVariable() {
	init(new WBVariableModel());
    }

    public WBVariable(String name) {
	init(new WBVariableModel(name));
    }

    public WBVariable(Icon icon) {
	init(new WBVariableModel());
	// Called after init, since the icon is stored in the delegate that init installs.
	setNameIcon(icon);
    }

    public WBVariable(String[] values) {
	init(new WBVariableModel(values));
    }

    public WBVariable(Icon icon, String[] values) {
	init(new WBVariableModel(values));
	setNameIcon(icon);
    }

    public WBVariable(String name, String[] values) {
	init(new WBVariableModel(name, values));
    }

    public WBVariable(String[] values, String activeValue) {
	init(new WBVariableModel(values, activeValue));
    }

    public WBVariable(String name, String[] values, String activeValue) {
	init(new WBVariableModel(name, values, activeValue));
    }

    public WBVariable(String name, String[] values, Randomizer randomizer) {
	init(new WBVariableModel(name, values, randomizer));
    }

    public WBVariable(String name, String[] values, 
		      String activeValue, boolean locked,
		      Randomizer randomizer) {
	init(new WBVariableModel(name, values, activeValue, locked, randomizer));
    }

    public WBVariable(String name, String[] values, 
		      String activeValue, boolean locked,
		      Randomizer randomizer, Icon icon) {
	init(new WBVariableModel(name, values, activeValue, locked, randomizer));
	setNameIcon(icon);
    }

    public WBVariable(WBVariableModel v) {
	init(v);
    }

    private void init(WBVariableModel vModel) {
	model = vModel;
	// Sets the model and font before updateUI, so delegate-backed calls such as setNameIcon work
	// only after this returns.
	setFont(font);
	updateUI();
    }

    public Dimension getPreferredSize() {
	return ((WBVariableUI)ui).getPreferredSize(this);
    }

    public Dimension getMinimumSize() {
	return ((WBVariableUI)ui).getMinimumSize(this);
    }

    public boolean isOpaque() {
	return true;
    }

    public Shape getPerimeter() {
	return getBounds();
    }

    public Icon getNameIcon() {
	return ((WBVariableUI)ui).getNameIcon();
    }

    public void setNameIcon(Icon newIcon) {
	((WBVariableUI)ui).setNameIcon(newIcon);
	// Repaints only when on screen; otherwise the icon shows on the next paint.
	if ( isShowing() )
	    repaint();
    }

    public Icon getDisabledLockIcon() {
	return ((WBVariableUI)ui).getDisabledLockIcon();
    }

	public URL getCodebase() {
		return ((WBVariableUI) ui).getCodebase();
	}

	public void setCodebase(URL codebase) {
		((WBVariableUI) ui).setCodebase(codebase);
	}

    public boolean isExperimenting() {
	return experimenting;
    }

    public void setExperimenting(boolean b) {
	if ( b == experimenting )
	    return;
	experimenting = b;
	// The early return guarantees that the old value was !b.
	firePropertyChange("experimenting", !b, b);
    }

    public void setHighlight(boolean b) {
	if ( b == highlight )
	    return;
	highlight = b;
	firePropertyChange("highlight", !b, b);
    }

    public boolean isHighlight() {
	return highlight;
    }

    public boolean isLocked() {
	return model.isLocked();
    }

    public void setLocked(boolean b) {
	if ( b == model.isLocked() )
	    return;
	// The model fires its own "locked" event to its own listeners; this call fires a separate one
	// for listeners on the component.
	model.setLocked(b);
	firePropertyChange("locked", !b, b);
    }

    public boolean isRandomized() {
	return model.isRandomized();
    }

    public Randomizer getRandomizer() {
	return model.getRandomizer();
    }

    public void setRandomizer(Randomizer newRandom) {
	boolean old = model.isRandomized();
	// Clearing a variable that has no randomizer does nothing. Swapping one randomizer for another
	// reports true to true, which Swing's property support drops as no change.
	if ( newRandom == null && !old )
	    return;
	model.setRandomizer(newRandom);
	firePropertyChange("randomized", old, (newRandom != null));
    }

    public String getName() {
	return model.getName();
    }

    public void setName(String newName) {
	String old = model.getName();
	if (old.equals(newName))
	    return;
	model.setName(newName);
	firePropertyChange("name", old, newName);
    }

    public String[] getValues() {
	 return model.getValues();
    }

    public String getValue(int index) {
	return model.getValue(index);
    }

    public void setValues(String[] newValues) {
	String[] old = model.getValues();
	// This is a reference comparison, so passing the same array again, even with edited contents,
	// fires nothing.
	if ( old == newValues )
	    return;
	model.setValues(newValues);
	// Null old and new values still notify listeners, because Swing skips only non-null values
	// that are equal.
	firePropertyChange("allvalues", null, null);
    }

    public void setValue(String newValue, int index) {
	String old = model.getValue(index);
	if (old.equals(newValue))
	    return;
	model.setValue(newValue, index);
	// Component events are named like "value:2".
	firePropertyChange("value:" + index,
			   old, newValue);
    }

    public String getActiveValue() {
	return model.getActiveValue();
    }

    public int getActiveValueIndex() {
	return model.getActiveValueIndex();
    }

    public void setActiveValue(String newValue) {
	String oldValue = model.getActiveValue();

	// A null value clears the active value, and the event fires only if one was set.
	if ( newValue == null ) {
	    if ( oldValue == null )
		return;
	    model.setActiveValue(newValue);
	    firePropertyChange("activevalue", oldValue, null);
	    return;
	}
	if (newValue.equals(oldValue))
	    return;
	model.setActiveValue(newValue);
	// Reports what the model ended up with, which is null for a value not in the list: with values
	// {"a","b"} and "a" active, setActiveValue("z") fires "a" to null.
	firePropertyChange("activevalue", oldValue, model.getActiveValue());
    }

    public void setUI(WBVariableUI ui) {
	super.setUI(ui);
    }

    public void updateUI() {
	setUI((WBVariableUI)UIManager.getUI(this));
	invalidate();
    }

    public String getUIClassID() {
	return UIClassID;
    }

    public String toString() {
	return model.toString();
    }

}
