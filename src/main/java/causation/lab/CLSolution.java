package causation.lab;

import exercise.Solution;

import landevel.graph.LandevelGraph;

/**
 * Wraps a LandevelGraph for the Solution interface, without checking it.
 */
public class CLSolution implements Solution {
    private LandevelGraph tg;
    
    public CLSolution(LandevelGraph tGraph) {
        tg = tGraph;
    }
    
    public LandevelGraph getLandevelGraph() {
        return tg;
    }
    
}
