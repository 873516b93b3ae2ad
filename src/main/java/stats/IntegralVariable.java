/*
 * A column type that stores every accepted value as an Integer, using NumberUtils for the
 * conversion.
 */
package stats;

import lang.NumberUtils;

/**
 * A numeric variable of whole numbers, such as a count.
 */
public class IntegralVariable extends NumericVariable {

    public IntegralVariable(String name) {
        super(name);
    }

    public boolean checkValue(Object value) {
        try {
            // Rejects text such as "2.5" and non-numeric objects, but accepts a Double 2.7, which
            // intValue truncates to 2.
            NumberUtils.asPrimInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Object filterValue(Object value) {
        return NumberUtils.asClassInt(value);
    }

    public Class getValueClass() {
        return Integer.class;
    }

    public Object getClearValue() {
        return Integer.valueOf(0);
    }
}
