/*
 * Describes a categorical variable as a name and an array of value labels, where data values are
 * Integer indices into that array. Changing the count or the labels fires a property change.
 * checkValue accepts a value that NumberUtils can turn into an int in the range from zero to one
 * less than the label count, and filterValue turns it into an Integer.
 */
package stats;

import lang.NumberUtils;

public class TextVariable extends Variable {
    static final long serialVersionUID = -7690630931465982331L;

    // constants
    public static final Integer CLEAR_VALUE = new Integer(0);

    // constants: property names
    public static final String NUM_VALUES_PROPERTY = "numValues";
    public static final String VALUES_PROPERTY = "values";

    // instance variables
    protected String[] values;

    // static variables
    static Class integerClass;

    public TextVariable() {
        this(null, new String[0]);
    }

    public TextVariable(String name) {
        this(name, new String[0]);
    }

    /**
     * Starts from an empty label array so setNumValues generates every label; with 3 values they
     * are "Value 0", "Value 1" and "Value 2".
     */
    public TextVariable(String name, int numValues) {
        super(name);
        this.values = new String[0];
        setNumValues(numValues);
    }

    public TextVariable(String name, String[] values) {
        super(name);
        this.values = values;
    }

    public void setNumValues(int numValues) {
        int oldNumValues = values.length;
        int newNumValues = numValues;
        // Growing keeps existing labels and adds generated ones; shrinking keeps the first
        // numValues labels; an equal count keeps the array, and the event still goes out.
        if (numValues < 0) {
            String msg = "Number of values cannot be negative.";
            throw new IllegalArgumentException(msg);
        } else if (numValues > oldNumValues) {
            // add values
            String[] newValues = new String[newNumValues];
            System.arraycopy(values, 0, newValues, 0, oldNumValues);
            for (int i = oldNumValues; i < newNumValues; i++) {
                newValues[i] = "Value " + i;
            }
            values = newValues;
        } else if (numValues < oldNumValues) {
            // discard excess values
            String[] newValues = new String[newNumValues];
            System.arraycopy(values, 0, newValues, 0, newNumValues);
            values = newValues;
        }
        firePropertyChange(NUM_VALUES_PROPERTY,
            new Integer(oldNumValues),
            new Integer(newNumValues));
    }

    public int getNumValues() {
        return values.length;
    }

    public void setValues(String[] values) {
        String[] oldValues = this.values;
        // A null argument becomes an empty array, leaving zero values.
        if (values == null) {
            this.values = new String[0];
        } else {
            this.values = values;
        }
        firePropertyChange(VALUES_PROPERTY, oldValues, this.values);
    }

    public String[] getValues() {
        return values;
    }

    public void setValue(int index, String value) {
        // The array is changed in place, so the old and new arguments of the event are the same
        // array.
        String[] oldValues = values;
        values[index] = value;
        firePropertyChange(VALUES_PROPERTY, oldValues, values);
    }

    public String getValue(int index) {
        return values[index];
    }

    public boolean checkValue(Object value) {
        int primInt = 0;
        // Any failure to convert counts as invalid. With 3 values, 2 is accepted and both 3 and -1
        // are rejected.
        try {
            primInt = NumberUtils.asPrimInt(value);
        } catch (Exception e) {
            return false;
        }
        if ((primInt >= 0) && (primInt < getNumValues())) {
            return true;
        } else {
            return false;
        }
    }

    public Object filterValue(Object value) {
        return NumberUtils.asClassInt(value);
    }

    public Class getValueClass() {
        // The Integer class is looked up once and cached in the static field.
        return (integerClass != null)
            ? integerClass
            : (integerClass = loadClass("java.lang.Integer"));
    }

    public Object getClearValue() {
        return CLEAR_VALUE;
    }

    // utilities
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
