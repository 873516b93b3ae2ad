/*
 * Declares a named model parameter, plus four int constants numbered 0 to 3.
 */
package landevel.model;

public interface Parameter {

    public static final int UNSPECIFIED = 0;
    public static final int FIXED = 1;
    public static final int INITIAL = 2;
    public static final int ESTIMATED = 3;

    public String getName();

}
