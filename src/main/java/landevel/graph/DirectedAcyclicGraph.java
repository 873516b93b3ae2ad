/*
 * A directed graph that refuses any edge that would close a cycle. It also gives an order of nodes
 * in which each parent comes before its children.
 */
package landevel.graph;

import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A LandevelGraph that refuses any edge closing a cycle: a Bayes net's true graph.
 */
public class DirectedAcyclicGraph extends LandevelGraph {

   public void addDirectedEdge(String from, String to) throws PropertyVetoException {
      addDirectedEdge(getNodeFor(from), getNodeFor(to));
   }

   public void addDirectedEdge(Node from, Node to) throws PropertyVetoException {
      // Adding from->to closes a cycle exactly when to is from itself or already one of its
      // ancestors. With A->B present, adding B->A fails because A is a parent of B.
      if (isAncestor(to, from)) {
         throw new PropertyVetoException("Edge " + from + "->" + to + " would close a cycle.",
               null);
      }
      super.addDirectedEdge(from, to);
   }

   /**
    * Walks up through parents recursively; it ends because the graph stays acyclic.
    */
   private boolean isAncestor(Node ancestor, Node node) {
      if (ancestor == node) {
         return true;
      }
      for (Iterator it = getParents(node).iterator(); it.hasNext(); ) {
         if (isAncestor(ancestor, (Node) it.next())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Every node, each parent before its children.
    */
   public Vector getTierOrdering() {
      Vector order = new Vector();
      // Each sweep places the nodes whose parents are all placed, roots first because an empty
      // parent list is always contained. Acyclicity guarantees each sweep places at least one
      // node.
      while (order.size() < getNumNodes()) {
         for (Iterator it = nodeIterator(); it.hasNext(); ) {
            Node node = (Node) it.next();
            List parents = getParents(node);
            if (!order.contains(node) && order.containsAll(parents)) {
               order.add(node);
            }
         }
      }
      return order;
   }
}
