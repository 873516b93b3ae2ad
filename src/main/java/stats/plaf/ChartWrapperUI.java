package stats.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Abstract look and feel for <code>ChartWrapper</code>.
 */
public abstract class ChartWrapperUI extends ComponentUI {

    /**
     * Adds nothing to ComponentUI, so subclasses supply all of the delegate's behaviour.
     */
    public ChartWrapperUI() {
        super();
    }
}
