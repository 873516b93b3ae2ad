package causation.lab;

import java.awt.Shape;

import javax.swing.JComponent;

/**
 * The WorkbenchObject class is extended by anything drawn to the
 * graph.
 */

public abstract class WorkbenchObject extends JComponent {

  /**
   * Get the Shape of the perimeter of this WorkbenchObject.
   */

  public abstract Shape getPerimeter();

}
