package stats.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel for <code>DistributionChooser</code>.
 */
public abstract class DistributionChooserUI extends ComponentUI {

  /**
   * Adds nothing to ComponentUI, so subclasses supply all of the delegate's behaviour.
   */
  public DistributionChooserUI() {
    super();
  }
}
