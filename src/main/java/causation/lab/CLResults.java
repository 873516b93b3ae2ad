/*
 * Holds one of three digraph outcome codes, numbered the same as those in CLEvaluation, as a
 * Results value.
 */
package causation.lab;

import exercise.Results;

public class CLResults implements Results {
    public static final int CORRECT_DIGRAPH = 0;
    public static final int INCORRECT_DIGRAPH = 1;
    public static final int EQUIVALENT_DIGRAPH = 2;
    /**
     * Any int is accepted.
     */
    private int result;
    
    public CLResults(int outcome) {
        result = outcome;
    }
    
    public int getResult() {
        return result;
    }
}
