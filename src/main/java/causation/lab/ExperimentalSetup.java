package causation.lab;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The workbench's setup at the moment this record is made: which variables are on the bench,
 * which are locked and which randomized, by name. These decide which independencies hold.
 */
public class ExperimentalSetup {
    private Set onWorkbench;
    private Set locked;
    private Set randomized;

    public ExperimentalSetup(Workbench wb) {
        onWorkbench = new HashSet(Arrays.asList(wb.getOnWorkbenchVariableNames()));
        locked = new HashSet(Arrays.asList(wb.getLockedVariableNames()));
        randomized = new HashSet(Arrays.asList(wb.getRandomizedVariableNames()));
    }

    /**
     * The same variables on the bench, locked and randomized.
     */
    public boolean isEquivalentTo(ExperimentalSetup other) {
        return onWorkbench.equals(other.onWorkbench) && locked.equals(other.locked)
                && randomized.equals(other.randomized);
    }
}
