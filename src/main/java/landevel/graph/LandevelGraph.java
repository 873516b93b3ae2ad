package landevel.graph;

import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A graph of nodes joined by directed edges, kept in insertion order. It may hold latents and
 * cycles.
 */
public class LandevelGraph implements Graph, Serializable {
   private List nodes = new ArrayList();
   private List edges = new ArrayList();

   public void addNode(Node node) throws PropertyVetoException {
      nodes.add(node);
   }

   /**
    * Removes the node together with its edges.
    */
   public void removeNode(Node node) throws PropertyVetoException {
      for (Iterator it = edgeIterator(node); it.hasNext(); ) {
         edges.remove(it.next());
      }
      nodes.remove(node);
   }

   public void addDirectedEdge(Node from, Node to) throws PropertyVetoException {
      edges.add(new Edge(from, to, new Endpoint(), new ArrowEndpoint()));
   }

   /**
    * Removes every edge from -> to, leaving to -> from in place.
    */
   public void removeEdges(Node from, Node to) throws PropertyVetoException {
      for (Iterator it = edges.iterator(); it.hasNext(); ) {
         Edge edge = (Edge) it.next();
         if (edge.getNodeA() == from && edge.getNodeB() == to) {
            it.remove();
         }
      }
   }

   public void removeEdge(Edge edge) throws PropertyVetoException {
      edges.remove(edge);
   }

   public void removeAllEdges() throws PropertyVetoException {
      edges.clear();
   }

   public Node getNodeFor(String name) {
      for (Iterator it = nodes.iterator(); it.hasNext(); ) {
         Node node = (Node) it.next();
         if (node.getName().equals(name)) {
            return node;
         }
      }
      return null;
   }

   public Iterator nodeIterator() {
      return nodes.iterator();
   }

   /**
    * The edges that touch the node, as a copy.
    */
   public Iterator edgeIterator(Node node) {
      List touching = new ArrayList();
      for (Iterator it = edges.iterator(); it.hasNext(); ) {
         Edge edge = (Edge) it.next();
         if (edge.getNodeA() == node || edge.getNodeB() == node) {
            touching.add(edge);
         }
      }
      return touching.iterator();
   }

   public int getNumNodes() {
      return nodes.size();
   }

   public List getParents(Node node) {
      return neighbours(node, false);
   }

   public List getChildren(Node node) {
      return neighbours(node, true);
   }

   /**
    * The nodes at the heads of the node's outgoing edges, or at the tails of its incoming ones.
    */
   private List neighbours(Node node, boolean outgoing) {
      List found = new ArrayList();
      for (Iterator it = edges.iterator(); it.hasNext(); ) {
         Edge edge = (Edge) it.next();
         Node from = outgoing ? edge.getNodeA() : edge.getNodeB();
         Node other = outgoing ? edge.getNodeB() : edge.getNodeA();
         if (from == node && !found.contains(other)) {
            found.add(other);
         }
      }
      return found;
   }

   /**
    * Whether x and y are d-separated given z: no trail between them is active. A trail passes a
    * collider only when the collider is an ancestor of z (itself in z included), and passes any
    * other node only when that node is not in z.
    */
   public boolean isDSeparatedFrom(Node x, Node y, Set z) {
      Set ancestorsOfZ = new HashSet();
      Vector open = new Vector(z);
      while (!open.isEmpty()) {
         Node node = (Node) open.remove(open.size() - 1);
         if (ancestorsOfZ.add(node)) {
            open.addAll(getParents(node));
         }
      }
      // A visit is a node and the direction it was reached in: up from a child, or down from a
      // parent.
      Set reachedUp = new HashSet();
      Set reachedDown = new HashSet();
      Vector upVisits = new Vector();
      Vector downVisits = new Vector();
      upVisits.add(x);
      while (!upVisits.isEmpty() || !downVisits.isEmpty()) {
         boolean up = !upVisits.isEmpty();
         Node node = (Node) (up ? upVisits.remove(0) : downVisits.remove(0));
         if (!(up ? reachedUp : reachedDown).add(node)) {
            continue;
         }
         if (node == y && !z.contains(node)) {
            return false;
         }
         if (!z.contains(node)) {
            downVisits.addAll(getChildren(node));
            if (up) {
               upVisits.addAll(getParents(node));
            }
         }
         if (!up && ancestorsOfZ.contains(node)) {
            upVisits.addAll(getParents(node));
         }
      }
      return true;
   }

   /**
    * The same node names and the same directed edges, compared by name.
    */
   public boolean isEquivalentTo(LandevelGraph other) {
      return namesOf(nodes).equals(namesOf(other.nodes))
            && namesOf(edges).equals(namesOf(other.edges));
   }

   private static Set namesOf(List items) {
      Set names = new HashSet();
      for (Iterator it = items.iterator(); it.hasNext(); ) {
         Object item = it.next();
         names.add(item instanceof Edge
               ? ((Edge) item).getNodeA().getName() + "->" + ((Edge) item).getNodeB().getName()
               : ((Node) item).getName());
      }
      return names;
   }

   /**
    * A deep copy, made through serialization; null if that fails.
    */
   public Object clone() {
      try {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         ObjectOutputStream oos = new ObjectOutputStream(bos);
         oos.writeObject(this);
         oos.close();
         return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
      } catch (Exception cloneError) {
         System.out.println("Exception cloning LandevelGraph:" + cloneError);
         return null;
      }
   }
}
