package causation.lab;

import exercise.Evaluation;
import exercise.Evaluator;
import exercise.Exercise;
import exercise.Submission;

import landevel.graph.LandevelGraph;

public class CLEvaluator implements Evaluator {
    
    /**
     * @return an Evaluation object which includes the evaluation results
     * @param ex an extended exercise which has a model to evaluate the submission
     * @param sub a submission in the Landevel format
     */
    public Evaluation evaluate(Exercise ex, Submission sub) {
        //Assume null case
        LandevelGraph exTG = null;
        LandevelGraph subTG = null;
        //Check for a CLExercise
        if(ex instanceof CLExercise) {
            exTG = ((CLExercise)ex).getLandevelGraph();
            //Check for a CLSubmission
            if(sub instanceof CLSubmission) {
                subTG = ((CLSubmission)sub).getLandevelGraph();
                // Graph equivalence is tested first. EQUIVALENT_DIGRAPH therefore means that
                // isEquivalentTo rejected the graphs but their d-separation facts still match.
                if(exTG.isEquivalentTo(subTG)) {
                    //If the graphs are equivalent, answer is correct
                    return new CLEvaluation(CLEvaluation.CORRECT_DIGRAPH);
                }
                else {
                    // Both fact sets are built from scratch on every evaluation that reaches this
                    // branch.
                    DSeparationFacts exDSF = new DSeparationFacts(exTG);
                    DSeparationFacts subDSF = new DSeparationFacts(subTG);
                    if(exDSF.equals(subDSF)) {
                        //If d-separation facts are same, answer is equivalent
                        return new CLEvaluation(CLEvaluation.EQUIVALENT_DIGRAPH);
                    }
                    else {
                        //There must be an inconsistency, so answer is incorrect
                        return new CLEvaluation(CLEvaluation.INCORRECT_DIGRAPH);
                    }
                }
            }
        }
        return null;//Must have written a wrong ex or sub object
    }
}
