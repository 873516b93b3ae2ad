/*
 * Holds one variable's name, list of values, active value, lock flag and optional randomizer, and
 * tells registered PropertyChangeListeners about each change. The active value is stored as an
 * index into the values, with -1 meaning none. setLocked, setName, setValues and setValue fire
 * before they store the new state, so listeners that read the model then still see the old state;
 * setRandomizer and setActiveValue store first.
 */
package causation.lab;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.event.EventListenerList;

public class WBVariableModel implements WBVariableModelInterface {

    protected EventListenerList listenerList = new EventListenerList();

    private boolean locked = false;
    private String name = "";
    private String[] values = null;
    /**
     * -1 means no active value, and getActiveValue then returns null.
     */
    private int activeIndex = -1;
    private Randomizer randomizer = null;

    public WBVariableModel() {
	// Default: one empty value, none of them active, unlocked and not randomized.
	this("", new String[] {""}, null, false, null);
    }

    public WBVariableModel(String name) {
	this(name, new String[] {""}, null, false, null);
    }

    public WBVariableModel(String[] values) {
	this("", values, null, false, null);
    }

    public WBVariableModel(String name, String[] values) {
	this(name, values, null, false, null);
    }

    public WBVariableModel(String[] values, String activeValue) {
	this("", values, activeValue, false, null);
    }

    public WBVariableModel(String name, String[] values, String activeValue) {
	this(name, values, activeValue, false, null);
    }

    public WBVariableModel(String name, String[] values, 
			   Randomizer randomizer) {
	this(name, values, null, false, randomizer);
    }

    public WBVariableModel(String name, String[] values, 
			   String activeValue, boolean locked, 
			   Randomizer randomizer) {
	this.name = name;
	this.values = values;
	this.locked = locked;
	this.randomizer = randomizer;
	int i;
	// A linear scan where the first match wins. A null or unknown activeValue matches nothing and
	// gives -1; a null values array or null entry throws. Example: {"lo","hi"} with "hi" gives 1.
	for (i = 0; i < values.length; i++)
	    if (values[i].equals(activeValue))
		break;
	activeIndex = (i == values.length) ? -1 : i; 
    }

    public boolean isLocked() {
	return locked;
    }

    public synchronized void setLocked(boolean b) {
	firePropertyChange("locked", new Boolean(locked), new Boolean(b));
	locked = b;
    }

    public boolean isRandomized() {
	// A variable counts as randomized exactly when it holds a randomizer.
	return (randomizer != null);
    }

    public Randomizer getRandomizer() {
	return randomizer;
    }

    public void setRandomizer(Randomizer newRandom) {
	Boolean old = new Boolean(randomizer != null);
	randomizer = newRandom;
	firePropertyChange("randomized", old, new Boolean(randomizer != null));
    }

    public String getName() {
	return name;
    }

    public synchronized void setName(String newName) {
	if ( null == newName )
	    newName = "";
	firePropertyChange("name", name, newName);
	name = newName;
    }

    public String[] getValues() {
	 return values;
    }

    public String getValue(int index) {
	return values[index];
    }

    public synchronized void setValues(String[] newValues) {
	// A null array becomes {""}, and null entries are replaced by "" in the caller's own array.
	if ( null == newValues )
	    newValues = new String[] {""};
	for (int i = 0; i < newValues.length; i++) {
	    if ( null == newValues[i] )
		newValues[i] = "";
	}
	// The active value stays active where the new array holds it; else none is active.
	String active = getActiveValue();
	firePropertyChange("allvalues", null, null);
	values = newValues;
	// Example: with "b" active, new values {"b","c"} give index 0, while {"c"} gives -1.
	activeIndex = Arrays.asList(values).indexOf(active);
    }

    public synchronized void setValue(String newValue, int index) {
	if ( null == newValue )
	    newValue = "";
	// Model events are named like "value3".
	firePropertyChange("value" + index,
			   values[index], newValue);
	values[index] = newValue;
    }

    public String getActiveValue() {
	return (activeIndex == -1) ? null : values[activeIndex];
    }

    public int getActiveValueIndex() {
	return activeIndex;
    }

    public synchronized void setActiveValue(String newValue) {
	if ( null == newValue ) {
	    int oldIndex = activeIndex;
	    activeIndex = -1;
	    firePropertyChange("activevalue",
			       (oldIndex == -1) ? null : values[oldIndex], null);
	    return;
	}
	int i;
	for (i = 0; i < values.length; i++)
	    if (newValue.equals(values[i]))
		break;
	int oldIndex = activeIndex;
	// An unknown value clears the active value instead of keeping the old one.
	activeIndex = (i == values.length) ? -1 : i; 
	String oldVal = (oldIndex == -1) ? null : values[oldIndex];
	String newVal = (activeIndex == -1) ? null : values[activeIndex];
	firePropertyChange("activevalue", oldVal, newVal);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	listenerList.add(PropertyChangeListener.class, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
	listenerList.remove(PropertyChangeListener.class, listener);
    }

    protected void firePropertyChange(String propName, 
				      Object oldVal, Object newVal) {
	PropertyChangeEvent pce = new PropertyChangeEvent(this, propName, 
							  oldVal, newVal);

	Object[] listeners = listenerList.getListenerList();
	// EventListenerList stores class and listener in pairs; walking back from the end calls the
	// most recently added listener first.
	for (int i = listeners.length-2; i >= 0; i-=2)
	    if (listeners[i] == PropertyChangeListener.class)
		((PropertyChangeListener)listeners[i+1]).propertyChange(pce);
    }

    /**
     * Example: "causation.lab.WBVariableModel[name=X,values[0]=a,activeValue=null,locked=false]".
     */
    public String toString() {
	String vals = "name=" + this.name;
	for (int i=0; i<this.values.length; i++) {
	    vals = vals + ",values[" + i + "]=" + this.values[i];
	}
	vals = vals + ",activeValue=" + getActiveValue() + ",locked=" + this.locked;

	return getClass().getName() + "[" + vals + "]";
    }

}
