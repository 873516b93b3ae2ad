/*
 * The contract for a variable's state: name, list of values, active value, lock and randomizer,
 * plus adding and removing the PropertyChangeListeners told of changes. WBVariableModel implements
 * it.
 */
package causation.lab;

import java.beans.PropertyChangeListener;

public interface WBVariableModelInterface {

    boolean isLocked();
    void setLocked(boolean b);
    boolean isRandomized();
    Randomizer getRandomizer();
    void setRandomizer(Randomizer newRandom);
    String getName();
    void setName(String newName);
    String[] getValues();
    String getValue(int index);
    void setValues(String[] newValues);
    void setValue(String newValue, int index);
    String getActiveValue();
    void setActiveValue(String newValue);
    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);

}
