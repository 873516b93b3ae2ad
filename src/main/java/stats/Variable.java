package stats;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A named column of a data table. Each kind says which values it accepts, how it stores them and
 * what an empty cell holds.
 */
public abstract class Variable implements Serializable {
    private String name;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public Variable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changes.firePropertyChange(propertyName, oldValue, newValue);
    }

    public abstract boolean checkValue(Object value);

    public abstract Object filterValue(Object value);

    public abstract Class getValueClass();

    public abstract Object getClearValue();
}
