package causation.lab.plaf;

import causation.lab.WBVariable;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.plaf.ComponentUI;

/**
 * Look-and-feel base for a WBVariable; the name icon replaces the drawn name text, and lock icons
 * load relative to the codebase.
 */
public abstract class WBVariableUI extends ComponentUI
{
    /**
     * Get the name icon for the variable.
     */
    public abstract Icon getNameIcon();

    /**
     * Set the name icon for the variable.
     */
    public abstract void setNameIcon( Icon newIcon );

    /**
     * Get a disabled lock icon.
     */
    public abstract Icon getDisabledLockIcon();

    /**
     * Get the codebase for the variable images.
     */
    public abstract URL getCodebase();

    /**
     * Set the codebase to the particular URL.
     */
    public abstract void setCodebase( URL newBase );

    /**
     * Compute the preferred size of the variable.
     */
    public abstract Dimension getPreferredSize( WBVariable v );

    /**
     * Compute the minimum size for the variable.
     */
    public abstract Dimension getMinimumSize( WBVariable v );

} // end generic WBVariableUI class.
