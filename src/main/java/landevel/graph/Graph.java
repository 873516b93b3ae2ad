package landevel.graph;

import java.util.Iterator;

/**
 * Read access to the nodes of a graph.
 */
public interface Graph {
   Node getNodeFor(String name);

   Iterator nodeIterator();

   int getNumNodes();
}
