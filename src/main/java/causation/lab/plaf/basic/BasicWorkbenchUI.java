package causation.lab.plaf.basic;

import causation.lab.Latent;
import causation.lab.PointPair;
import causation.lab.Randomizer;
import causation.lab.WBVariable;
import causation.lab.Workbench;
import causation.lab.WorkbenchEdge;
import causation.lab.plaf.WorkbenchUI;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * <code>WorkbenchUI</code> implementation for a simple look-and-feel.
 * To install a custom painter, subclass this
 * UI delegate and override the paint method.
 *
 */
public class BasicWorkbenchUI extends WorkbenchUI
{
    /** Workbench background color. */
    private static final Color BACKGROUND = new Color(255, 255, 255);

    /** Label color. */
    private static final Color LABEL = new Color(102, 102, 102);

    /** Bin divider line color. */
    private static final Color LINE = new Color(102, 102, 102);

    /** Pixel offset of each half of a broken arrow line from the midpoint. */
    private static final int BREAK_OFFSET = 5;

    /** First line of broken icon caption. */
    private static final String LINE1 = "Broken";

    /** Second line of broken icon caption, when a Variable is broken. */
    private static final String LINE2 = "by ";

    /** Second line of broken icon caption, when locked and no icon to display. */
    private static final String NO_LOCK_STRING = "lock";

    /** Marker used when locked and no lock image available. */
    private static final ImageIcon NO_LOCK_SIGNAL = new ImageIcon();

    /** Second line of broken icon caption, when randomized and no icon to display. */
    private static final String NO_RAND_STRING = "randomizer";

    /** Marker used when randomized and no randomizer image available. */
    private static final ImageIcon NO_RAND_SIGNAL = new ImageIcon();


    /**
     * Returns a UI delegate implementation.
     *
     * @param c the component to be painted
     * @return an implemented <code>WorkbenchUI</code> instance, not <code>null</code>
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new BasicWorkbenchUI();
    }

    /**
     * Default implementation requires no setup.
     * Subclasses should override this method to install any listeners etc.
     *
     * @param c the component to set up
     */
    public void installUI(JComponent c)
    {
        // currently nothing to do here
    }

    /**
     * This implementation does nothing.
     * Subclasses should override this method to uninstall any listeners etc.
     *
     * @param c the component to remove listeners from
     */
    public void uninstallUI(JComponent c)
    {
        // currently nothing to do here
    }


    /**
     * Paints the Workbench.
     * This implementation draws the background, the bin and workbench
     * labels, the bin divider and the arrows of the edges and Randomizers.
     *
     * @param g the graphics context to draw with
     * @param c the component to paint, should be a <code>Workbench</code>
     */
    public void paint(Graphics g, JComponent c)
    {
        // Components that are not a Workbench are left unpainted.
        if (!(c instanceof Workbench))
            return;
        Workbench src = (Workbench)c;

        g.setFont(src.getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets insets = src.getInsets();
        // After this translate, (0,0) is the inner corner, and width and height cover only the
        // area inside the insets.
        g.translate(insets.left, insets.top);
        int width = src.getWidth() - insets.left - insets.right;
        int height = src.getHeight() - insets.top - insets.bottom;

        // draw white background
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, width, height);

        // draw the bin label
        g.setColor(LABEL);
        // Centres the label between the bin margins. For example, width 400, text 100 and margins
        // 20/20 give xPos 130, so the text starts at 150.
        int xPos = (width - fm.stringWidth(src.getBinLabel()) - src.getBinMargin().left - src.getBinMargin().right) / 2;
        g.drawString(src.getBinLabel(), src.getBinMargin().left
                                        + xPos, height - src.getBinHeight() + fm.getAscent());
        g.setColor(LINE);
        int offset = height - src.getBinHeight();
        // The divider is getBinDividerWidth() one-pixel lines stacked upward from the bin top. A
        // width of 3 draws at offset, offset-1 and offset-2; zero draws nothing.
        for (int i = 0; i < src.getBinDividerWidth(); i++)
        {
            g.drawLine(0, offset - i, width, offset - i);
        }

        // draw the workbench label
        g.setColor(LABEL);
        xPos = (width - fm.stringWidth(src.getWorkbenchLabel()) - src.getWorkbenchMargin().left - src.getWorkbenchMargin().right) / 2;
        g.drawString(src.getWorkbenchLabel(), src.getWorkbenchMargin().left + xPos,
                src.getWorkbenchMargin().top + fm.getAscent());

        // draw the edges, last to first
        Vector edges = src.getEdges();
        // Drawing in reverse puts earlier edges in the Vector on top of later ones.
        for (int i = edges.size() - 1; i >= 0; i--)
            drawArrow((WorkbenchEdge)edges.elementAt(i), g);

        // draw Randomizer arrows
        Vector rands = src.getRandomizers();
        // Randomizer arrows are drawn after all edges, so they paint over them.
        for (int i = rands.size() - 1; i >= 0; i--)
        {
            WorkbenchEdge edge = ((Randomizer)rands.elementAt(i)).getEdge();
            drawArrow(edge, g);
        }
    }

