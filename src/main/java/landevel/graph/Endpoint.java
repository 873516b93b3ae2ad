package landevel.graph;

import java.io.Serializable;

/**
 * The plain end of an edge: the tail of a directed edge.
 */
public class Endpoint implements Serializable {
}
