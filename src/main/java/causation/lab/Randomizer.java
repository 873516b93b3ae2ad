/*
 * A workbench object that randomizes one variable, and it keeps the edge from itself to that
 * variable. Its selected and experimenting state is copied onto the edge. Size, icons and codebase
 * come from the RandomizerUI delegate that updateUI installs.
 */
package causation.lab;

import causation.lab.plaf.RandomizerUI;

import java.awt.Dimension;
import java.awt.Shape;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.UIManager;

public class Randomizer extends WorkbenchObject {

    private static final String UIClassID = "causation.lab.plaf.RandomizerUI";

    private WBVariable target;
    private WorkbenchEdge edge;
    private boolean selected = false;
    private boolean experimenting = true;

    public Randomizer (WBVariable target) {
	this.target = target;
	// The edge is built before updateUI, so the edge exists by the time the delegate is installed.
	edge = new WorkbenchEdge(this, target);
	updateUI();
    }

    public void setCodebase(URL codebase) {
	((RandomizerUI)ui).setCodebase(codebase);
    }

    public URL getCodebase() {
	return ((RandomizerUI)ui).getCodebase();
    }

    public Icon getDisabledRandomizerIcon() {
	return ((RandomizerUI)ui).getDisabledRandomizerIcon();
    }

    public WorkbenchEdge getEdge() {
	return edge;
    }

    public void setEdge(WorkbenchEdge newEdge) {
	edge = newEdge;
	// The target is taken from the edge's destination, so that object must be a WBVariable or the
	// cast throws.
	target = (WBVariable)newEdge.getToObject();
    }

    public WBVariable getTarget() {
	return target;
    }

    public void setTarget(WBVariable newTarget) {
	target = newTarget;
	// Builds a new edge, so selected or enabled state set on the old edge is not copied to it.
	setEdge(new WorkbenchEdge(this, newTarget));
    }

    public boolean isSelected() {
	return selected;
    }

    public void setSelected(boolean b) {
	selected = b;
	edge.setSelected(b);
    }

    public boolean isExperimenting() {
	return experimenting;
    }

    public void setExperimenting(boolean b) {
	experimenting = b;
	edge.setEnabled(b);
    }

    public Shape getPerimeter() {
	// The perimeter is the plain bounds rectangle in the parent's coordinates.
	return getBounds();
    }

    public Dimension getPreferredSize() {
	return ((RandomizerUI)ui).getPreferredSize(this);
    }

    public Dimension getMinimumSize() {
	return ((RandomizerUI)ui).getMinimumSize(this);
    }

    public boolean isOpaque() {
	return false;
    }
    
    public void setUI(RandomizerUI ui) {
	super.setUI(ui);
    }

    public void updateUI() {
	setUI((RandomizerUI)UIManager.getUI(this));
	invalidate();
    }

    public String getUIClassID() {
	return UIClassID;
    }

}
