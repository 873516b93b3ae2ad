/*
 * Wraps the submitted graph that CLEvaluator compares with a CLExercise graph, first by
 * equivalence, then by d-separation facts.
 */
package causation.lab;

import exercise.Submission;

import landevel.graph.LandevelGraph;

public class CLSubmission implements Submission {
    private LandevelGraph tg;
    
    public CLSubmission(LandevelGraph tGraph) {
        tg = tGraph;
    }
    
    public LandevelGraph getLandevelGraph() {
        return tg;
    }
    
}
