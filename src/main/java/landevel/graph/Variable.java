package landevel.graph;

/**
 * A named node, observed unless marked latent.
 */
public class Variable extends Node {
   private boolean latent = false;

   public Variable(String name) {
      super(name);
   }

   public void setLatent() {
      latent = true;
   }
}
