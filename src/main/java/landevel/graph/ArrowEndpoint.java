package landevel.graph;

/**
 * The arrowhead end of a directed edge.
 */
public class ArrowEndpoint extends Endpoint {
}
