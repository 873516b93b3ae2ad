package causation.lab.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Declares no members; subclasses supply all painting through ComponentUI.
 */
public abstract class LatentUI extends ComponentUI
{
} // end generic LatentUI class.
