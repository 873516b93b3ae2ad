/*
 * A column type that stores every accepted value as a Double, from either a Number or numeric
 * text.
 */
package stats;

/**
 * A numeric variable of real numbers, such as an estimated share.
 */
public class ContinuousVariable extends NumericVariable {

    public ContinuousVariable(String name) {
        super(name);
    }

    /**
     * False whenever filterValue throws, such as for non-numeric text, null, or an object that is
     * neither a Number nor a String.
     */
    public boolean checkValue(Object value) {
        try {
            filterValue(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Object filterValue(Object value) {
        if (value instanceof Number) {
            // Integer 3 becomes 3.0; the text "2.5" becomes 2.5.
            return Double.valueOf(((Number) value).doubleValue());
        }
        return Double.valueOf((String) value);
    }

    public Class getValueClass() {
        return Double.class;
    }

    public Object getClearValue() {
        return Double.valueOf(0.0);
    }
}
