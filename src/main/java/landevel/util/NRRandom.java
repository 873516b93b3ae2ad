package landevel.util;

import java.util.Random;

/**
 * Random numbers for drawing probabilities and simulating data.
 */
public class NRRandom extends Random {

   /**
    * A uniform float in [0, 1).
    */
   public float nrnextFloat() {
      return nextFloat();
   }
}
