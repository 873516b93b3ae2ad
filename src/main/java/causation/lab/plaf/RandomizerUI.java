package causation.lab.plaf;

import causation.lab.Randomizer;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.plaf.ComponentUI;

/**
 * Look-and-feel base for a Randomizer; subclasses load icons relative to a codebase and size the
 * component from its current state.
 */
public abstract class RandomizerUI extends ComponentUI
{
    /**
     * Get a disabled randomizer icon.
     */
    public abstract Icon getDisabledRandomizerIcon();

    /**
     * Get the codebase for the randomizer images.
     */
    public abstract URL getCodebase();

    /**
     * Set the codebase to the particular URL.
     */
    public abstract void setCodebase( URL newBase );

    /**
     * Compute the preferred size of the randomizer.
     */
    public abstract Dimension getPreferredSize( Randomizer r );

    /**
     * Compute the minimum size for the randomizer.
     */
    public abstract Dimension getMinimumSize( Randomizer r );

} // end generic RandomizerUI class.
