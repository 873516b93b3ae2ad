/*
 * A workbench node drawn as an ellipse sized to fit its name in an italic serif font plus fixed
 * margins. Renaming recomputes the preferred size and the ellipse before firing a "name" property
 * change, so listeners already see the new geometry. Painting goes to the LatentUI delegate that
 * UIManager supplies for the class-ID string. The ellipse is in the component's own coordinates,
 * and getPerimeter moves it into the parent's coordinates.
 */
package causation.lab;

import causation.lab.plaf.LatentUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.UIManager;

public class Latent extends WorkbenchObject {

    private static final String UIClassID = "causation.lab.plaf.LatentUI";

    private static final Font font = new Font("Serif", Font.ITALIC, 14);
    /**
     * Padding around the name, used both for the component size and for where the text is drawn.
     */
    private static final Insets MARGIN = new Insets(3, 10, 3, 10);

    private String name;
    private boolean selected = false;
    private boolean experimenting = false;
    private boolean highlight = false;
    private Ellipse2D.Double ellipse = null;
    private Dimension size = null;

    public Latent() {
	this("default");
    }

    public Latent(String name) {
	this.name = name;
	// The font must be set before updateParameters, because the measurement reads getFont().
	setFont(font);
	updateParameters();
	updateUI();
    }

    public String getName() {
	return name;
    }

    /**
     * A null name is stored as the empty string, and an unchanged name returns with no resize and
     * no event.
     */
    public void setName(String newName) {
	if ( null == newName )
	    newName = "";
	if ( newName.equals(name) )
	    return;
	String oldName = name;
	name = newName;
	updateParameters();
	firePropertyChange("name", oldName, name);
    }

    public boolean isExperimenting() {
	return experimenting;
    }

    public void setExperimenting(boolean b) {
	experimenting = b;
    }

    public boolean isHighlight() {
	return highlight;
    }

    public void setHighlight(boolean b) {
	highlight = b;
    }

    public Dimension getPreferredSize() {
	return size;
    }

    public Dimension getMinimumSize() {
	return size;
    }

    public boolean isOpaque() {
	return false;
    }

    public Ellipse2D getEllipse() {
	return ellipse;
    }

    public Shape getPerimeter() {
	// Shifts the local ellipse by the component's position, e.g. a 60x23 ellipse at (0,0) in a
	// component at (100,50) becomes a 60x23 ellipse at (100,50).
	Ellipse2D.Double shift = new Ellipse2D.Double(ellipse.getX() +
						      getBounds().x, 
						      ellipse.getY() +
						      getBounds().y, 
						      ellipse.getWidth(), 
						      ellipse.getHeight());
	return shift;
    }

    public Point getTextOrigin() {
	// The baseline sits the left margin in and the top margin plus the font ascent down, e.g. (10,
	// 3 + ascent).
	return new Point(MARGIN.left, MARGIN.top +
			 getFontMetrics(getFont()).getAscent());
    }

    /**
     * Example: a name 40 pixels wide in a font 17 high gives a 60x23 ellipse and a 61x24 size, so
     * the size is one pixel larger than the ellipse in each direction.
     */
    private void updateParameters() {
	FontMetrics fm = getFontMetrics(getFont());
	int intHeight = fm.getHeight();
	int intWidth = fm.stringWidth(name);
	intHeight += MARGIN.top + MARGIN.bottom;
	intWidth += MARGIN.left + MARGIN.right;
	size = new Dimension(intWidth + 1, intHeight + 1);
	ellipse = new Ellipse2D.Double(0, 0, intWidth, intHeight);
    }

    public void setUI(LatentUI ui) {
	super.setUI(ui);
    }

    public void updateUI() {
	// The cast requires UIManager to map this class ID to a LatentUI.
	setUI((LatentUI)UIManager.getUI(this));
	invalidate();
    }

    public String getUIClassID() {
	return UIClassID;
    }

}