    /**
     * Draws an arrow according to the supplied WorkbenchEdge.
     *
     * @param edge WorkbenchEdge to draw
     * @param g the graphics context
     */
    private void drawArrow(WorkbenchEdge edge, Graphics g)
    {
        PointPair pp = edge.getPointPair();
        g.setColor(edge.getColor());
        g.drawLine(pp.from.x, pp.from.y, pp.to.x, pp.to.y);

        // draw the arrow head - Note that the y-axis is reversed.
        double dx = (double)(pp.to.x - pp.from.x);
        // Screen y grows downward, so dy is negated to give atan2 a standard counterclockwise
        // angle.
        double dy = (double)(pp.from.y - pp.to.y);
        double theta = Math.atan2(dy, dx);
        // Converts radians to degrees and adds 180 so the wedge opens back toward the tail. A
        // rightward edge gives theta 0 and itheta 180, so fillArc spans 165..195 degrees on a
        // radius-18 circle at the tip.
        int itheta = (int)(theta * 360.f / (Math.PI * 2) + 180);
        g.fillArc(pp.to.x - 18, pp.to.y - 18, 36, 36, itheta - 30 / 2, 30);
    }

    /**
     * Draws the images of the Workbench Variables, Latents, WorkbenchEdges and Randomizers.
     * In setup/gather mode, all edges are drawn as unbroken
     * arrows. Otherwise, edges into locked or randomized Variables and edges
     * out of locked Variables are drawn broken and labelled with the cause.
     * Latents and edges are not drawn for an experiment setup image.
     *
     * @param g the graphics context to draw with
     * @param origin the upper left corner of the region to draw
     * @param mult the image multiplier, positions are scaled by this
     *        value
     * @param expSetup true if generating an experiment setup image,
     *        false if any other Workbench image
     * @param w the Workbench to draw
     */
    public void drawWorkbenchImage(Graphics g, Point origin, double mult, boolean expSetup, Workbench w)
    {
        // draw variables
        WBVariable[] vars = w.getOnWorkbenchVariables();
        // A null variable array ends drawing early, so latents, edges and randomizers are skipped
        // as well.
        if (vars == null)
            return;
        for (int i = 0; i < vars.length; i++)
        {
            Rectangle bounds = vars[i].getBounds();
            // Only the position is scaled by mult; the clip keeps the unscaled bounds width and
            // height.
            Graphics sub = g.create((int)(mult * (bounds.x - origin.x)), (int)(mult * (bounds.y - origin.y)), bounds.width, bounds.height);
            vars[i].paint(sub);
            sub.dispose();
        }

        // draw latents
        if (!expSetup)
        {
            Vector latents = w.getLatents();
            for (int i = latents.size() - 1; i >= 0; i--)
            {
                Latent latent = (Latent)latents.elementAt(i);
                Rectangle bounds = latent.getBounds();
                Graphics sub = g.create((int)(mult * (bounds.x - origin.x)),
                        (int)(mult * (bounds.y - origin.y)), bounds.width, bounds.height);
                latent.paint(sub);
                sub.dispose();
            }
        }

        // For locks and randomizers, draw broken arrows.
        // Otherwise, draw normal arrows.
        if (!expSetup)
        {
            Vector edges = w.getEdges();
            for (int i = edges.size() - 1; i >= 0; i--)
            {
                WorkbenchEdge edge = (WorkbenchEdge)edges.elementAt(i);
                boolean drawn = false;
                // In setup/gather mode every edge is drawn unbroken and the lock and randomizer
                // checks are skipped.
                if (w.getMode() == Workbench.SETUP_GATHER_MODE)
                {
                    drawScreenShotArrow(edge, g, origin, mult, null, w);
                    drawn = true;
                }

                // check to see if broken by a Lock or Randomizer on the target
                if ((edge.getToObject() instanceof WBVariable) && !drawn)
                {
                    WBVariable var = (WBVariable)edge.getToObject();
                    // On the same target, a lock takes precedence over a randomizer.
                    if (var.isLocked())
                    {
                        Icon icon = var.getDisabledLockIcon();
                        if (icon != null)
                            drawScreenShotArrow(edge, g, origin, mult, icon, w);
                        else
                            drawScreenShotArrow(edge, g, origin, mult, NO_LOCK_SIGNAL, w);
                        drawn = true;
                    }
                    else if (var.isRandomized())
                    {
                        Icon icon = var.getRandomizer().getDisabledRandomizerIcon();
                        if (icon != null)
                            drawScreenShotArrow(edge, g, origin, mult, icon, w);
                        else
                            drawScreenShotArrow(edge, g, origin, mult, NO_RAND_SIGNAL, w);
                        drawn = true;
                    }
                }

                // check to see if broken by Lock
                if ((edge.getFromObject() instanceof WBVariable) && !drawn)
                {
                    WBVariable var = (WBVariable)edge.getFromObject();
                    if (var.isLocked())
                    {
                        Icon icon = var.getDisabledLockIcon();
                        if (icon != null)
                            drawScreenShotArrow(edge, g, origin, mult, icon, w);
                        else
                            drawScreenShotArrow(edge, g, origin, mult, NO_LOCK_SIGNAL, w);
                        drawn = true;
                    }
                }

                // Edges that nothing breaks are drawn whole in their own colour.
                if (!drawn)
                    drawScreenShotArrow(edge, g, origin, mult, null, w);
            }
        }

        // draw randomizers
        Vector rands = w.getRandomizers();
        // Randomizers are drawn even for an experiment setup image. Each one's edge is drawn
        // unbroken after its body.
        for (int i = rands.size() - 1; i >= 0; i--)
        {
            Randomizer rand = (Randomizer)rands.elementAt(i);
            Rectangle bounds = rand.getBounds();
            Graphics sub = g.create((int)(mult * (bounds.x - origin.x)),
                    (int)(mult * (bounds.y - origin.y)), bounds.width, bounds.height);
            rand.paint(sub);
            sub.dispose();
            drawScreenShotArrow(rand.getEdge(), g, origin, mult, null, w);
        }
    }

