/*
 * Attaches a probability to every parameter of a BayesNetPM and simulates data from those
 * probabilities. The probabilities live in probTable, keyed by the Parameter objects of the
 * model's current tables, while all structural queries are passed straight to bayesPM. Each
 * parameter set (one conditional distribution for one parent combination) gets random values that
 * sum to one. This happens at construction and again whenever a "parameterChange" event replaces a
 * table. simulateData then samples every node in tier order, choosing the distribution picked out
 * by the parents already sampled in the same row.
 */
package landevel.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import landevel.graph.DirectedAcyclicGraph;
import landevel.graph.Graph;
import landevel.graph.Node;
import landevel.util.NRRandom;

public class BayesNetIM implements InstantiatedModel, VetoableChangeListener,
                                   PropertyChangeListener, Serializable {
   /**
    * Source of structure and parameters; the keys of probTable must stay in step with the tables
    * this model holds.
    */
   BayesNetPM bayesPM;
   /**
    * Maps each Parameter object to its Float probability.
    */
   Hashtable probTable;

   public BayesNetIM(BayesNetPM bayesPM) {
      this.bayesPM = bayesPM;
      probTable = new Hashtable();

      Iterator it = bayesPM.parameterSetIterator();
      NRRandom random = new NRRandom();
      while (it.hasNext()) {
         List list = (List) it.next();
         int size = list.size();
         // Draws size-1 cutoffs; a set needs at least two parameters, since the first entry reads
         // cutoff[0].
         Float[] cutoff = new Float[size - 1];
         for (int i = 0; i < cutoff.length; i++) {
            cutoff[i] = new Float(random.nrnextFloat());
         }
         List cutofflist = Arrays.asList(cutoff);
         // Sorting the list view sorts cutoff itself, because Arrays.asList is backed by the
         // array.
         Collections.sort(cutofflist);
         cutofflist.toArray(cutoff);
         // Each value is the gap between neighbouring cutoffs, with 0 before the first and 1 after
         // the last, so the gaps of a set add up to one: cutoffs 0.2 and 0.7 for three values give
         // 0.2, 0.5 and 0.3.
         for (int index = 0; index < size; index++) {
            Parameter parameter = (Parameter) list.get(index);
            float value;
            if (index == 0) {
               value = cutoff[0];
            }
            else if (index == size - 1) {
               value = 1 - cutoff[index - 1];
            }
            else {
               value = cutoff[index] - cutoff[index - 1];
            }
            probTable.put(parameter, new Float(value));
         }
      }
   }

   /**
    * Pairs the two iterators step by step; probs must yield at least as many items as params, and
    * each Float replaces any value already stored for its parameter.
    */
   public void setParameterProb(Iterator params, Iterator probs) {
      while (params.hasNext()) {
         Parameter param = (Parameter) params.next();
         Float prob = (Float) probs.next();
         probTable.remove(param);
         probTable.put(param, prob);
      }
   }

   /**
    * Refuses every vetoable change it is told of by throwing, so any source it listens to cannot
    * complete such a change.
    */
   public void vetoableChange(PropertyChangeEvent evt) throws
      PropertyVetoException {
      throw new PropertyVetoException("hasIMdependent", null);
   }

   /**
    * Handles a table swap sent by BayesNetPM, so both event values must be ParameterTables. The
    * old table's parameters are dropped first, because the new table holds new Parameter objects
    * and the old keys would otherwise stay behind. Each set of the new table then gets fresh
    * random probabilities by the same cutoff scheme as the constructor.
    */
   public void propertyChange(PropertyChangeEvent p) {
      ParameterTable oldpTable = (ParameterTable) p.getOldValue();
      ParameterTable newpTable = (ParameterTable) p.getNewValue();

      Iterator it = oldpTable.parameterList().iterator();
      while (it.hasNext()) {
         Parameter param = (Parameter) it.next();
         probTable.remove(param);
      }

      it = newpTable.parameterSetList().iterator();
      NRRandom random = new NRRandom();
      while (it.hasNext()) {
         List list = (List) it.next();
         int size = list.size();
         Float[] cutoff = new Float[size - 1];
         for (int i = 0; i < cutoff.length; i++) {
            cutoff[i] = new Float(random.nrnextFloat());
         }
         List cutofflist = Arrays.asList(cutoff);
         Collections.sort(cutofflist);
         cutofflist.toArray(cutoff);
         for (int index = 0; index < size; index++) {
            Parameter parameter = (Parameter) list.get(index);
            float prob;
            if (index == 0) {
               prob = cutoff[0];
            }
            else if (index == size - 1) {
               prob = 1 - cutoff[index - 1];
            }
            else {
               prob = cutoff[index] - cutoff[index - 1];
            }
            probTable.put(parameter, new Float(prob));
         }
      }
   }

   public Graph getGraph() {
      return bayesPM.getGraph();
   }

   public boolean isDSeparatedFrom(Node node1, Node node2, Set z) {
      return bayesPM.isDSeparatedFrom(node1, node2, z);
   }

   public ParameterTable getParameterTable(Node node) {
      return bayesPM.getParameterTable(node);
   }

   public Parameter getParameter(String name) {
      return bayesPM.getParameter(name);
   }

   public Iterator nodeIterator() {
      return bayesPM.nodeIterator();
   }

   public Iterator parameterIterator() {
      return bayesPM.parameterIterator();
   }

   public Iterator parameterIterator(Node node) {
      return bayesPM.parameterIterator(node);
   }

   public Iterator parameterSetIterator() {
      return bayesPM.parameterSetIterator();
   }

   public Iterator parameterSetIterator(Node node) {
      return bayesPM.parameterSetIterator(node);
   }

   public Iterator parameterSetIterator(Parameter parameter) {
      return bayesPM.parameterSetIterator(parameter);
   }

   public Vector getValue(Node node) {
      return bayesPM.getValue(node);
   }

   public Hashtable getValueHashTable() {
      return bayesPM.getValueHashTable();
   }

   public int getParameterState(Parameter p) {
      return 0;
   }

   /**
    * Returns the stored Float, or null for a parameter with no entry.
    */
   public Object getParameterValue(Parameter p) {
      return (probTable.get(p) == null) ? null : probTable.get(p);
   }

   public void setParameterState(Parameter p, int state) {
   }

   public void setParameterValue(Parameter p, Object value) {
   }

   /**
    * Returns sampleSize rows with one column per node, named and ordered as the graph's node
    * iterator gives them.
    */
   public TableModel simulateData(int sampleSize) {

      DirectedAcyclicGraph graph = (DirectedAcyclicGraph) getGraph();
      Vector columnNames = new Vector();
      Iterator it = graph.nodeIterator();
      while (it.hasNext()) {
         Node node = (Node) it.next();
         columnNames.addElement(node.getName());
      }

      String[][] data = new String[sampleSize][columnNames.size()];
      Integer[][] int_data = new Integer[sampleSize][columnNames.size()];
      NRRandom random = new NRRandom();
      Vector tierOrder = graph.getTierOrdering();
      // Maps each node to its column by name, so sampling can run in tier order while cells are
      // written in column order.
      Hashtable indexTable = new Hashtable();
      for (int i = 0; i < tierOrder.size(); i++) {
         Node node = (Node) tierOrder.elementAt(i);
         int index = columnNames.indexOf(node.getName());
         indexTable.put(node, new Integer(index));
      }

      // One row per sample. Each cell holds the index of the sampled value, not its label.
      for (int k = 0; k < sampleSize; k++) {
         // Tier order must put parents before children: a parent's cell in row k is read here, and
         // one not yet sampled is still null.
         for (int i = 0; i < tierOrder.size(); i++) {
            Node node = (Node) tierOrder.elementAt(i);
            ParameterTable pTable = bayesPM.getParameterTable(node);
            Vector parentList = pTable.getParentList();
            int[] cond = new int[parentList.size()];
            for (int j = 0; j < parentList.size(); j++) {
               Node parent = (Node) parentList.elementAt(j);
               cond[j] = int_data[k][ ( (Integer) indexTable.get(parent)).
               intValue()];
            }
            // Picks the distribution for this parent combination; cond holds the parents' value
            // indices in the table's own parent order.
            List paramList = pTable.getParameterSet(cond);
            float ranNum = random.nrnextFloat();
            int state = -1;
            float cutoff = 0;
            // Walks the running sums of the set: with probabilities 0.2, 0.5, 0.3 and a draw of
            // 0.65, the bound 0.2 fails and 0.7 succeeds, so state 1 is taken.
            for (int j = 0; j < paramList.size(); j++) {
               float prob = ( (Float) probTable.get(paramList.get(j))).
                  floatValue();
               if (ranNum < cutoff + prob) {
                  state = j;
                  break;
               }
               cutoff += prob;
            }
            // no cutoff reached: fall back to the last state
            if (state == -1) {
               // This case arises when float rounding leaves the sum of the set just below the
               // draw.
               state = paramList.size() - 1;
            }
            int_data[k][ ( (Integer) indexTable.get(node)).intValue()] = new
               Integer(state);
            data[k][ ( (Integer) indexTable.get(node)).intValue()] = ( (
               BayesNetParameter)
               paramList.get(state)).getNodeValue();
         }
      }
      return new DefaultTableModel(int_data,
         columnNames.toArray());
   }

   /**
    * Prints each parameter's name and probability; every parameter must have an entry, as a
    * missing one gives a null value here.
    */
   public void print() {
      Iterator it = parameterIterator();
      while (it.hasNext()) {
         Parameter param = (Parameter) it.next();
         Float value = (Float) probTable.get(param);
         System.out.println(param.getName() + " " + value.floatValue());
      }
   }

   /**
    * Makes a deep copy by writing this object to a byte stream and reading it back, so the copy
    * holds its own bayesPM and probTable rather than shared ones. Every reachable field must be
    * serializable; any failure is printed and yields null.
    */
   public Object clone() {
      Object o = null;
      ObjectOutputStream oos = null;
      ObjectInputStream ois = null;

      try {
         //serialize and pass the object
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         oos = new ObjectOutputStream(bos);

         oos.writeObject(this);
         oos.flush();
         ByteArrayInputStream bin =
            new ByteArrayInputStream(bos.toByteArray());
         ois = new ObjectInputStream(bin);
         return ois.readObject();
      }
      catch (Exception cloneError) {
         System.out.println("Exception cloning LandevelGraph:" + cloneError);
         o = null;
      }
      finally {
         // The finally block also runs after the return in try; if closing fails, its return null
         // replaces the copy that was already read.
         try {
            if (oos != null) {
               oos.close();
            }
            if (ois != null) {
               ois.close();
            }
         }
         catch (IOException ioe) {
            System.out.println("Problem closing socket:" + ioe);
            return null;
         }
      }
      return o;
   }
}
