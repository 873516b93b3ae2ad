package causation.lab;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import landevel.graph.DirectedAcyclicGraph;
import landevel.graph.Node;
import landevel.graph.LandevelGraph;
import landevel.graph.Variable;
import landevel.model.BayesNetIM;
import landevel.model.BayesNetPM;

/**
 * WorkbenchModel contains the necessary information for the Causation Lab Workbench, including
 * a Bayes net (BayesNetIM) and the current mode for working with it.
 *
 * Modes in the WorkbenchModel use the magic numbers SETUP_GATHER_MODE and
 * HYPOTHESIZE_PREDICT_MODE.
 * 
 * Tools in the WorkbenchModel are these:
 *     MOVE -- Move mouse.
 *     LOCK -- Lock mouse.
 *     RANDOMIZER  -- Randomizer mouse.
 *     ARROW -- Draw edge.
 *     LATENT -- Latent.
 *
 * @structinvar mode==SETUP_GATHER_MODE or
 * mode==HYPOTHESIZE_PREDICT_MODE
 * @structinvar tool==MOVE or tool==LOCK or tool==RANDOMIZER or
 * tool==ARROW or tool==LATENT
 *
 */
public class WorkbenchModel implements WorkbenchModelInterface {

  /**
   * Magic numbers for working in SETUP_GATHER_MODE.
   */
  public static final int SETUP_GATHER_MODE = 1000;

  /**
   * Magic numbers for working in HYPOTHESIZE_PREDICT_MODE.
   */
  public static final int HYPOTHESIZE_PREDICT_MODE = 1001;

  /**
   * Tool type for move mode.
   */
  public static final int MOVE             = 0;

  /**
   * Tool type for lock.
   */
  public static final int LOCK             = 1;

  /**
   * Tool type for randomizer.
   */
  public static final int RANDOMIZER       = 2;

  /** Tool type for drawing causal edges. */
  public static final int ARROW          = 3;

  /**
   * Tool type for latents. */
  public static final int LATENT    = 4;

  /**
   * The Bayes net being represented by this model.
   */
  private BayesNetIM bayesNet;

  /**
   * The Landevel graph for the Bayes net being represented by this model.
   */
  private LandevelGraph tGraph;

  /**
   * The mode of this model.  See SETUP_GATHER_MODE and
   * HYPOTHESIZE_PREDICT_MODE for more info.
   */
  private int mode;

  /**
   * The current tool for the workbench.
   */
  private int tool;

  /**
   * Property change listener list.
   */
  private EventListenerList listenerList = new EventListenerList();

  public WorkbenchModel() {
    this(null, SETUP_GATHER_MODE);
  }

  public WorkbenchModel(BayesNetIM bn) {
    this(bn, SETUP_GATHER_MODE);
  }

  public WorkbenchModel(int work_mode) {
    this(null, work_mode);
  }

  /**
   * A null net is replaced by a one-node default, and an unknown mode falls back to
   * SETUP_GATHER_MODE. tool is left at 0, which is MOVE. tGraph is built last because it copies
   * its nodes from bayesNet.
   */
  public WorkbenchModel(BayesNetIM bn, int work_mode) {
    bayesNet = bn;
    mode = work_mode;

    if (bayesNet == null) {
      bayesNet = createBayesNet();
    }

    if (mode != SETUP_GATHER_MODE && mode != HYPOTHESIZE_PREDICT_MODE)
      mode = SETUP_GATHER_MODE;

    tGraph = createLandevelGraph();
  }


  public BayesNetIM getBayesNet() {
    return bayesNet;
  }

  /**
   * The graph is rebuilt from the new net's nodes, so any edges drawn before are dropped.
   * Listeners receive null old and new values and must read the getters.
   */
  public synchronized void setBayesNet(BayesNetIM bn) {
    if (bn == null)
      bn = createBayesNet();

    bayesNet = bn;
    tGraph = createLandevelGraph();
    this.firePropertyChange("bayesNet", null, null);
  }

  public int getMode() {
    return mode;
  }

  /**
   * Sets the mode for this model.  If newMode is neither
   * SETUP_GATHER_MODE nor HYPOTHESIZE_PREDICT_MODE, nothing happens.
   * @param newMode One of SETUP_GATHER_MODE or
   * HYPOTHESIZE_PREDICT_MODE.
   */

  public synchronized void setMode(int newMode) {
    if (newMode != SETUP_GATHER_MODE &&
            newMode != HYPOTHESIZE_PREDICT_MODE)
      return;

    int oldMode = mode;
    mode = newMode;
    // Fired even when the mode did not change, because this listener loop does not skip equal
    // values. Listeners run while this model's lock is held.
    this.firePropertyChange("mode",
                            new Integer(oldMode), new Integer(mode));
  }

  public int getTool() {
    return tool;
  }

  /**
   * Sets which tool is currently being used.  If an invalid tool type
   * newTool is specified, then nothing happens.
   *
   * @param newTool One of MOVE, LOCK, RANDOMIZER, ARROW or LATENT.
   */

  public synchronized void setTool(int newTool) {
    // Only the five tool constants are accepted. Any other value leaves tool unchanged and fires
    // nothing.
    switch(newTool) {
    case MOVE:
    case LOCK:
    case RANDOMIZER:
    case ARROW:
    case LATENT:
      int oldTool = tool;
      tool = newTool;
      this.firePropertyChange("tool", new Integer(oldTool),
                              new Integer(newTool));
      break;

    default:
      // Do nothing.
    }
  }

