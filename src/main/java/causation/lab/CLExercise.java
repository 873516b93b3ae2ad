/*
 * Holds the reference graph that CLEvaluator compares each CLSubmission graph against.
 */
package causation.lab;

import exercise.Exercise;

import landevel.graph.LandevelGraph;

public class CLExercise implements Exercise {
    /**
     * Stored as passed in, unchecked.
     */
    private LandevelGraph tg;
    
    public CLExercise(LandevelGraph tGraph) {
        tg = tGraph;
    }
    
    
    public LandevelGraph getLandevelGraph() {
        return tg;
    }
    
}
