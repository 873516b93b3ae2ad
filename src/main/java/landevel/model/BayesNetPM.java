/*
 * Holds the structure and value sets of a Bayes net over a directed acyclic graph. valueTable
 * gives each node a Vector of value labels, "on" and "off" by default, and paramTable gives each
 * node a ParameterTable built over its parents' labels and its own. The same valueTable is handed
 * to every table, so labels are read from it whenever names are built. Graph events arriving at
 * propertyChange, and label changes made through setValue, rebuild the affected tables and fire
 * "parameterChange" with the old and new table to listeners added here. Names of the form "Pr(
 * node=value | parent=value,... )" are parsed back into table indices by getArrayName.
 */
package landevel.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import landevel.graph.DirectedAcyclicGraph;
import landevel.graph.Edge;
import landevel.graph.Graph;
import landevel.graph.Node;

public class BayesNetPM implements ParameterizedModel, PropertyChangeListener,
                                   VetoableChangeListener, Serializable {

   private DirectedAcyclicGraph graph;
   private Hashtable paramTable = new Hashtable();
   private Hashtable valueTable = new Hashtable();
   /**
    * Vetoable listeners are notified only through fireVetoableChange; no other method here fires a
    * vetoable event.
    */
   private VetoableChangeSupport vcs = new VetoableChangeSupport(this);
   /**
    * Carries "parameterChange" and "NodeAdded" events to listeners.
    */
   private PropertyChangeSupport pcs = new PropertyChangeSupport(this);


   public BayesNetPM(DirectedAcyclicGraph g) {
      this.graph = g;
      // Every value list is set before any table is built, since a table reads the value counts of
      // its parents as well as of its own node.
      Iterator it = graph.nodeIterator();
      while (it.hasNext()) {
         Node node = (Node) it.next();
         Vector valueList = new Vector();
         valueList.addElement("on");
         valueList.addElement("off");
         valueTable.put(node, valueList);
      }

      it = graph.nodeIterator();
      while (it.hasNext()) {
         Node node = (Node) it.next();
         Vector parents = new Vector(graph.getParents(node));
         ParameterTable pTable = new ParameterTable(node, parents, valueTable);
         paramTable.put(node, pTable);
      }
   }

   public Graph getGraph() {
      return graph;
   }

   public Vector getValue(Node node) {
      return (Vector) valueTable.get(node);
   }

   /**
    * Returns a new Hashtable keyed by node name rather than by Node, holding the same value
    * Vectors stored here; nodes that share a name collapse into one entry.
    */
   public Hashtable getValueHashTable() {
      Hashtable nameHash = new Hashtable();
      Enumeration e = valueTable.keys();
      while (e.hasMoreElements()) {
         Node node = (Node) e.nextElement();
         nameHash.put(node.getName(), valueTable.get(node));
      }
      return nameHash;
   }

   /**
    * The node must already have a value list, since its old size is read, and every element must
    * be a String. All checks run before any change, so a rejected list leaves the model as it was.
    */
   public void setValue(Node node, Vector new_value) throws Exception {
      Vector old_value = (Vector) valueTable.get(node);
      HashSet set = new HashSet();
      for (int i = 0; i < new_value.size(); i++) {
         if ( ( (String) new_value.elementAt(i)).trim().equals("")) {
            throw new Exception("Empty String Value");
         }
         set.add(new_value.elementAt(i));
      }
      // A HashSet drops repeats, so a smaller set means a repeated label: ["a","b","a"] gives 3
      // against 2.
      if (new_value.size() != set.size())
         throw new Exception("Duplicated Value");

      valueTable.remove(node);
      valueTable.put(node, new_value);

      // Only a change in count needs new tables; a same-size relabelling shows at once, because
      // tables and parameters read labels from valueTable when asked.
      if (old_value.size() != new_value.size()) {
         ParameterTable oldpTable = (ParameterTable) paramTable.get(node);
         Vector parents = oldpTable.getParentList();
         ParameterTable newpTable = new ParameterTable(node, parents,
            valueTable);
         paramTable.remove(node);
         paramTable.put(node, newpTable);
         pcs.firePropertyChange("parameterChange", oldpTable, newpTable);

         // Children are rebuilt as well, since each child's table has one dimension sized by this
         // node's value count.
         Iterator it = graph.getChildren(node).iterator();
         while (it.hasNext()) {
            Node child = (Node) it.next();
            oldpTable = (ParameterTable) paramTable.get(child);
            parents = oldpTable.getParentList();
            newpTable = new ParameterTable(child, parents, valueTable);
            paramTable.remove(child);
            paramTable.put(child, newpTable);
            pcs.firePropertyChange("parameterChange", oldpTable, newpTable);
         }
      }
   }

   public void propertyChange(PropertyChangeEvent e) {
      String propertyName = e.getPropertyName();
      // nodeAdded adds the node's table and an added or removed edge rebuilds its child's;
      // nodeRemoved is just logged.
      if ("nodeAdded".equals(propertyName)) {
         // The new node gets the default labels and a table over the parents it has at that
         // moment.
         Node node = (Node) e.getNewValue();
         System.out.println("ADD NODE " + graph.getNumNodes());
         Vector valueList = new Vector();
         valueList.addElement("on");
         valueList.addElement("off");
         valueTable.put(node, valueList);

         Vector parents = new Vector(graph.getParents(node));
         ParameterTable pTable = new ParameterTable(node, parents, valueTable);
         paramTable.remove(node);
         paramTable.put(node, pTable);
         // Listeners of "NodeAdded" receive the node itself as the new value, not a table.
         pcs.firePropertyChange("NodeAdded", null, node);
      }
      else if ("nodeRemoved".equals(propertyName)) {
         Node node = (Node) e.getOldValue();
         System.out.println("REMOVE NODE " + graph.getNumNodes());
      }
      else if ("edgeAdded".equals(propertyName)) {
         Edge edge = (Edge) e.getNewValue();
         System.out.println("ADD EDGE " + graph.getNumNodes());
         resetParents(edge.getNodeB());
      }
      else if ("edgeRemoved".equals(propertyName)) {
         Edge edge = (Edge) e.getOldValue();
         System.out.println("REMOVE EDGE " + graph.getNumNodes());
         resetParents(edge.getNodeB());
      }
   }

   /**
    * Rebuilds the child's table over the parents it has in the graph now, and fires
    * "parameterChange" with the old and new tables.
    */
   private void resetParents(Node child) {
      ParameterTable oldpTable = (ParameterTable) paramTable.get(child);
      ParameterTable newpTable = new ParameterTable(child,
         new Vector(graph.getParents(child)), valueTable);
      // The old table is sent with the event so listeners can drop its parameters.
      paramTable.put(child, newpTable);
      pcs.firePropertyChange("parameterChange", oldpTable, newpTable);
   }

   public void vetoableChange(PropertyChangeEvent evt) {
   }

   public boolean isDSeparatedFrom(Node node1, Node node2, Set z) {
      return graph.isDSeparatedFrom(node1, node2, z);
   }

   /**
    * Returns null when the name does not parse or names a node the graph does not have.
    */
   public Parameter getParameter(String name) {
      BayesPMHelper helper = getArrayName(name);
      return (helper == null) ? null : helper.pTable.getParameter(helper.arr);
   }

   /**
    * arr holds one value index per parent, in the table's parent order, and then the node's own
    * value index last.
    */
   private class BayesPMHelper {
      public ParameterTable pTable;
      public int[] arr;

      public BayesPMHelper(ParameterTable pTable, int[] arr) {
         this.arr = arr;
         this.pTable = pTable;
      }
   }

   /**
    * Parses a name of the form "Pr( node=value | parent=value,... )" into
    * the parameter table of the node and the index array of the values.
    */
   private BayesPMHelper getArrayName(String name) {
      // The delimiters strip spaces, bars, equals signs, commas and brackets, so "Pr( B=on | A=off
      // )" yields Pr, B, on, A, off.
      StringTokenizer st = new StringTokenizer(name, " |=,()");
      if (st.countTokens() < 3) {
         return null;
      }
      else if (!st.nextToken().equals("Pr")) {
         return null;
      }
      else {
         String node_name = st.nextToken();
         String label_name = st.nextToken();
         Node node = graph.getNodeFor(node_name);
         if (node == null) return null;
         ParameterTable pTable = (ParameterTable) paramTable.get(node);
         Vector parentList = pTable.getParentList();
         // After Pr, the node and its label, exactly one name and one label per parent must
         // remain: one parent means two tokens left.
         if ( (2 * parentList.size()) == st.countTokens()) {
            Vector pName = (Vector) valueTable.get(node);
            int[] arr = new int[parentList.size() + 1];
            // The node's own label goes in the last slot; indexOf gives -1 for a label not in its
            // list.
            arr[parentList.size()] = pName.indexOf(label_name);
            while (st.hasMoreTokens()) {
               node_name = st.nextToken();
               label_name = st.nextToken();
               node = graph.getNodeFor(node_name);
               if (node == null) return null;
               pName = (Vector) valueTable.get(node);
               // Each parent's slot comes from its place in parentList, so parent pairs may appear
               // in any order in the name.
               arr[parentList.indexOf(node)] = pName.indexOf(label_name);
            }
            return new BayesPMHelper(pTable, arr);
         }
      }
      return null;
   }

   public ParameterTable getParameterTable(Node node) {
      return (ParameterTable) paramTable.get(node);
   }

   public Iterator nodeIterator() {
      return graph.nodeIterator();
   }

   /**
    * Concatenates every node's parameters in node-iterator order; every node must have a table.
    */
   public Iterator parameterIterator() {
      ArrayList list = new ArrayList();
      Iterator it = graph.nodeIterator();
      while (it.hasNext()) {
         Node node = (Node) it.next();
         ParameterTable pTable = (ParameterTable) paramTable.get(node);
         list.addAll(pTable.parameterList());
      }
      return list.iterator();
   }

   public Iterator parameterIterator(Node node) {
      ParameterTable pTable = (ParameterTable) paramTable.get(node);
      return (pTable == null) ? null : pTable.parameterList().iterator();
   }

   public Iterator parameterIterator(Edge edge) {
      return null;
   }

   /**
    * Each element is a List holding one conditional distribution, that is, the node's values under
    * one parent combination.
    */
   public Iterator parameterSetIterator() {
      ArrayList list = new ArrayList();
      Iterator it = graph.nodeIterator();
      while (it.hasNext()) {
         Node node = (Node) it.next();
         ParameterTable pTable = (ParameterTable) paramTable.get(node);
         list.addAll(pTable.parameterSetList());
      }
      return list.iterator();
   }

   public Iterator parameterSetIterator(Node node) {
      ParameterTable pTable = (ParameterTable) paramTable.get(node);
      return (pTable == null) ? null : pTable.parameterSetList().iterator();
   }

   public Iterator parameterSetIterator(Parameter parameter) {
      BayesPMHelper helper = getArrayName(parameter.getName());
      return (helper == null) ? null : helper.pTable.getParameterSet(helper.
         arr).iterator();
   }

   public int randomizeParameters() {
      return 0;
   }

   public void addPropertyChangeListener(PropertyChangeListener l) {
      pcs.addPropertyChangeListener(l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l) {
      pcs.removePropertyChangeListener(l);
   }

   public void addVetoableChangeListener(VetoableChangeListener l) {
      vcs.addVetoableChangeListener(l);
   }

   public void removeVetoableChangeListener(VetoableChangeListener l) {
      vcs.removeVetoableChangeListener(l);
   }

   public void fireVetoableChange(String propertyName, Object oldValue,
                                  Object newValue) throws PropertyVetoException {
      vcs.fireVetoableChange(propertyName, oldValue, newValue);
   }

   /**
    * Prints each parameter name on its own line.
    */
   public void print() {
      Iterator it = parameterIterator();
      while (it.hasNext()) {
         Parameter param = (Parameter) it.next();
         System.out.println(param.getName());
      }
   }
}