  public LandevelGraph getLandevelGraph() {
    return tGraph;
  }

  /**
   * A null graph is replaced by one holding the Bayes net's nodes and no edges.
   */
  public synchronized void setLandevelGraph(LandevelGraph tg) {
    if (tg == null)
      tg = createLandevelGraph();

    tGraph = tg;
    this.firePropertyChange("landevelGraph", null, null);
  }

  /**
   * Adds an edge from node "from" to node "to".
   *
   * @param from Name of the node to make the edge from.
   * @param to Name of the node to make the edge to.
   */

  public void addEdge(String from, String to) {
    // Nodes are looked up by name. A vetoed change is only printed, so callers cannot tell that
    // the edge was not added.
    try {
      tGraph.addDirectedEdge(tGraph.getNodeFor(from), tGraph.getNodeFor(to));
    } catch (PropertyVetoException pve) {
      System.out.println("Couldn't add edge from " + from + " to " + to);
      System.out.println(pve.toString());
    }
  }

  /**
   * Removes an edge from node "from" to node "to".
   *
   * @param from Name of the node to remove the edge from.
   * @param to Name of the node to remove the edge to.
   */

  public void removeEdge(String from, String to) {
    try {
      // A vetoed removal is only printed and not reported to the caller.
      tGraph.removeEdges(tGraph.getNodeFor(from), tGraph.getNodeFor(to));
    } catch (PropertyVetoException pve) {
      System.out.println("Couldn't remove edge from " + from + " to " + to);
      System.out.println(pve.toString());
    }
  }

  /**
   * Adds a latent node with the specified name.
   *
   * @param name Name of the latent node.
   */

  public void addLatent(String name) {
    // The node is added only to the graph, not to the Bayes net, so a later setBayesNet or
    // setLandevelGraph(null) drops it.
    Variable lat = new Variable(name);
    lat.setLatent();

    try {
      tGraph.addNode(lat);
    } catch (PropertyVetoException pve) {
      System.out.println("Couldn't add latent: " + pve.toString());
    }
  }

  /**
   * Removes a node with the specified name.
   *
   * @param name Name of the node to remove.
   */

  public void removeLatent(String name) {
    try {
      // Removes whatever node has this name, latent or not.
      tGraph.removeNode(tGraph.getNodeFor(name));
    } catch (PropertyVetoException pve) {
      System.out.println("Problem removing latent: " + pve.toString());
    }
  }

  /**
   * Add a PropertyChangeListener to the listener list.  The listener
   * is registered for all properties.
   *
   * @param l The PropertyChangeListener to be added
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
      listenerList.add(PropertyChangeListener.class, l);
  }

  /**
   * Remove a PropertyChangeListener from the listener list.  This
   * removes a PropertyChangeListener that was registered for all
   * properties.
   *
   * @param l The PropertyChangeListener to be removed
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
      listenerList.remove(PropertyChangeListener.class, l);
  }

  /**
   * Report a bound property change to any registered listeners.
   *
   * @param propName  The programmatic name of the property
   *		that was changed.
   * @param oldVal  The old value of the property.
   * @param newVal  The new value of the property.
   */
  protected void firePropertyChange(String propName,
                                    Object oldVal, Object newVal) {
      PropertyChangeEvent pce = new PropertyChangeEvent(this,
                                                        propName,
                                                        oldVal,
                                                        newVal);
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
          // EventListenerList stores class and listener pairs, so listeners sit at odd indices.
          // Walking back from the end notifies the most recently added first. With three listeners
          // the array has six entries and i runs 4, 2, 0.
          if (listeners[i]==PropertyChangeListener.class) {
              ((PropertyChangeListener)listeners[i+1]).propertyChange(pce);
          }
      }
  }

  /**
   * Creates and returns a default BayesNetIM consisting of one
   * default node.
   */

  private BayesNetIM createBayesNet() {
    // Returns null if adding the node is vetoed. Callers store the result directly.
    DirectedAcyclicGraph dag = new DirectedAcyclicGraph();
    try {
      dag.addNode(new Variable("default"));
    } catch (PropertyVetoException pve) {
      System.out.println("Problem adding node: " + pve.toString());
      return null;
    }

    BayesNetPM bnpm = new BayesNetPM(dag);
    return new BayesNetIM(bnpm);
  }

  private LandevelGraph createLandevelGraph() {
    // The new graph holds the same Node objects as the Bayes net and no edges. Returns null if any
    // node is vetoed.
    LandevelGraph newGraph = new LandevelGraph();

    for (Iterator it = bayesNet.nodeIterator(); it.hasNext(); ) {
      Node node = (Node)it.next();
      try {
        newGraph.addNode(node);
      } catch (PropertyVetoException e) {
        System.out.println("Can't add node: " + node.toString());
        return null;
      }
    }

    return newGraph;
  }

  /**
   * Keeps all nodes and drops only the edges. No property change is fired.
   */
  public void resetLandevelGraph() {
    try {
      tGraph.removeAllEdges();
    } catch (PropertyVetoException pve) {
      System.out.println("Can't remove all edges: " + pve.toString());
    }
  }

  public String toString() {
    String vals = "mode=" + mode;
    vals += ";tool=" + tool;
    return this.getClass().getName() + "[" + vals + "]";
  }
}
