/*
 * Abstract base for numeric variables; it only passes a name on.
 */
package stats;

public abstract class NumericVariable extends Variable {

    public NumericVariable(String name) {
        super(name);
    }
}
