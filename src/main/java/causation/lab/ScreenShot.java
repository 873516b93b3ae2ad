/*
 * Takes a snapshot of a workbench's layout and experiment setup. For each variable it keeps the
 * location and a setup string. It keeps the edges that touch no latent, encodes edges that do
 * touch a latent as strings, and keeps each latent's bounds keyed by its name. Index i in the
 * getters refers to wb.getVariables()[i] as it was at capture time.
 */
package causation.lab;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class ScreenShot {

    /**
     * Marker strings: one stands for a randomized variable's setup, and the other prefixes latent
     * names in encoded edges.
     */
    public final static String RANDOMIZED = "*****RANDOMIZED*****";
    public final static String LATENT = "*****LATENT*****";

    private Point[] varLocats;
    private String[] varSetups;
    private Vector edges;
    private Hashtable latents;
    private Vector latentEdges;

    public ScreenShot(Workbench wb) {
	WBVariable[] vars = wb.getVariables();
	varLocats = new Point[vars.length];
	varSetups = new String[vars.length];
	for (int i = 0; i < vars.length; i++) {
	    varLocats[i] = vars[i].getLocation();
	    // Locked wins over randomized; the setup is the active value, the RANDOMIZED marker, or
	    // null when the variable is free.
	    if ( vars[i].isLocked() )
		varSetups[i] = vars[i].getActiveValue();
	    else if ( vars[i].isRandomized() )
		varSetups[i] = RANDOMIZED;
	    else
		varSetups[i] = null;
	}
	edges = wb.getClonedEdgesVector();
	latentEdges = new Vector();
	// Walks backwards so that removeElementAt does not shift any element not yet visited.
	for (int i = edges.size() - 1; i >= 0; i--) {
	    WorkbenchObject from = ((WorkbenchEdge)edges.elementAt(i)).
		getFromObject();
	    WorkbenchObject to = ((WorkbenchEdge)edges.elementAt(i)).getToObject();
	    if ( from instanceof Latent && to instanceof Latent) {
		// Example: an edge from latent L to latent M becomes
		// "*****LATENT*****L->*****LATENT*****M".
		latentEdges.add(LATENT + from.getName() + "->" + LATENT + to.getName());
		edges.removeElementAt(i);
	    }
	    else if ( from instanceof Latent ) {
		latentEdges.add(LATENT + from.getName() + "->" + to.getName());
		edges.removeElementAt(i);
	    }
	    else if ( to instanceof Latent ) {
		latentEdges.add(from.getName() + "->" + LATENT + to.getName());
		edges.removeElementAt(i);
	    }
	}
	latents = new Hashtable();
	Vector wbLatents = wb.getLatents();
	for (int i = wbLatents.size() - 1; i >= 0; i--) {
	    Latent l = (Latent)wbLatents.elementAt(i);
	    // If two latents share a name, a later put overwrites an earlier one; because the loop
	    // runs backwards, the lowest-index latent is the one kept.
	    latents.put(l.getName(), l.getBounds());
	}
    }

    public Point getVariableLocation(int index) {
	return varLocats[index];
    }

    public String getVariableSetup(int index) {
	return varSetups[index];
    }

    public Vector getEdgesVector() {
	return edges;
    }

    public Vector getLatentEdgesVector() {
	return latentEdges;
    }

    public Hashtable getLatents() {
	return latents;
    }

}
