package stats.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Abstract look and feel for class <code>Legend</code>.
 */
public abstract class LegendUI extends ComponentUI {

    /**
     * Adds nothing to ComponentUI, so subclasses supply all of the delegate's behaviour.
     */
    public LegendUI() {
        super();
    }
}
