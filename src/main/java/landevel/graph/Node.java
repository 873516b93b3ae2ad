package landevel.graph;

import java.io.Serializable;

/**
 * What a graph holds. Nodes compare by identity and print as their names.
 */
public abstract class Node implements Serializable {
   private String name;

   public Node(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public String toString() {
      return name;
   }
}
