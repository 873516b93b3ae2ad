/*
 * An abstract Swing look-and-feel delegate type that extends ComponentUI and adds no members.
 */
package causation.plaf;

import javax.swing.plaf.ComponentUI;

public abstract class DistributionChooserUI extends ComponentUI
{

}
