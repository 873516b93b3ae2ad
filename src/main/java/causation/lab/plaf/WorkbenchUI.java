/*
 * Declares the abstract look-and-feel delegate for a Workbench, whose single operation renders the
 * workbench image onto a Graphics context at a given origin and scale, with an optional border.
 */
package causation.lab.plaf;

import causation.lab.Workbench;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.plaf.ComponentUI;

/**
 * Unlike the randomizer and variable delegates, this one declares no sizing or codebase methods.
 */
public abstract class WorkbenchUI extends ComponentUI
{
    /**
     * Draw the workbench image.
     */
    public abstract void drawWorkbenchImage( Graphics g,
                                             Point origin,
                                             double scale,
                                             boolean showBorder,
                                             Workbench wb );

} // end generic WorkbenchUI class.