    /**
     * Draws an arrow according to the supplied WorkbenchEdge for
     * image generation.
     * Differs from method for normal edges in ways detailed in
     * drawWorkbenchImage() doc.
     *
     * @param edge WorkbenchEdge to draw
     * @param g the graphics context
     * @param origin the upper left corner of the region to draw
     * @param mult the image multiplier, positions are scaled by this
     *        value
     * @param breaker icon of what breaks the edge, or null if the edge
     *        is not broken
     * @param w the Workbench being drawn
     */
    private void drawScreenShotArrow(WorkbenchEdge edge, Graphics g, Point origin, double mult, Icon breaker, Workbench w)
    {
        // moves copies of the linked objects' bounds into image coordinates
        Rectangle r1 = (Rectangle)edge.getFromObject().getBounds().clone();
        Rectangle r2 = (Rectangle)edge.getToObject().getBounds().clone();
        // Only x and y are scaled; width and height stay unscaled.
        r1.x = (int)(mult * (r1.x - origin.x));
        r1.y = (int)(mult * (r1.y - origin.y));
        r2.x = (int)(mult * (r2.x - origin.x));
        r2.y = (int)(mult * (r2.y - origin.y));
        PointPair pp = WorkbenchEdge.calculateEdge(r1, r2);

        // draw arrow line
        Point mid = null;
        double dx;
        double dy;
        if (breaker != null)
        {
            // draws broken arrow lines
            g.setColor(WorkbenchEdge.DISABLED_COLOR);
            mid = new Point((pp.from.x + pp.to.x) / 2, (pp.from.y + pp.to.y) / 2);
            int XOFFSET = 0, YOFFSET = 0;
            // Integer dx of zero gives an infinite slope, which counts as steep. If both ends
            // coincide the result is NaN, which fails both tests and gets YOFFSET.
            double slope = (double)(pp.from.y - pp.to.y) / (pp.from.x - pp.to.x);
            // A steep line is split by a horizontal gap and a shallow one by a vertical gap, so
            // the gap always runs across the line. Each half stops BREAK_OFFSET short, leaving a
            // 10-pixel break.
            if ((slope < -1) || (slope > 1))
            {
                XOFFSET = BREAK_OFFSET;
            }
            else
            {
                YOFFSET = BREAK_OFFSET;
            }
            g.drawLine(pp.from.x, pp.from.y, mid.x + XOFFSET, mid.y + YOFFSET);
            g.drawLine(mid.x - XOFFSET, mid.y - YOFFSET, pp.to.x, pp.to.y);
            // The head follows the direction of the second half, measured from its shifted start.
            dx = (double)(pp.to.x - (mid.x - XOFFSET));
            dy = (double)((mid.y - YOFFSET) - pp.to.y);
        }
        else
        {
            // draws full arrow lines
            g.setColor(edge.getColor());
            g.drawLine(pp.from.x, pp.from.y, pp.to.x, pp.to.y);
            dx = (double)(pp.to.x - pp.from.x);
            dy = (double)(pp.from.y - pp.to.y);
        }

        // draw the arrow head - Note that the y-axis is reversed.
        double theta = Math.atan2(dy, dx);
        int itheta = (int)(theta * 360.f / (Math.PI * 2) + 180);
        g.fillArc(pp.to.x - 18, pp.to.y - 18, 36, 36, itheta - 30 / 2, 30);

        // draw labels when necessary
        if (breaker != null)
        {
            // The caption is centred on the midpoint. Line one sits on mid.y and line two one
            // ascent lower.
            g.setFont(w.getFont());
            FontMetrics fm = g.getFontMetrics(w.getFont());
            int marg = fm.stringWidth(LINE1) / 2;
            g.drawString(LINE1, mid.x - marg, mid.y);
            // Marker icons are compared by identity, so only the NO_* instances select a text
            // caption.
            if (breaker == NO_LOCK_SIGNAL)
            {
                marg = fm.stringWidth(LINE2 + NO_LOCK_STRING) / 2;
                g.drawString(LINE2 + NO_LOCK_STRING, mid.x - marg, mid.y + fm.getAscent());
            }
            else if (breaker == NO_RAND_SIGNAL)
            {
                marg = fm.stringWidth(LINE2 + NO_RAND_STRING) / 2;
                g.drawString(LINE2 + NO_RAND_STRING, mid.x - marg, mid.y + fm.getAscent());
            }
            else
            {
                // The text "by " and the icon are centred together. The icon's bottom edge rests
                // on the second line's baseline.
                marg = (fm.stringWidth(LINE2) + breaker.getIconWidth()) / 2;
                g.drawString(LINE2, mid.x - marg, mid.y + fm.getAscent());
                breaker.paintIcon(w, g, mid.x - marg + fm.stringWidth(LINE2), mid.y + fm.getAscent() - breaker.getIconHeight());
            }
        }
    }
}
