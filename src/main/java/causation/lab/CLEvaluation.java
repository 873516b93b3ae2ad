/*
 * Holds one of three digraph outcome codes, as CLEvaluator sets them when grading a CLSubmission
 * against a CLExercise.
 */
package causation.lab;

import exercise.Evaluation;

public class CLEvaluation implements Evaluation {
    public static final int CORRECT_DIGRAPH = 0;
    public static final int INCORRECT_DIGRAPH = 1;
    public static final int EQUIVALENT_DIGRAPH = 2;
    /**
     * Any int is stored unchecked.
     */
    private int eval;
    
    public CLEvaluation(int outcome) {
        eval = outcome;
    }
    
    public int getEvaluation() {
        return eval;
    }
}
