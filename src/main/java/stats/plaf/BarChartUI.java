package stats.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel for <code>BarChart</code>.
 */
public abstract class BarChartUI extends ComponentUI {

    /**
     * Adds nothing to ComponentUI, so subclasses supply all of the delegate's behaviour.
     */
    public BarChartUI() {
        super();
    }
}
