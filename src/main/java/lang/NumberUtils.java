package lang;

/**
 * Conversions of cell values to int: a Number, or a String holding an integer.
 */
public class NumberUtils {

    /**
     * Throws NumberFormatException for a String that is not an integer, and
     * IllegalArgumentException for anything that is neither a Number nor a String.
     */
    public static int asPrimInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return Integer.parseInt((String) value);
        }
        throw new IllegalArgumentException("Not an integer: " + value);
    }

    public static Integer asClassInt(Object value) {
        return Integer.valueOf(asPrimInt(value));
    }
}
