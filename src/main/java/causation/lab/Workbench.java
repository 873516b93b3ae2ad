package causation.lab;

import causation.lab.plaf.WorkbenchUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import stats.DataTableModel;
import stats.TextVariable;

import landevel.graph.ArrowEndpoint;
import landevel.graph.Edge;
import landevel.graph.Endpoint;
import landevel.graph.Node;
import landevel.graph.LandevelGraph;
import landevel.model.BayesNetIM;
import landevel.model.Parameter;

/**
 * Serves as its own layout manager and as the listener for every variable, latent and randomizer
 * placed on it. So all placement and mouse handling for the bench lives in this class.
 */
public class Workbench extends JComponent implements LayoutManager,
                                                     PropertyChangeListener,
                                                     MouseListener,
                                                     MouseMotionListener,
                                                     ActionListener {

   
   // ================CONSTANTS======================================               
   public static final int SETUP_GATHER_MODE = 1000;
   /**
    * Modes (1000 and up) and tools (0 to 4) use separate number ranges. The two are compared
    * against different getters and are never mixed.
    */
   public static final int HYPOTHESIZE_PREDICT_MODE = 1001;
   public static final int MOVE = 0;
   public static final int LOCK = 1;
   public static final int RANDOMIZER = 2;
   public static final int ARROW = 3;
   public static final int LATENT = 4;
   public static final int GATHER_DATA = -10000;
   public static final int INDEPENDENCE = -10001;
   // ============VALUES=========================================
   private static final int DEFAULT_WIDTH = 400;
   private static final int DEFAULT_HEIGHT = 400;
   private static final int MINIMUM_WIDTH = 50;
   private static final int VARIABLE_SEPARATION = 3;
   private static final int BIN_DIVIDER_WIDTH = 1;
   private static final Insets WB_MARGIN = new Insets( 3, 3, 3, 3 );
   private final Insets BIN_MARGIN = new Insets( 3, 3, 3, 3); // each bench adds its label line
   private static final Font FONT = new Font("Dialog", Font.BOLD, 14);
   private static final String BIN_LABEL = "Variable bin";
   private static final String WORKBENCH_LABEL = "Workbench";
   private static final String UIClassID="causation.lab.plaf.WorkbenchUI";
   // ===========INSTANCE VARIABLES======================
   // basic model
   private WorkbenchModel model;
   // component objects
   private WBVariable[] variables;
   private Vector onWorkbench;
   private Vector randomizers;
   private Vector latents;
   private Vector screenShots = new Vector();
   // current number of latents (used for naming)
   private int numCreatedLatents = 0;
   // bin height for abstracting to UI
   private int BIN_HEIGHT;
   // rectangle for the variable bin UI
   private Rectangle bin_rect = new Rectangle();
   // width of each variable within the bin
   private int var_width;
   // point where mouse was clicked
   private Point clickPoint = new Point();
   // whether an edge is currently being drawn
   private boolean drawingEdge = false;
   // whether a variable or latent is currently being moved
   private boolean movingVariable = false;
   // workbench edges
   private Vector edges;
   // selected object (WorkbenchEdge, Randomizer)
   private Object selected;
   // URL for image retrieval
   private URL codebase;
   
   /**
     * Creates a new <CODE>Workbench</CODE> instance.
     *
     */
   public Workbench(URL codebase) {
      this.init(new WorkbenchModel(), codebase);
   }
   
   /**
     * Creates a new <CODE>Workbench</CODE> instance with the given
     * <CODE>BayesNetIM</CODE> object.
     *
     * @param bn a <CODE>BayesNetIM</CODE> value
     */
   public Workbench(BayesNetIM bn, URL codebase) {
      this.init(new WorkbenchModel(bn), codebase);
   }
   
   /**
     * Creates a new <CODE>Workbench</CODE> instance with the given initial
     * mode.
     *
     * @param mode an <CODE>int</CODE> value of the initial mode.
     */
   public Workbench(int mode, URL codebase) {
      this.init(new WorkbenchModel(mode), codebase);
   }
   
   /**
     * Creates a new <CODE>Workbench</CODE> instance with the given
     * <CODE>BayesNetIM</CODE> object and initial <CODE>int</CODE> mode.
     *
     * @param bn a <CODE>BayesNetIM</CODE> value
     * @param mode an <CODE>int</CODE> value of the initial mode.
     */
   public Workbench(BayesNetIM bn, int mode, URL codebase) {
      this.init(new WorkbenchModel(bn, mode), codebase);
   }
   
   /**
     * Initializes all listener services and creates UI objects,
     * updating these items for use.
     *
     * @param wModel a <CODE>WorkbenchModel</CODE> basic model object.
     */
   private void init( WorkbenchModel wModel, URL codebase ) {
      // The model must be set first, because createVariables reads its Bayes net.
      this.model = wModel;      
      setLayout(this);
      setFont(FONT);
      this.codebase = codebase;
      addMouseListener(this);
      // One WBVariable per node. The model's net must have at least one node, since the bin height
      // below is taken from variables[0].
      this.variables = createVariables();
      addVariables();
      // Sized by the variable count only as an initial capacity; the vectors still grow as needed.
      onWorkbench = new Vector(variables.length);
      randomizers = new Vector(variables.length);
      latents = new Vector(variables.length);
      edges = new Vector(variables.length);
      // WHEN_IN_FOCUSED_WINDOW lets Backspace and Delete remove the selection even when the bench
      // itself lacks keyboard focus.
      registerKeyboardAction(this,KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
      registerKeyboardAction(this,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
      updateUI();
      BIN_MARGIN.top += getFontMetrics(getFont()).getHeight();
      // The bin is tall enough for one row of variables plus its margins, and its top margin now
      // includes the label line.
      BIN_HEIGHT = variables[0].getPreferredSize().height + BIN_MARGIN.top + BIN_MARGIN.bottom;
      repaint();
   }
   
   /**
     * Adds the variables to the bench. Each variable reports presses, drags and releases back
     * here, which is how moving and edge drawing work.
     */
   private void addVariables() {
      for(int i = 0; i < variables.length; i++) {
         add(variables[i]);
         variables[i].addPropertyChangeListener(this);
         variables[i].addMouseListener(this);
         variables[i].addMouseMotionListener(this);
         variables[i].setCodebase(codebase);
      }
   }
   
   // =============LISTENING METHODS================================================
   /**
     * Updates when the <CODE>Workbench</CODE> is monitoring a property
     * change. Currently does nothing.
     */
   public void propertyChange(PropertyChangeEvent event) {
      // not needed
   }
   
   /**
     * Invoked by the registered delete and backspace keys; removes the
     * currently selected edge or randomizer.
     *
     * @param event an <CODE>ActionEvent</CODE> object to tell the Workbench to do something.
     */
   public void actionPerformed( ActionEvent event ) {
      // remove selected graphics object
      if(selected == null) return;
      // Removes the selected edge from the drawn list and from the hypothesized graph, so the two
      // stay in step.
      if(selected instanceof WorkbenchEdge) {
         for(int i = edges.size()-1; i >= 0; i--) {
            if(edges.elementAt(i) == selected) {
               edges.removeElement(selected);
               break;
            }
         }
         removeEdgeFromLandevelGraph((WorkbenchEdge)selected);
         selected = null;
         repaint();
         return;
      }
      // Deleting a randomizer clears it from its target variable as well and reports
      // "randomized:<name>" going from true to false.
      if(selected instanceof Randomizer) {
         for(int i = randomizers.size()-1; i >= 0; i--) {
            if(randomizers.elementAt(i) == selected) {
               randomizers.removeElement(selected);
               break;
            }
         }
         WBVariable variable = ((Randomizer)selected).getTarget();
         variable.setRandomizer(null);
         firePropertyChange("randomized:"+variable.getName(),true,false);
         remove((Component)selected);
         selected = null;
         repaint();
         return;
      }
   }
   
   /**
     * Listens for mouse clicks.  Depending on the current tool and the event source,
     * selects edges, adds latents, selects randomizers, sets locks or adds randomizers.
     *
     * @param m a <CODE>MouseEvent</CODE> object to indicate source and parameters of event.
     */
   public void mouseClicked( MouseEvent m ) {
      // Clicks are ignored while the enclosing internal frame is not the selected one.
      if(!acceptEvent()) return;
      // case: clicked on Workbench
      if(m.getSource() instanceof Workbench) {
         // remove selection, if it indeed exists
         if(selected != null) {
            if(selected instanceof WorkbenchEdge)
               ((WorkbenchEdge)selected).setSelected(false);
            else
               if(selected instanceof Randomizer)
                  ((Randomizer)selected).setSelected(false);
            selected = null;
            repaint();
         }
         // if clicked on bin, forget it
         if(bin_rect.contains(m.getPoint())) return;
         // check tool-specific functions
         switch(model.getTool()) {
            // Falls through to ARROW on purpose. Outside setup mode the move tool also selects
            // edges.
            case MOVE:
               // reject if in setup mode
               if(model.getMode() == SETUP_GATHER_MODE) return;
            case ARROW:
               // check if selecting an edge
               selectEdge(m.getPoint());
               break;
            case LATENT:
               addLatent(m.getPoint());
               break;
         }
         // done for any other cases
         firePropertyChange("Performed operation", null, null);
         return;
      }
      // case: clicked on Randomizer
      else if(m.getSource() instanceof Randomizer) {
         // check tool-specific functions
         switch(model.getTool()) {
            // Falls through to RANDOMIZER on purpose. Outside hypothesizing mode the move tool
            // also selects randomizers.
            case MOVE:
               // reject if in hypothesizing mode
               if(model.getMode() == HYPOTHESIZE_PREDICT_MODE) return;
            case RANDOMIZER:
               // select it unless already selected
               Randomizer src = (Randomizer)m.getSource();
               if(src.isSelected()) return;
               if(selected instanceof Randomizer)
                  ((Randomizer)selected).setSelected(false);
               src.setSelected(true);
               selected = src;
               repaint();
               break;
         }
         // done for any other cases
         firePropertyChange("Performed operation", null, null);
         return;
      }
      // case: clicked on Latent, which ignores clicks
      else if(m.getSource() instanceof Latent) {
         return;
      }
      // case: clicked on WBVariable
      else if(m.getSource() instanceof WBVariable ) {
         WBVariable src = (WBVariable)m.getSource();
         // check tool-specific functions
         switch(model.getTool()) {
            // Locks can be set only on variables out of the bin.
            case LOCK:
               // only accept if on workbench
               if(onWorkbench.contains(src)) {
                  getAndSetLock(src);
               }
               break;
            // A variable carries at most one randomizer, and only out of the bin, so a second
            // click or a click in the bin is ignored.
            case RANDOMIZER:
               // do nothing if already randomized or in the bin
               if(src.isRandomized() || !onWorkbench.contains(src)) return;
               addRandomizer(src);
               break;
         }
         // done for any other cases
         firePropertyChange("Performed operation", null, null);
         return;
      }
   }   
   
   /**
     * Listens for mouse dragging.  Depending on the current tool and the current drawing state,
     * either moves the dragged component or extends the edge being drawn.
     *
     * @param m a <CODE>MouseEvent</CODE> object to indicate source and parameters of event.
     */
   public void mouseDragged( MouseEvent m ) {
      // case: on Workbench    
      if(m.getSource() instanceof Workbench) {
         return;
      }
      // case: on Workbench object
      Component comp = (Component)m.getSource();
      // Event points are local to the dragged component. Adding its location converts them to
      // workbench coordinates.
      Point origin = comp.getLocation();
      Point current = m.getPoint();
      switch(model.getTool()) {
         case MOVE:
            // check if drawing edge
            if( drawingEdge ) {
               ((WorkbenchEdge)selected).setEndPoint(origin.x + current.x, origin.y + current.y);
               repaint();
               return;
            }
            // Moves by how far the pointer has travelled since the press. clickPoint is in the
            // same local coordinates, so for a press at (5,5) and a drag to (15,8) the component
            // moves by (10,3).
            comp.setLocation(origin.x + (current.x - clickPoint.x), origin.y + (current.y - clickPoint.y));
            repaint();
            return;
         // With the arrow tool, drags only extend an edge begun in mousePressed.
         case ARROW:
            // graphing
            if( !drawingEdge ) {
               return;
            }
            ((WorkbenchEdge)selected).setEndPoint(origin.x + current.x, origin.y + current.y);
            repaint();
            return;
      }
   }
   
   /**
     * Listens for mouse releases. Depending on the <CODE>Workbench</CODE>'s current tool and
     * source of the <CODE>MouseEvent</CODE> event, finishes a move or an edge.
     *
     * @param m a <CODE>MouseEvent</CODE> object that is invoked when mouse is released
     * <CODE>Component</CODE>s connected to this <CODE>Workbench</CODE>.
     */
   public void mouseReleased( MouseEvent m ) {
      // releasing on workbench so this is handled
      if(m.getSource() instanceof Workbench) {
         return;
      }
      // otherwise we know that it's using a WorkbenchObject
      // simple case: Randomizer
      if(m.getSource() instanceof Randomizer) {
         Randomizer rand = (Randomizer)m.getSource();
         switch(model.getTool()) {
            case MOVE:
               // Pulls the randomizer back inside the bench, then keeps its bottom edge above the
               // bin.
               rand.setLocation(moveOnScreen(rand));
               // set to stay on screen
               Rectangle oldBounds = rand.getBounds();
               // If the bottom would reach into the bin, the top is set to the bin's top minus the
               // randomizer's height.
               oldBounds.y = oldBounds.y + oldBounds.height > getInsets().top +  getBounds().height - BIN_HEIGHT ?
                  getInsets().top + getBounds().height - BIN_HEIGHT - oldBounds.height :
                  oldBounds.y;
               rand.setBounds(oldBounds);
               // reposition self and repaint to take care of edge
               repaint();
               break;
         }
         return;
      }
      // case: Latent
      if(m.getSource() instanceof Latent) {
         Latent latent = (Latent)m.getSource();
         // case for which tool is used
         switch(model.getTool()) {
            case MOVE: 
               // finishing the graphing
               if( drawingEdge ) {
                  drawingEdge = false;
                  boolean onVariable = finishEdge(new Point(m.getPoint().x + latent.getLocation().x, m.getPoint().y + latent.getLocation().y));
                  if(!onVariable) {
                     edges.removeElement(selected);
                     selected = null;
                     repaint();
                  }
                  firePropertyChange("Performed operation", null, null);
                  return;
               }
               // A latent released outside the drawing area is deleted rather than clamped. The
               // area excludes the top label line and the bin.
               movingVariable = false;
               // remove if moved off-screen
               Rectangle bounds = latent.getBounds();
               Insets insets = getInsets();
               Dimension size = getSize();
               if( bounds.x < insets.left + WB_MARGIN.left ||
                  bounds.y < insets.top + WB_MARGIN.top + getFontMetrics(getFont()).getHeight() ||
                  bounds.x + bounds.width > size.width - insets.right - WB_MARGIN.right ||
                  bounds.y + bounds.height > insets.top + size.height - BIN_HEIGHT )
                  removeLatent(latent);
               break;
            case ARROW:
               // finishing the graphing
               if( !drawingEdge) return;
               drawingEdge = false;
               boolean onVariable = finishEdge(new Point(m.getPoint().x + latent.getLocation().x, m.getPoint().y + latent.getLocation().y));
               if(!onVariable) {
                  edges.removeElement(selected);
                  selected = null;
                  repaint();
               }
               firePropertyChange("Performed operation", null, null);
               break;
         }
         return;
      }
      // case: WBVariable
      if(m.getSource() instanceof WBVariable) {
         WBVariable src = (WBVariable)m.getSource();
         // case for which tool is being used
         switch(model.getTool()) {
            case MOVE:  
               // finishing the graphing
               if( drawingEdge ) {
                  drawingEdge = false;
                  boolean onVariable = finishEdge(new Point(m.getPoint().x + src.getLocation().x, m.getPoint().y + src.getLocation().y));
                  if(!onVariable) {
                     edges.removeElement(selected);
                     selected = null;
                     repaint();
                  }
                  firePropertyChange("Performed operation", null, null);
                  return;
               }
               // check whether we're intersecting the bin for on-screen removal
               movingVariable = false;
               // moveOnScreen clamps only to the bin's bottom margin. A variable dropped on the
               // bin still intersects bin_rect and is sent back to its slot.
               src.setLocation(moveOnScreen(src));
               // remove from Workbench if went to bin
               if(src.getBounds().intersects(bin_rect))
                  setOnWorkbench(src, false);
               else
                  setOnWorkbench(src, true);
               repaint();
               break;
            case ARROW:
               // finishing the graphing
               if( !drawingEdge ) return;
               drawingEdge = false;
               boolean onVariable = finishEdge(new Point(m.getPoint().x + src.getLocation().x, m.getPoint().y + src.getLocation().y));
               if(!onVariable) {
                  edges.removeElement(selected);
                  selected = null;
                  repaint();
               }
               firePropertyChange("Performed operation", null, null);
               break;
            
         }
         return;
      }
   }
   
   /**
     * Listens for mouse presses. Depending on the tool used and the source of the
     * <CODE>MouseEvent</CODE>, starts a move or an edge.
     *
     * @param m a <CODE>MouseEvent</CODE> object that is invoked when a mouse is pressed over a
     * <CODE>Component</CODE>s connected to this <CODE>Workbench</CODE>.
     */
   public void mousePressed( MouseEvent m ) {
      // pressing on workbench so this is handled
      if(m.getSource() instanceof Workbench) {
         return;
      }
      // Presses only start work here. Moving and edge drawing continue in mouseDragged and end in
      // mouseReleased.
      switch(model.getTool()) {
         case MOVE:
            // simple case: shift is down in hypothesizing mode
            clickPoint = m.getPoint();
            // Shift plus the move tool in hypothesizing mode draws an edge, like the arrow tool
            // does.
            if(m.isShiftDown() && getMode() == HYPOTHESIZE_PREDICT_MODE) {
               if(selected != null) {
                  ((WorkbenchEdge)selected).setSelected(false);
                  selected = null;
                  repaint();
               }
               // Edges may start only from variables on the bench or from latents, never from the
               // bin.
               if(onWorkbench.contains(m.getSource())) {
                  drawingEdge = true;
                  selected = new WorkbenchEdge((WBVariable)m.getSource(),m.getPoint());
                  edges.addElement(selected);
                  break;
               }
               if(latents.contains(m.getSource())) {
                  drawingEdge = true;
                  selected = new WorkbenchEdge((Latent)m.getSource(),m.getPoint());
                  edges.addElement(selected);
               }
               break;
            }
            // the other case: moving
            if(m.getSource() instanceof WBVariable) {
               movingVariable = true;
               break;
            }
            if(m.getSource() instanceof Latent) {
               movingVariable = true;
            }
            break;
         // Any previous selection is cleared before a new edge starts.
         case ARROW:
            if(selected != null) {
               ((WorkbenchEdge)selected).setSelected(false);
               selected = null;
               repaint();
            }
            if(onWorkbench.contains(m.getSource())) {
               drawingEdge = true;
               // start a new edge at the pressed point; its end is set later
               selected = new WorkbenchEdge((WBVariable)m.getSource(),m.getPoint());
               edges.addElement(selected);
               break;
            }
            if(latents.contains(m.getSource())) {
               drawingEdge = true;
               selected = new WorkbenchEdge((Latent)m.getSource(),m.getPoint());
               edges.addElement(selected);
            }
            break;
      }
   }
   
   /**
     * This <CODE>Workbench</CODE> consumes all mouse-moved events.
     *
     * @param m a <CODE>MouseEvent</CODE> object to indicate source and parameters of event.
     */
   public void mouseMoved( MouseEvent m ) {
      // Consumed so plain pointer motion over children goes no further.
      m.consume();
   }   
   
   /**
     * Listens for reported mouseEnters of objects in this <CODE>Workbench</CODE>.<BR><BR>
     * Highlights the entered object's label.
     *
     * @param m a <CODE>MouseEvent</CODE> object to indicate source and parameters of event.
     */
   public void mouseEntered( MouseEvent m ) {
      // redundant if doing stuff
      if(movingVariable) return;
      // variable enter -> highlight
      if(m.getSource() instanceof WBVariable) {
         ((WBVariable)m.getSource()).setHighlight(true);
         ((WBVariable)m.getSource()).repaint();
         return;
      }
      // latent enter -> "      "
      if(m.getSource() instanceof Latent) {
         ((Latent)m.getSource()).setHighlight(true);
         ((Latent)m.getSource()).repaint();
         return;
      }
   }
   
   /**
     * Listens for reported mouseExits of objects in this <CODE>Workbench</CODE>.
     *
     * Removes the highlight from the exited object's label.
     *
     * @param m a <CODE>MouseEvent</CODE> object to indicate source and parameters of event.
     */
   public void mouseExited( MouseEvent m ) {
      // While moving, enter and exit events are ignored, so the dragged item keeps its highlight
      // state.
      if(movingVariable) return;
      // variable exit -> undo highlight
      if(m.getSource() instanceof WBVariable) {
         ((WBVariable)m.getSource()).setHighlight(false);
         ((WBVariable)m.getSource()).repaint();          
         return;
      }
      // latent exit -> "      "
      if(m.getSource() instanceof Latent) {
         ((Latent)m.getSource()).setHighlight(false);
         ((Latent)m.getSource()).repaint();
         return;
      }
   }
   
   // ===============HELPER METHODS===============================
   /**
     * Loop on the <CODE>JInternalFrame</CODE>s parents of this <CODE>Workbench</CODE> for
     * processing relevant <CODE>MouseEvent</CODE>s.
     *
     * @return a <CODE>boolean</CODE> value which confirms acceptance.
     */
   private boolean acceptEvent() {
      // The nearest JInternalFrame ancestor decides. Outside any internal frame every event is
      // accepted.
      for( Container p = this.getParent(); p != null; p = p.getParent() )
         if( p instanceof JInternalFrame ) {
            return ((JInternalFrame)p).isSelected();
         }
      return true;
   }
   
   /**
     * Selects an <CODE>Edge</CODE> in this <CODE>Workbench</CODE> based on a <CODE>Point</CODE>
     * at which a <CODE>MouseEvent</CODE> occurred.  If none is selected, clears current
     * selection.
     *
     * @param p a <CODE>Point</CODE> in the Workbench at where the "user clicked".
     */
   private void selectEdge(Point p) {
      // Repaints only if something changed: either a selection was cleared or a new edge was
      // chosen.
      boolean needsRepaint = false;
      if(selected != null) {
         ((WorkbenchEdge)selected).setSelected(false);
         selected = null;
         needsRepaint = true;
      }
      // Searched from last added to first, so among overlapping edges the newest one wins.
      for(int i = edges.size()-1; i >= 0; i--) {
         WorkbenchEdge edge = ((WorkbenchEdge)edges.elementAt(i));
         if( edge.getSleeve().contains(p) ) {
            edge.setSelected(true);
            selected = edge;
            repaint();
            return;
         }
      }  
      if(needsRepaint) repaint();
   }
   
   /**
     * Adds a new <CODE>Latent</CODE> to the <CODE>Workbench</CODE> at a specified position.
     *
     * @param p a <CODE>Point</CODE> representing the <CODE>Latent</CODE>'s upper-left corner
     * position on the <CODE>Workbench</CODE>.
     */
   private void addLatent(Point p) {
      // Names run L0, L1, L2 and so on. The counter only increases, so a removed latent's name is
      // not handed out again.
      Latent latent = new Latent("L" + String.valueOf(numCreatedLatents++));
      latents.addElement(latent);
      add(latent);
      model.addLatent(latent.getName());
      latent.setBounds(p.x, p.y, latent.getPreferredSize().width, latent.getPreferredSize().height);
      latent.addMouseListener(this);
      latent.addMouseMotionListener(this);
      latent.addPropertyChangeListener(this);
      repaint();
   }
   
   /**
     * Removes a <CODE>Latent</CODE> from the <CODE>Workbench</CODE>.
     *
     * @param l a <CODE>Latent</CODE> object already on the <CODE>Workbench</CODE>.
     */
   private void removeLatent(Latent l) {
      // Edges are scanned from the end so that removing one does not skip the next.
      latents.removeElement(l);
      remove(l);
      for(int i = edges.size()-1; i >= 0; i--) {
         WorkbenchEdge e = (WorkbenchEdge)edges.elementAt(i);
         if(e.getFromObject() == l || e.getToObject() == l)
            edges.removeElement(e);
      }
      model.removeLatent(l.getName());
      l = null;
      repaint();
   }
   
   /**
     * Adds a <CODE>Randomizer</CODE> to the specified <CODE>WBVariable</CODE>.
     *
     * @param src a <CODE>WBVariable</CODE> already on the <CODE>Workbench</CODE> to add a
     * <CODE>Randomizer</CODE> to.
     */
   private void addRandomizer(WBVariable src) {
      // A lock and a randomizer are exclusive. Any lock is released and reported before the
      // randomizer is attached.
      if(src.isLocked()) {
         String oldLockValue = src.getActiveValue();
         src.setLocked(false);
         src.setActiveValue(null);
         firePropertyChange("lock:"+src.getName(), oldLockValue, null);
         src.setSize(src.getPreferredSize());
         src.repaint();
      }
      Randomizer random = new Randomizer(src);
      random.setCodebase(codebase);      
      randomizers.addElement(random);
      src.setRandomizer(random);
      add(random);
      Rectangle srcBounds = src.getBounds();
      // The randomizer is placed 10 pixels to the right of its variable at the same height.
      random.setBounds(srcBounds.x + srcBounds.width + 10, srcBounds.y, random.getPreferredSize().width, random.getPreferredSize().height);
      random.addMouseListener(this);
      random.addMouseMotionListener(this);
      random.addPropertyChangeListener(this);
      repaint();
      // Fired last so listeners see the randomizer already attached.
      firePropertyChange("randomized:"+src.getName(), false, true);
   }
   
   /**
     * Gets the lock value for the <CODE>WBVariable</CODE> from input and tells the <CODE>
     * Workbench</CODE> to setLock.
     *
     * @param src a <CODE>WBVariable</CODE> object already on this <CODE>Workbench</CODE>
     * on which to give a lock.
     */
   private void getAndSetLock(WBVariable src) {
      // The dialog offers the variable's values plus an extra "Unlocked" entry and preselects the
      // current state.
      String oldLockValue = src.getActiveValue();
      String preset = oldLockValue == null ? "Unlocked" : oldLockValue;
      String[] shortValues = src.getValues();
      String[] values = new String[shortValues.length+1];
      System.arraycopy(shortValues, 0, values, 0, shortValues.length);
      values[shortValues.length] = "Unlocked";
      String newValue = (String)JOptionPane.showInternalInputDialog(
         this,
         "Set the lock value:",
         "Lock value",
         JOptionPane.QUESTION_MESSAGE,
         null,
         values,
         preset
      );
      // A cancelled dialog returns null, and choosing the current state changes nothing.
      if( newValue == null ) return;
      if(newValue.equals(preset)) return;
      if(newValue.equals("Unlocked")) {
         setLock(src, null); 
      }
      else {
         setLock(src, newValue);
      }
      // Hands focus back to the frame after the dialog.
      if(getParent() instanceof JInternalFrame)
         getParent().requestFocus();
   }   
   
   /**
     * Sets the given <CODE>WBVariable</CODE>'s <CODE>String</CODE> value.  If <CODE>null</CODE>
     * is given, rescinds the <CODE>WBVariable</CODE>'s <CODE>Lock</CODE>.
     *
     * @param src a <CODE>WBVariable</CODE> which to alter.
     * @param newValue a <CODE>String</CODE> representation of the <CODE>WBVariable</CODE>'s
     * value. Null to indicate rescinding the <CODE>Lock</CODE> instead.
     */
   private void setLock(WBVariable src, String newValue) {
      // Read before anything changes so the lock event carries the previous value.
      String oldLockValue = src.getActiveValue();
      // Setting or clearing a lock always drops any randomizer, keeping the two exclusive.
      if(src.isRandomized()) {
         Randomizer rand = src.getRandomizer();
         randomizers.removeElement(rand);
         remove(rand);
         src.setRandomizer(null);
         firePropertyChange("randomized:"+src.getName(), true, false);
      }
      if(newValue == null) {
         src.setLocked(false);
         src.setActiveValue(null);
         firePropertyChange("lock:"+src.getName(), oldLockValue, null);
      }
      else {
         src.setLocked(true);
         src.setActiveValue(newValue);
         firePropertyChange("lock:"+src.getName(), oldLockValue, newValue);
      }
      // A lock changes the variable's preferred size, so it is resized to fit.
      src.setSize(src.getPreferredSize());
      src.repaint();
      repaint();
   }
   
   /**
     * Determines if the Component in the <CODE>Workbench</CODE> is on-screen in the
     * <CODE>Workbench</CODE>.  If not, repositions it such that it can be seen.
     * @param src a generic type <CODE>Component</CODE> object to move on-screen.
     * @return a <CODE>Point</CODE> object representing the desired on-screen location for
     * the <CODE>Component</CODE>.
     */
   private Point moveOnScreen(Component src) {
      // Works on a copy of the bounds; the caller decides whether to apply the returned point.
      Rectangle bounds = src.getBounds();
      Dimension size = getSize();
      Insets insets = getInsets();
      FontMetrics fm = getFontMetrics(getFont());
      if(bounds.x < insets.left + WB_MARGIN.left)
         bounds.x = insets.left + WB_MARGIN.left;
      // The top limit leaves room for the workbench label line.
      if(bounds.y < insets.top + WB_MARGIN.top + fm.getHeight())
         bounds.y = insets.top + WB_MARGIN.top + fm.getHeight();
      if(bounds.x + bounds.width > size.width - insets.right - WB_MARGIN.right)
         bounds.x = size.width - insets.right - WB_MARGIN.right - bounds.width;
      // The bottom limit is the component's bottom margin, not the bin top, so items may end up
      // overlapping the bin.
      if(bounds.y + bounds.height > size.height - insets.bottom - BIN_MARGIN.bottom)
         bounds.y = size.height - bounds.height - insets.bottom - BIN_MARGIN.bottom;
      return new Point(bounds.x,bounds.y);
   }
   
   /**
     * Sets a <CODE>WBVariable</CODE> on the <CODE>Workbench</CODE> based on the given
     * <CODE>boolean</CODE> value.
     *
     * @param src a <CODE>WBVariable</CODE> object on the <CODE>Workbench</CODE>.
     * @param on <CODE>true</CODE> to put the variable on the workbench, <CODE>false</CODE>
     * to put it back into the bin.
     */
   private void setOnWorkbench(WBVariable src, boolean on) {
      // Tells listeners whether the variable was on the bench before the call.
      boolean previouslyOn = false;
      // Returning to the bin undoes everything attached to the variable: its lock, its edges in
      // both lists and its randomizer.
      if(!on) {
         if(onWorkbench.contains(src)) {
            previouslyOn = true;
            onWorkbench.removeElement(src);
            // unlock the variable
            if(src.isLocked()) {
               String oldVal = src.getActiveValue();
               src.setLocked(false);
               src.setActiveValue(null);
               firePropertyChange("lock:"+src.getName(), oldVal, null);
            }
            // remove any attached edges
            for(int i = edges.size()-1; i >= 0; i--) {
               WorkbenchEdge check = (WorkbenchEdge)edges.elementAt(i);
               if(src == check.getFromObject() || src == check.getToObject()) {
                  edges.removeElement(check);
                  removeEdgeFromLandevelGraph( check );
               }
            }
            // destroy any attached randomizers
            if(src.isRandomized()) {
               Randomizer rand = src.getRandomizer();
               randomizers.removeElement(rand);
               remove(rand);
               src.setRandomizer(null);
               firePropertyChange("randomized:"+src.getName(), true, false);
            }
         }
         // A binned variable always goes back to the slot matching its array index. With var_width
         // 78, index 2 sits 3 + 156 pixels from the bin's left edge.
         int i;
         for(i = 0; i < variables.length; i++)
            if(variables[i] == src) break;
         // set to its place
         src.setBounds(bin_rect.x + BIN_MARGIN.left + var_width * i, bin_rect.y + BIN_MARGIN.top,
            var_width - VARIABLE_SEPARATION , variables[0].getPreferredSize().height);
         firePropertyChange("onWorkbench:"+src.getName(), previouslyOn, false);
         return;
      }
      // Putting a variable on the bench twice is harmless; only the event is fired again.
      if(onWorkbench.contains(src)) {
         // already on the workbench
         previouslyOn = true;
      }
      else {
         onWorkbench.addElement(src);
         // shrink to preferred size around the current center
         Rectangle bounds = src.getBounds();
         Dimension size = src.getPreferredSize();
         // Shrinks from the bin slot size to preferred size around the same centre. A 75-wide slot
         // and a 50-wide preferred width move x right by 12.
         bounds.x += (bounds.width - size.width)/2;
         bounds.y += (bounds.height - size.height)/2;
         bounds.width = size.width;
         bounds.height = size.height;
         src.setBounds(bounds);
      }
      firePropertyChange("onWorkbench:"+src.getName(), previouslyOn,true);
   }   
   
   /**
     * Connects the selected <CODE>WorkbenchEdge</CODE> to the variable or latent
     * at the given point, if there is one other than the edge's start.
     *
     * @param p a <CODE>Point</CODE> which to check for the ending of the <CODE>WorkbenchEdge</CODE> to.
     * @return a <CODE>boolean</CODE> value indicating if the edge was connected.
     */
   private boolean finishEdge(Point p) {
      // Variables are tested before latents, and the first item containing the point gets the
      // edge.
      WBVariable target;
      target = null;
      for(int i = 0; i < onWorkbench.size(); i++) {
         target = (WBVariable)onWorkbench.elementAt(i);
         if(target.getBounds().contains(p)) {
            // check for self-looping edges
            if(((WorkbenchEdge)selected).getFromObject() == target) return false;
            ((WorkbenchEdge)selected).setToObject(target);
            // add to LandevelGraph
            addEdgeToLandevelGraph((WorkbenchEdge)selected);
            // On success the finished edge is left unselected.
            selected = null;
            repaint();
            return true;
         }
      }
      Latent l;
      l = null;
      for(int i = 0; i < latents.size(); i++) {
         l = (Latent)latents.elementAt(i);
         if(l.getBounds().contains(p)) {
            if(((WorkbenchEdge)selected).getFromObject() == l ) return false;
            ((WorkbenchEdge)selected).setToObject(l);
            addEdgeToLandevelGraph((WorkbenchEdge)selected);
            selected = null;
            repaint();
            return true;
         }
      }
      return false;
   }
   
   /**
     * Tells the <CODE>Workbench</CODE> to perform an experiment on the current
     * <CODE>WorkbenchModel</CODE> given the current <CODE>Workbench</CODE>
     * setup.
     *
     * @param sampleSize an <CODE>int</CODE> representation of the sample size of
     * the experiment.
     * @return a new <CODE>DataTableModel</CODE> representing the data collected
     * from the experiment.
     */
   public DataTableModel performExperiment(int sampleSize) {
      // A screenshot is stored for every experiment, so index k in screenShots matches the k-th
      // experiment run.
      screenShots.addElement(createScreenShot());
      // Works on a clone so the model's own net keeps its original parameters.
      BayesNetIM manip = (BayesNetIM)model.getBayesNet().clone();
      // locked variables get all probability on the locked value, randomized ones a uniform distribution
      for( int i = 0; i < variables.length; i++ ) {
         // Locked variables put probability 1 on every parameter whose name contains "name=value"
         // and 0 on all others. Locking X to "hi" sets each parameter named with "X=hi" to 1.
         if( variables[i].isLocked() ) {
            Node n = manip.getGraph().getNodeFor(variables[i].getName());
            Iterator params = manip.parameterIterator(n);
            Vector probs = new Vector();
            String lock = variables[i].getActiveValue();
            while( params.hasNext() ) {
               Parameter p = (Parameter)params.next();
               // Only the variable's own locked value, "Pr( A=on | ..." or "Pr( A=on )", gets one.
               String own = "Pr( " + variables[i].getName() + '=' + lock;
               if( p.getName().startsWith(own + " | ") || p.getName().equals(own + " )") )
                  probs.add(new Float(1.0));
               else
                  probs.add(new Float(0.0));
            }
            // Fresh iterator, since the first one was used up while building the probabilities.
            params = manip.parameterIterator(n);
            manip.setParameterProb(params, probs.iterator());
         }
         else
            if( variables[i].isRandomized() ) {
               // Randomized variables get the same probability on every parameter. A node with 4
               // parameters gets 0.25 on each.
               Node n = manip.getGraph().getNodeFor(variables[i].getName());
               Iterator params = manip.parameterIterator(n);
               int paramSize = 0;
               while( params.hasNext() ) {
                  params.next();
                  paramSize++;
               }
               Float f = new Float(1.0/(float)paramSize);
               Vector probs = new Vector();
               for( int j = 0; j < paramSize; j++)
                  probs.add(f);
               params = manip.parameterIterator(n);
               manip.setParameterProb(params, probs.iterator());
            }
      }
      // now we are set for getting the sims
      TableModel tm = manip.simulateData(sampleSize);
      Vector vars = new Vector();
      Vector data = new Vector();
      for( int i = 0; i < tm.getRowCount(); i++)
         data.add(new Vector());
      // Columns are visited from last to first, so the returned variables come in reverse column
      // order.
      for( int i = tm.getColumnCount()-1; i >= 0; i-- ) {
         String colName = tm.getColumnName(i);
         int j = 0;
         // Finds the bench variable whose name matches the column.
         for( ; j < variables.length && !variables[j].getName().equals(colName); j++);
         // Only variables on the bench appear in the returned data. Binned ones are simulated but
         // dropped.
         if( onWorkbench.contains(variables[j]) ) {
            TextVariable tv = new TextVariable(variables[j].getName(), variables[j].getValues());
            vars.add(tv);
            for( int r = 0; r < tm.getRowCount(); r++)
               ((Vector)data.elementAt(r)).add(tm.getValueAt(r, i));
         }
      }
      return new DataTableModel(data, vars);
   }
   
   /**
     * Adds an edge to the <CODE>LandevelGraph</CODE>.
     * @param edge a <CODE>WorkbenchEdge</CODE> object which to "load" into the <CODE>LandevelGraph</CODE>.
     */
   private void addEdgeToLandevelGraph(WorkbenchEdge edge) {
      // An edge end is either a WBVariable or a Latent, and the graph identifies it by name.
      String fromName = (edge.getFromObject() instanceof WBVariable ?
         ((WBVariable)edge.getFromObject()).getName() :
         ((Latent)edge.getFromObject()).getName());
      String toName = (edge.getToObject() instanceof WBVariable ?
         ((WBVariable)edge.getToObject()).getName() :
         ((Latent)edge.getToObject()).getName());
      model.addEdge(fromName, toName);
      firePropertyChange("edgeadded", fromName, toName);
   }
   
   /**
     * Removes an edge from the <CODE>LandevelGraph</CODE>.
     *
     * @param edge a <CODE>WorkbenchEdge</CODE> object which to "unload" from the <CODE>LandevelGraph</CODE>.
     */
   private void removeEdgeFromLandevelGraph(WorkbenchEdge edge) {
      String fromName = (edge.getFromObject() instanceof WBVariable ?
         ((WBVariable)edge.getFromObject()).getName() :
         ((Latent)edge.getFromObject()).getName());
      String toName = (edge.getToObject() instanceof WBVariable ?
         ((WBVariable)edge.getToObject()).getName() :
         ((Latent)edge.getToObject()).getName());
      model.removeEdge(fromName, toName);
      firePropertyChange("edgeremoved", fromName, toName);
   }
   
   /**
     * Creates a <CODE>ScreenShot</CODE> representation of the <CODE>Workbench</CODE>.
     *
     * @return a <CODE>ScreenShot</CODE> representation of this <CODE>Workbench</CODE>.
     */
   private ScreenShot createScreenShot() {
      return new ScreenShot(this);
   }
   
   /**
     * Loads a <CODE>ScreenShot</CODE> into the <CODE>Workbench</CODE>.
     *
     * @param ss a <CODE>ScreenShot</CODE> object to load into this <CODE>Workbench</CODE>.
     */
   private void loadScreenShot(ScreenShot ss) {
      // The edge list and the hypothesized graph are cleared first, so the edges loaded below are
      // the only ones.
      edges = new Vector();
      model.resetLandevelGraph();
      // remove current selection
      if(selected != null) {
         if(selected instanceof WorkbenchEdge)
            ((WorkbenchEdge)selected).setSelected(false);
         else
            if(selected instanceof Randomizer)
               ((Randomizer)selected).setSelected(false);
         // The selection is dropped before items are removed, so nothing deleted stays selected.
         selected = null;
      }
      // remove latents
      for(int i = latents.size()-1; i >= 0; i--)
         removeLatent((Latent)latents.elementAt(i));
      // step 1: set variables
      for(int i = 0; i < variables.length; i++) {
         variables[i].setLocation(ss.getVariableLocation(i));
         // Same clamping as a mouse release, so a saved spot in the bin puts the variable back in
         // the bin.
         variables[i].setLocation(moveOnScreen(variables[i]));
         // remove from workbench if went to bin
         if(variables[i].getBounds().intersects(bin_rect))
            this.setOnWorkbench(variables[i], false);
         else {
            this.setOnWorkbench(variables[i], true);
            String setup = ss.getVariableSetup(i);
            // A null setup means neither locked nor randomized. setLock with null also removes any
            // randomizer.
            if(setup == null)
               this.setLock(variables[i], null);
            else
               if(setup.equals("*****RANDOMIZED*****")) {
                  if(!variables[i].isRandomized())
                     this.addRandomizer(variables[i]);
               }
               else {            
                  this.setLock(variables[i], setup);
               }
         }
      }
      // step 2: set latents
      Hashtable lats = ss.getLatents();
      Enumeration keys = lats.keys();
      // Latents are rebuilt under their saved names before any edges, because latent edges are
      // resolved by name.
      while(keys.hasMoreElements()) {
         String k = (String)keys.nextElement();
         Latent l = new Latent(k);
         latents.addElement(l);
         add(l);
         model.addLatent(l.getName());
         l.setBounds((Rectangle)lats.get(k));
         l.addMouseListener(this);
         l.addMouseMotionListener(this);
         l.addPropertyChangeListener(this);
      }
      // step 3: edges
      Vector edgesToLoad = ss.getEdgesVector();
      // Added in reverse order of the saved vector.
      for(int i = edgesToLoad.size()-1; i >= 0; i--) {
         edges.addElement(edgesToLoad.elementAt(i));
         addEdgeToLandevelGraph((WorkbenchEdge)edgesToLoad.elementAt(i));
      }
      // step 3.5: latent edges
      Vector lEdgesToLoad = ss.getLatentEdgesVector();
      for(int i = lEdgesToLoad.size()-1; i >= 0; i--) {
         // The delimiters are the characters '-' and '>' taken separately, so a name containing
         // either would split into extra tokens.
         StringTokenizer st = new StringTokenizer((String)lEdgesToLoad.elementAt(i), "->");
         String from = st.nextToken();
         String to = st.nextToken();
         WorkbenchObject fromObj = null;
         // Latent ends carry this prefix, which is stripped before the name lookup.
         if(from.startsWith("*****LATENT*****")) {
            String newFrom = from.substring("*****LATENT*****".length());
            for(int j = latents.size()-1; j >= 0; j--) 
               if(newFrom.equals(((Latent)latents.elementAt(j)).getName())) {
                  fromObj = (WorkbenchObject)latents.elementAt(j);
                  break;
               }
         }
         else
            for(int j = 0; j < variables.length; j++)
               if(from.equals(variables[j].getName())) {
                  fromObj = variables[j];
                  break;
               }
         WorkbenchObject toObj = null;
         if(to.startsWith("*****LATENT*****")) {
            String newTo = to.substring("*****LATENT*****".length());
            for(int j = latents.size()-1; j >= 0; j--) 
               if(newTo.equals(((Latent)latents.elementAt(j)).getName())) {
                  toObj = (WorkbenchObject)latents.elementAt(j);
                  break;
               }
         }
         else
            for(int j = 0; j < variables.length; j++)
               if(to.equals(variables[j].getName())) {
                  toObj = variables[j];
                  break;
               }
         WorkbenchEdge e = new WorkbenchEdge(fromObj,toObj);
         edges.add(e);
         addEdgeToLandevelGraph(e);
      }
      // step 4: set components by current mode
      boolean b = getMode() == HYPOTHESIZE_PREDICT_MODE;
      for(int i = edges.size()-1; i >= 0; i--)
        ((WorkbenchEdge)edges.elementAt(i)).setEnabled(b);
      for(int i = 0; i < variables.length; i++)
         variables[i].setExperimenting(!b);
      for(int i = latents.size()-1; i >= 0; i--)
         ((Latent)latents.elementAt(i)).setExperimenting(!b);
      for(int i = randomizers.size()-1; i >= 0; i--)
        ((Randomizer)randomizers.elementAt(i)).setExperimenting(!b);
      // step 5: repaint myself
      repaint();
   }
   
   /**
     * Loads a <CODE>ScreenShot</CODE> into the <CODE>Workbench</CODE> based
     * on an indexed <CODE>Vector</CODE> screenShots spot.
     *
     * @param index an <CODE>int</CODE> value representing the index of the <CODE>Vector</CODE>
     * screenShots.
     */
   public void loadScreenShot(int index) {
      loadScreenShot((ScreenShot)screenShots.elementAt(index));
   }
   
   /**
     * Sets the <CODE>Workbench</CODE> and its variables to
     * the <CODE>Cursor</CODE> given.
     *
     * @param cursor a <CODE>Cursor</CODE> object to use on this
     * <CODE>Workbench</CODE>.
     */
   public void changeCursor(Cursor cursor) {
      setCursor(cursor);
      for(int i = 0; i < variables.length; i++)
         variables[i].setCursor(cursor);
   }
   
   /**
     * Gets a <CODE>String</CODE> array representing the Nodes currently
     * onWorkbench.
     *
     * @return a <CODE>String[]</CODE> variable list.
     */
   public String[] getOnWorkbenchVariableNames() {
      String[] names = new String[onWorkbench.size()];
      for(int i = 0; i < names.length; i++)
         names[i] = ((WBVariable)onWorkbench.elementAt(i)).getName();
      return names;
   }
   
   /**
    * Gets a <CODE>WBVariable</CODE> array representing the <CODE>WBVariables</CODE>
    * currently on the <CODE>Workbench</CODE>.
    * 
    * @return an <CODE>WBVariable</CODE> array representing the variables currently
    * on the <CODE>Workbench</CODE>.
    */
   public WBVariable[] getOnWorkbenchVariables() {
      WBVariable[] vars = new WBVariable[onWorkbench.size()];
      for(int i = 0; i < vars.length; i++)
         vars[i] = (WBVariable)onWorkbench.elementAt(i);
      return vars;
   }
   
   /**
     * Gets a <CODE>String</CODE> array representing the Nodes currently
     * Locked and, hence, in the experiment as locked values.
     *
     * @return a <CODE>String[]</CODE> variable list.
     */
   public String[] getLockedVariableNames() {
      Vector locks = new Vector();
      // Scans from the end, so names come out in reverse bench order.
      for(int i = onWorkbench.size()-1; i >= 0; i--)
         if(((WBVariable)onWorkbench.elementAt(i)).isLocked())
            locks.addElement(onWorkbench.elementAt(i));
      String[] locked = new String[locks.size()];
      for(int i = 0; i < locked.length; i++) 
         locked[i] = ((WBVariable)locks.elementAt(i)).getName();
      return locked;
   }
   
   /**
     * Gets a <CODE>String</CODE> array representation of the Nodes
     * currently randomized in the experiment.
     *
     * @return a <CODE>String[]</CODE> variable list.
     */
   public String[] getRandomizedVariableNames() {
      String[] rands = new String[randomizers.size()];
      // Names come out in the same order as the randomizers list.
      for(int i = randomizers.size()-1; i >= 0; i--)
         rands[i] = ((Randomizer)randomizers.elementAt(i)).getTarget().getName();
      return rands;
   }
   
   /**
     * Gets an <CODE>Image</CODE> representing the <CODE>Workbench</CODE>
     * with current edges and Nodes, Latents, and annotations down.
     *
     * @return an <CODE>Image</CODE> representation of this <CODE>Workbench</CODE>.
     */
   public Image getWorkbenchImage() {
      return getWorkbenchImage(false);
   }
   
   /**
     * Gets an <CODE>Image</CODE> representing the <CODE>Workbench</CODE>
     * without edges and Latents and without annotations.
     *
     * @return and <CODE>Image</CODE> representation of this <CODE>Workbench</CODE>
     * without these items and concepts.
     */
   public Image getExperimentalSetupImage() {
      return getWorkbenchImage(true);
   }
   
   private Image getWorkbenchImage(boolean expSetup) {
      // Returns null when nothing is on the bench.
      if(onWorkbench.size() == 0) return null;
      // Starts at the full size and at 0 so the min and max below give the bounding box of all
      // included items.
      int x1 = this.getWidth();
      int y1 = this.getHeight();
      int x2 = 0;
      int y2 = 0;
      Vector rects = new Vector();
      for(int i = onWorkbench.size()-1; i >= 0; i--) {
         Rectangle bounds = ((WBVariable)onWorkbench.elementAt(i)).getBounds();
         x1 = Math.min(x1, bounds.x);
         y1 = Math.min(y1, bounds.y);
         x2 = Math.max(x2, bounds.x+bounds.width);
         y2 = Math.max(y2, bounds.y+bounds.height);
         rects.add(bounds.clone());
      }
      for(int i = randomizers.size()-1; i >= 0; i--) {
         Rectangle bounds = ((Randomizer)randomizers.elementAt(i)).getBounds();
         x1 = Math.min(x1, bounds.x);
         y1 = Math.min(y1, bounds.y);
         x2 = Math.max(x2, bounds.x+bounds.width);
         y2 = Math.max(y2, bounds.y+bounds.height);
         rects.add(bounds.clone());
      }
      // The experimental setup image leaves out latents.
      if(!expSetup)
         for(int i = latents.size()-1; i >= 0; i--) {
            Rectangle bounds = ((Latent)latents.elementAt(i)).getBounds();
            x1 = Math.min(x1, bounds.x);
            y1 = Math.min(y1, bounds.y);
            x2 = Math.max(x2, bounds.x+bounds.width);
            y2 = Math.max(y2, bounds.y+bounds.height);
            rects.add(bounds.clone());
         }
      // The origin is one pixel above and left of the bounding box.
      Point origin = new Point(x1-1, y1-1);
      int[][] shift_len = new int[rects.size()][2];
      for(int i = rects.size()-1; i >= 0; i--) {
         Rectangle r = (Rectangle)rects.elementAt(i);
         r.translate(-origin.x, -origin.y);
         // Each rectangle stores the negated offset from the origin. Adding a fraction of it moves
         // the rectangle that fraction of the way toward the origin.
         shift_len[i][0] = -r.x;
         shift_len[i][1] = -r.y;
      }
      // now we see how small we can make this: till certain shift or elements get too close
      int width = x2 - x1 + 2;
      int height = y2 - y1 + 2;
      double mult = 1.0;      
      int MIN_SHIFT = 5;
      int MIN_DIST = 40;
      // Step n tries moving every item a further 1/2^n of its offset toward the origin. It stops
      // once width or height divided by 2^n is 5 or less, so a 200-pixel box tries n = 1 to 5.
      for(int n = 1; width/(1 << n) > MIN_SHIFT && height/(1 << n) > MIN_SHIFT; n++) {
         for(int i = rects.size()-1; i >= 0; i--) {
            Rectangle r = (Rectangle)rects.elementAt(i);
            r.translate(shift_len[i][0]/(1 << n),shift_len[i][1]/(1 << n));
         }
         // now test if feasible
         boolean tooClose = false;
         for(int i = rects.size()-1; i > 0; i--)
            for(int j = i-1; j >= 0; j--) {
               Rectangle r1 = (Rectangle)rects.elementAt(i);
               Rectangle r2 = (Rectangle)rects.elementAt(j);
               // Each rectangle is grown by 20 pixels on every side, so two items closer than 40
               // pixels count as too close.
               Rectangle exR1 = new Rectangle(r1.x-MIN_DIST/2,r1.y-MIN_DIST/2,r1.width+MIN_DIST,r1.height+MIN_DIST);
               Rectangle exR2 = new Rectangle(r2.x-MIN_DIST/2,r2.y-MIN_DIST/2,r2.width+MIN_DIST,r2.height+MIN_DIST);
               if(exR1.intersects(exR2)) {
                  tooClose = true;
                  break;
               }
            }
         // A rejected step is undone using the same integer shift, so the rectangles return
         // exactly to their previous places.
         if(tooClose) {
            // send it back and don't add to the multiplier
            for(int i = rects.size()-1; i >= 0; i--) {
               Rectangle r1 = (Rectangle)rects.elementAt(i);
               // An accepted step lowers the drawing scale by the same fraction. If n = 1 and n =
               // 2 both pass, mult is 1 - 0.5 - 0.25 = 0.25, and an item 100 pixels from the
               // origin ends 25 pixels away.
               r1.translate(-shift_len[i][0]/(1 << n), -shift_len[i][1]/(1 << n));
            }
         }
         else {
            // shift accepted: reduce the scale factor accordingly
            mult -= 1/Math.pow(2.0,n);
         }
      }
      // make the image       
      int xMax = 0;
      // The image is sized to the moved rectangles, not to the original box.
      int yMax = 0;
      for(int i = rects.size()-1; i >= 0; i--) {
         Rectangle r = (Rectangle)rects.elementAt(i);
         xMax = Math.max(xMax, r.x+r.width);
         yMax = Math.max(yMax, r.y+r.height);
      }
      width = xMax+1;
      height = yMax+1;
      Image benchIm = createImage(width, height);
      Graphics g = benchIm.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0,0,width,height);
      ((WorkbenchUI)ui).drawWorkbenchImage(g, origin, mult, expSetup, this);
      g.dispose();
      return benchIm;
   }
   
   /**
     * Clones the <CODE>WorkbenchEdge</CODE> <CODE>Vector</CODE> and returns.
     *
     * @return a cloned Vector of WorkbenchEdges.
     */
   public Vector getClonedEdgesVector() {
      // Edges are cloned one by one, so changing an edge in the returned vector leaves the bench's
      // own edges unchanged.
      Vector cl = new Vector(edges.size());
      for(int i = 0; i < edges.size(); i++)
         cl.addElement(((WorkbenchEdge)edges.elementAt(i)).clone());
      return cl;
   }
   
   // ===================GET METHODS====================
   /** Returns the PREFERRED <CODE>Dimension</CODE> of this <CODE>Workbench</CODE>.*/
   public Dimension getPreferredSize() { return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);}
   /** Returns the MINIMUM <CODE>Dimension</CODE> of this <CODE>Workbench</CODE>.*/
   public Dimension getMinimumSize() { return new Dimension(MINIMUM_WIDTH, BIN_HEIGHT);}
   /** Returns the height of the variable bin.*/
   public int getBinHeight() { return BIN_HEIGHT;}
   /** Returns whether this is OPAQUE.*/
   public boolean isOpaque() { return true;}
   /** Returns the WB MARGIN Insets.*/
   public Insets getWorkbenchMargin() { return WB_MARGIN;}
   /** Returns the bin MARGIN Insets.*/
   public Insets getBinMargin() { return BIN_MARGIN;}
   /** Returns the width of the bin's divider.*/
   public int getBinDividerWidth() { return BIN_DIVIDER_WIDTH;}
   /** Returns the BIN LABEL.*/
   public String getBinLabel() { return BIN_LABEL;}
   /** Returns the WORKBENCH LABEL.*/
   public String getWorkbenchLabel() { return WORKBENCH_LABEL;}
   /** Sets the icon at the variable's index.*/
   public void setVariableIcon(int index, Icon icon) {variables[index].setNameIcon(icon);}
   /** Sets the icon for the variable with given name.*/
   public void setVariableIcon(String name, Icon icon) {
      for(int i = 0; i < variables.length; i++)
         if(variables[i].getName().equals(name)) {
            variables[i].setNameIcon(icon);
            break;
         }
   }   
   // ===============LAYOUT METHODS=================================
   /**
     * Lays out the variables, randomizers and latents of this <CODE>Workbench</CODE>,
     * keeping them on-screen and placing binned variables in the bin.
     *
     * @param parent a <CODE>Container</CODE> object
     * (typically a <CODE>Workbench</CODE>) to lay out.
     */
   public void layoutContainer(Container parent) {
      Dimension size = getSize();
      Insets insets = getInsets();
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;
      // The bin spans the full inner width at the bottom. Its height matches the BIN_HEIGHT
      // computed in init.
      bin_rect = new Rectangle(insets.left, size.height - BIN_HEIGHT, size.width,
         variables[0].getPreferredSize().height + BIN_MARGIN.top + BIN_MARGIN.bottom);
      // Each slot width is the bin's inner width divided by the variable count, rounded down. A
      // width of 400 and 5 variables gives (400 - 6) / 5 = 78, and each variable is drawn 3 pixels
      // narrower.
      var_width = bin_rect.width - BIN_MARGIN.left - BIN_MARGIN.right;
      var_width /= variables.length;
      for(int i = 0; i < variables.length; i++) {
         // Variables on the bench keep their position, pulled back inside the bench and above the
         // bin after a resize. Binned ones are put back in their slots.
         if(onWorkbench.contains(variables[i])) {
            Rectangle oldBounds = variables[i].getBounds();
            oldBounds.x = oldBounds.x < insets.left + WB_MARGIN.left ? insets.left + WB_MARGIN.left : oldBounds.x;
            oldBounds.y = oldBounds.y < insets.top + WB_MARGIN.top ? insets.top + WB_MARGIN.top : oldBounds.y;
            oldBounds.x = oldBounds.x + oldBounds.width > insets.left + size.width ? insets.left + size.width - oldBounds.width : oldBounds.x;
            oldBounds.y = oldBounds.y + oldBounds.height > insets.top + size.height - BIN_HEIGHT ?
               insets.top + size.height - BIN_HEIGHT - oldBounds.height : oldBounds.y;
            variables[i].setBounds(oldBounds);
            continue;
         }
         variables[i].setBounds(bin_rect.x + BIN_MARGIN.left + var_width * i, bin_rect.y + BIN_MARGIN.top,
               var_width - VARIABLE_SEPARATION , variables[0].getPreferredSize().height);
      }
      // Randomizers and latents are clamped in the same way as bench variables.
      for(int i = randomizers.size()-1; i >= 0; i--) {
         Rectangle oldBounds = ((Randomizer)randomizers.elementAt(i)).getBounds();
         oldBounds.x = oldBounds.x < insets.left + WB_MARGIN.left ? insets.left + WB_MARGIN.left : oldBounds.x;
         oldBounds.y = oldBounds.y < insets.top + WB_MARGIN.top ? insets.top + WB_MARGIN.top : oldBounds.y;
         oldBounds.x = oldBounds.x + oldBounds.width > insets.left + size.width ? insets.left + size.width - oldBounds.width : oldBounds.x;
         oldBounds.y = oldBounds.y + oldBounds.height > insets.top + size.height - BIN_HEIGHT ?
            insets.top + size.height - BIN_HEIGHT - oldBounds.height : oldBounds.y;
         ((Randomizer)randomizers.elementAt(i)).setBounds(oldBounds);
      }
      for(int i = latents.size()-1; i >= 0; i--) {
         Rectangle oldBounds = ((Latent)latents.elementAt(i)).getBounds();
         oldBounds.x = oldBounds.x < insets.left + WB_MARGIN.left ? insets.left + WB_MARGIN.left : oldBounds.x;
         oldBounds.y = oldBounds.y < insets.top + WB_MARGIN.top ? insets.top + WB_MARGIN.top : oldBounds.y;
         oldBounds.x = oldBounds.x + oldBounds.width > insets.left + size.width ? insets.left + size.width - oldBounds.width : oldBounds.x;
         oldBounds.y = oldBounds.y + oldBounds.height > insets.top + size.height - BIN_HEIGHT ?
            insets.top + size.height - BIN_HEIGHT - oldBounds.height : oldBounds.y;
         ((Latent)latents.elementAt(i)).setBounds(oldBounds);
      }
   }
   
   /**
     * Returns the preferred Dimension size needed by the <CODE>Container</CODE>
     * specified to lay out its <CODE>WorkbenchObject</CODE>.
     *
     * @param parent a <CODE>Container</CODE> object to lay out.
     * @return a <CODE>Dimension</CODE> object representing the the preferred layout size.
     */
   public Dimension preferredLayoutSize(Container parent) {
      // Layout sizes come from the component's own sizes, so the minimum height always fits the
      // bin.
      return getPreferredSize();
   }
   
   /**
     * Returns the minimum Dimension size needed by the <CODE>Container</CODE>
     * specified to lay out its <CODE>WorkbenchObject</CODE>.
     *
     * @param parent a <CODE>Container</CODE> object to lay out.
     * @return a <CODE>Dimension</CODE> object representing the minimum layout size.
     */
   public Dimension minimumLayoutSize(Container parent) {
      return getMinimumSize();
   }
   
   public void addLayoutComponent(String name, Component comp) {}
   
   public void removeLayoutComponent(Component comp) {}
   
   // ==============DEEP GET METHODS===================================
   /**
    * Returns the edges currently on the workbench
    * @return a <CODE>Vector</CODE> of <CODE>WorkbenchEdges</CODE>.
    */
   public Vector getEdges() { return edges;}
   /**
    * Returns the latents currently on the workbench
    * @return a <CODE>Vector</CODE> of <CODE>Latents</CODE>.
    */
   public Vector getLatents() { return latents;}
   /**
    * Returns the randomizers currently on the workbench
    * @return a <CODE>Vector</CODE> of <CODE>Randomizers</CODE>.
    */
   public Vector getRandomizers() { return randomizers;}
   /**
    * Returns the user's hypothesized graph with the current setup applied.
    *
    * @return a <CODE>LandevelGraph</CODE> object.
    */
   public LandevelGraph getUserManipulatedLandevelGraph() {
      // Works on a clone, so the model's hypothesized graph is not altered.
      return applySetupToLandevelGraph((LandevelGraph)model.getLandevelGraph().clone());
   }
   /**
    * Returns the actually manipulated graph.
    * @return a <CODE>LandevelGraph</CODE> object.
    */
   public LandevelGraph getTrueManipulatedLandevelGraph() {
      // The true graph is cloned too, leaving the Bayes net's own graph as it is.
      LandevelGraph trueGraph = (LandevelGraph)model.getBayesNet().getGraph();
      return applySetupToLandevelGraph((LandevelGraph)trueGraph.clone());
   }
   
   /**
     * Applies the setup fed into this <CODE>Workbench</CODE> to the
     * <CODE>LandevelGraph</CODE>: locked variables lose all their edges,
     * randomized variables lose the edges pointing into them.
     *
     * @param tg a <CODE>LandevelGraph</CODE> object to apply setup across.
     * @return the given <CODE>LandevelGraph</CODE> object with the setup applied,
     * or <CODE>null</CODE> if an edge could not be removed.
     */   
   private LandevelGraph applySetupToLandevelGraph(LandevelGraph tg) {
      // A lock cuts every edge at the variable. A randomizer cuts only edges with an arrowhead at
      // the variable, meaning those pointing into it.
      for(int i =0; i < variables.length; i++) {
         if(variables[i].isLocked()) {
            Node node = tg.getNodeFor(variables[i].getName());
            Iterator iter = tg.edgeIterator(node);
            // Edges are copied out first, so removing them does not disturb the graph's own
            // iterator.
            Vector edges = new Vector();
            while(iter.hasNext())
               edges.add(iter.next());
            Iterator eIter = edges.iterator();
            while(eIter.hasNext())
               try {
                  tg.removeEdge((Edge)eIter.next());
               } catch (PropertyVetoException pve) {
                  System.out.println("Can\'t remove an edge:" + pve.toString());
                  return null;
               }
         }
         else
            if(variables[i].isRandomized()) {
               Node node = tg.getNodeFor(variables[i].getName());
               Iterator iter = tg.edgeIterator(node);
               Vector edges = new Vector();
               while(iter.hasNext())
                  edges.add(iter.next());
               Iterator eIter = edges.iterator();
               while(eIter.hasNext()) {
                  Edge edge = (Edge)eIter.next();
                  // Picks the endpoint on this node's side, whichever end of the edge the node is
                  // stored at.
                  Endpoint end = (edge.getNodeA() == node ? edge.getEndpointA() : edge.getEndpointB());
                  if(end instanceof ArrowEndpoint)
                     try {
                        tg.removeEdge(edge);
                     } catch (PropertyVetoException pve) {
                        System.out.println("Can\'t remove an edge:" + pve.toString());
                        return null;
                     }
               }
            }
      }
      return tg;
   }
   /**
     * Returns the <CODE>BayesNetIM</CODE> object of the model.
     *
     * @return a <CODE>BayesNetIM</CODE> object.
     */
   public BayesNetIM getBayesNet() { return this.model.getBayesNet();}
   /**
     * Returns the hypothesized graph of the model.
     *
     * @return a <CODE>LandevelGraph</CODE> object.
     */
   public LandevelGraph getLandevelGraph() { return this.model.getLandevelGraph();}
   /**
     * Returns the <CODE>WBVariable</CODE> array of Workbench variables represented.
     *
     * @return a <CODE>WBVariable[]</CODE> variable array.
     */
   public WBVariable[] getVariables() { return this.variables;}
   /**
     * Returns the <CODE>WBVariable</CODE> at <CODE>index</CODE>.
     *
     * @param index an <CODE>int</CODE> index of a variable.
     * @return the <CODE>WBVariable</CODE> at index.
     */
   public WBVariable getVariable(int index) { return this.variables[index];}
   /**
     * Returns the current mode of this Workbench.
     *
     * @return an <CODE>int</CODE> value of the mode.
     */
   public int getMode() { return this.model.getMode();}
   /**
     * Returns the currently used <CODE>Tool</CODE> in this <CODE>Workbench</CODE>.
     *
     * @return an <CODE>int</CODE> value of the tool.
     */
   public int getTool() { return this.model.getTool();}
   // ================DEEP SET METHODS==========================
   /**
     * Sets the <CODE>BayesNetIM</CODE> object of the model.
     * @param bn a <CODE>BayesNetIM</CODE> value.
     */
   public void setBayesNet(BayesNetIM bn) {
      // Fires only on a different object; passing the same net again is a no-op.
      if(bn != model.getBayesNet()) {
         model.setBayesNet(bn);
         firePropertyChange("bayesNet", null, null);
      }
   }
   /**
     * Sets the <CODE>LandevelGraph</CODE> edge hierarchy of the model.
     *
     * @param tg a <CODE>LandevelGraph</CODE> value.
     */
   public void setLandevelGraph(LandevelGraph tg) {
      if(tg != model.getLandevelGraph()) {
         model.setLandevelGraph(tg);
         firePropertyChange("landevelGraph", null, null);
      }
   }
   /**
     * Replaces the array of <CODE>WBVariables</CODE>. If <CODE>null</CODE>
     * is given, the variables are recreated from the model.
     *
     * @param newVars an <CODE>WBVariable</CODE> array with which to
     * replace the current set.
     */
   public void setVariables(WBVariable[] newVars) {
      if(newVars != variables) {
         // A null array is replaced by fresh variables built from the model.
         if(newVars == null)
            newVars = createVariables();
         // The old variables leave the bench, and the new ones join it as init's do.
         for(int i = 0; i < variables.length; i++)
            remove(variables[i]);
         variables = newVars;
         addVariables();
         revalidate();
         firePropertyChange("allvariables", null, null);
      }
   }
   /**
     * Sets an individual <CODE>WBVariable</CODE> in the <CODE>WBVariable[]</CODE>
     * model array.
     *
     * @param variable a <CODE>WBVariable</CODE> object to go into the model.
     * @param index an <CODE>int</CODE> value of the index to place the
     * <CODE>variable</CODE> in the model array.
     */
   public void setVariable(WBVariable variable, int index) {
      if(variable != variables[index]) {
         // A null entry is replaced by a new default WBVariable. The event carries the old and new
         // names.
         if(variable == null)
            variable = new WBVariable();
         String oldName = variables[index].getName();
         variables[index] = variable;
         firePropertyChange("variable" + index, oldName, variable.getName());
      }
   }
   /**
     * Sets the mode for this <CODE>Workbench</CODE>.
     *
     * @param newMode an <CODE>int</CODE> value for the mode to switch to.
     */
   public void setMode(int newMode) {
      if(newMode != model.getMode()) {
         int oldMode = model.getMode();
         model.setMode(newMode);
         // A mode switch drops any selection, then enables edges and sets experimenting on every
         // item to match the new mode.
         if(selected != null) {
            if(selected instanceof WorkbenchEdge)
               ((WorkbenchEdge)selected).setSelected(false);
            else
               if(selected instanceof Randomizer)
                  ((Randomizer)selected).setSelected(false);
            selected = null;
         }
         boolean b = newMode == HYPOTHESIZE_PREDICT_MODE;
         // enable edges only when hypothesizing
         for(int i = edges.size()-1; i >= 0; i--)
           ((WorkbenchEdge)edges.elementAt(i)).setEnabled(b);
         // update variables
         for(int i = 0; i < variables.length; i++)
            variables[i].setExperimenting(!b);
         // update latents
         for(int i = latents.size()-1; i >= 0; i--)
            ((Latent)latents.elementAt(i)).setExperimenting(!b);
         // update randomizers
         for(int i = randomizers.size()-1; i >= 0; i--)
           ((Randomizer)randomizers.elementAt(i)).setExperimenting(!b);
         repaint();         
         firePropertyChange("mode", oldMode, newMode);
      }
   }
   /**
     * Sets the tool for this <CODE>Workbench</CODE>.
     *
     * @param newTool an <CODE>int</CODE> value for the tool to switch to.
     */
   public void setTool(int newTool) {
      if(newTool != model.getTool()) {
         int oldTool = model.getTool();
         // Any selection is cleared before the tool changes, so an edge or randomizer chosen under
         // one tool is not acted on by the next.
         if(selected != null) {
            if(selected instanceof WorkbenchEdge)
               ((WorkbenchEdge)selected).setSelected(false);
            else
               if(selected instanceof Randomizer)
                  ((Randomizer)selected).setSelected(false);
            selected = null;
            repaint();
         }
         model.setTool(newTool);
         firePropertyChange("tool", oldTool, newTool);
      }
   }
   
   public void setUI(WorkbenchUI ui) { super.setUI(ui);}
   
   /**
    * The cast requires the UIManager to map this component's class ID to a WorkbenchUI.
    */
   public void updateUI() { setUI((WorkbenchUI)UIManager.getUI(this)); invalidate();}
   
   public String getUIClassID() { return UIClassID;}
   
   // builds one WBVariable per node of the model's Bayes net
   private WBVariable[] createVariables() {
      BayesNetIM bn = model.getBayesNet();
      // The array is sized by node count and filled in the net's node iteration order. That order
      // defines each variable's index, which is used for bin slots and screenshots.
      WBVariable[] retVars = new WBVariable[bn.getGraph().getNumNodes()];
      Iterator it = model.getBayesNet().nodeIterator();
      int i = 0;
      while(it.hasNext()) {
         Node node = (Node)it.next();
         Vector vals = model.getBayesNet().getValue(node);
         String[] valArray = new String[vals.size()];
         for(int j = 0; j < valArray.length; j++)
            valArray[j] = (String)vals.elementAt(j);
         retVars[i] = new WBVariable(node.getName(), valArray);
         i++;
      }
      return retVars;
   }
   
   public String toString() { return model.toString();}
}
