package landevel.graph;

import java.io.Serializable;

/**
 * An edge between node A and node B with an endpoint at each. A directed edge A->B has a plain
 * Endpoint at A and an ArrowEndpoint at B.
 */
public class Edge implements Serializable {
   private Node nodeA;
   private Node nodeB;
   private Endpoint endpointA;
   private Endpoint endpointB;

   public Edge(Node nodeA, Node nodeB, Endpoint endpointA, Endpoint endpointB) {
      this.nodeA = nodeA;
      this.nodeB = nodeB;
      this.endpointA = endpointA;
      this.endpointB = endpointB;
   }

   public Node getNodeA() {
      return nodeA;
   }

   public Node getNodeB() {
      return nodeB;
   }

   public Endpoint getEndpointA() {
      return endpointA;
   }

   public Endpoint getEndpointB() {
      return endpointB;
   }
}
