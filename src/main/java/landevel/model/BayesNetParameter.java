/*
 * Represents one cell of a conditional probability table, identified by value indices: one per
 * parent in parentList order, then the node's own index last. Labels are looked up in paramName on
 * each call, so getName, getConditional and getNodeValue reflect the current labels.
 */
package landevel.model;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import landevel.graph.Node;

public class BayesNetParameter implements Parameter, Serializable {

   private int[] name;
   private Node node;
   private Vector parentList;
   private Hashtable paramName;

   public BayesNetParameter(int[] name, Node node, Vector pList,
                            Hashtable paramName) {
      this.node = node;
      // Copied because ParameterTable reuses one index array and increments it after each cell is
      // built.
      this.name = new int[name.length];
      for (int i=0; i<name.length; i++) {
         this.name[i] = name[i];
      }
      this.paramName = paramName;
      this.parentList = pList;
   }

   /**
    * Builds the text from the last parent backwards: for parents A, B of C, indices {1,0,0} and
    * labels on, off give "Pr( C=on | A=off,B=on )"; with no parents the result is "Pr( C=on )".
    */
   public String getName() {
      int size = parentList.size();
      String s = " )";

      for (int index = size - 1; index >= 0; index--) {
         Node parent = (Node) parentList.elementAt(index);
         Vector nameList = (Vector) paramName.get(parent);
         String param = (String) nameList.elementAt(name[index]);
         if (!s.equals(" )")) {
            s = parent.getName() + "=" + param + "," + s;
         }
         else {
            s = parent.getName() + "=" + param + s;
         }
      }
      Vector nameList = (Vector) paramName.get(node);
      String param = (String) nameList.elementAt(name[size]);

      if (size != 0) {
         s = " | " + s;
      }
      s = "Pr( " + node.getName() + "=" + param + s;
      return s;
   }

   public String[] getConditional() {
      String[] s = new String[parentList.size()];
      for (int index = 0; index < s.length; index++) {
         Node parent = (Node) parentList.elementAt(index);
         Vector nameList = (Vector) paramName.get(parent);
         s[index] = (String) nameList.elementAt(name[index]);
      }
      return s;
   }

   public String getNodeValue() {
      Vector nameList = (Vector) paramName.get(node);
      return (String) nameList.elementAt(name[name.length - 1]);
   }
}
