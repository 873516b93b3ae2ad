/*
 * Stores a conditional probability table as a flat array of BayesNetParameter cells. dimension
 * holds the value count of each parent, in parentList order, then that of the node itself, and the
 * table's length is their product. Cells are laid out like an odometer with the node's own value
 * turning fastest. Each run of dimension[last] consecutive cells is therefore one distribution for
 * one parent combination, and that run is what parameterSetList and getParameterSet return.
 */
package landevel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import landevel.graph.Node;

public class ParameterTable implements Serializable {
    protected Node node;
    protected Vector parentList;
    protected Hashtable paramName;
    protected BayesNetParameter[] table;
    protected int[] dimension;

    public ParameterTable(Node node, Vector pList, Hashtable paramName) {
        this.node = node;
        this.paramName = paramName;
        this.parentList = pList;
        this.dimension = new int[parentList.size() + 1];

        // With parents of 2 and 3 values and a node of 2 values, total becomes 2*3*2 = 12.
        int total = 1;
        for (int i = 0; i < parentList.size() + 1; i++) {
            if (i != parentList.size()) {
                dimension[i] = ( (Vector) paramName.get(parentList.
                                                        elementAt(i))).size();
            }
            else {
                dimension[i] = ( (Vector) paramName.get(node)).size();
            }
            total *= dimension[i];
        }
        table = new BayesNetParameter[total];
        createTable();
    }

    private void createTable() {
        int[] name = new int[parentList.size() + 1];
        for (int index = 0; index < table.length; index++) {
            table[index] = new BayesNetParameter(name, node, parentList,
                                                 paramName);
            incrementName(name);
        }
    }

    /**
     * Advances the index array like an odometer, starting at the last slot: with dimensions {2,2},
     * {0,1} becomes {1,0}, and {1,1} wraps to {0,0} with index ending at -1.
     */
    private void incrementName(int[] name) {
        int index = parentList.size();
        boolean finish = false;
        do {
            name[index] = (name[index] + 1) % dimension[index];
            if (name[index] != 0) {
                finish = true;
            }
            else {
                index--;
            }
        }
        while (!finish && index >= 0);
    }

    public Vector getParentList() {
        return parentList;
    }

    public List parameterList() {
        return Arrays.asList(table);
    }

    /**
     * The offset is the sum of each index times the product of the dimensions after it: dimensions
     * {2,3} and indices {1,2} give 1*3 + 2*1 = 5. Returns null for a wrong length or an index past
     * its dimension.
     */
    public Parameter getParameter(int[] name) {
        if (name.length == parentList.size() + 1) {
            int total = table.length;
            int divisor = 1;
            int offset = 0;
            for (int i = 0; i < name.length; i++) {
                if (name[i] >= dimension[i]) {
                    return null;
                }
                divisor *= dimension[i];
                offset += (name[i]) * (total / divisor);
            }
            return table[offset];
        }
        return null;
    }

    public List parameterSetList() {
        ArrayList listall = new ArrayList();
        int increment = dimension[parentList.size()];
        int total = table.length;
        int offset = 0;
        while (offset < total) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < increment; i++) {
                list.add(table[offset + i]);
            }
            listall.add(list);
            offset += increment;
        }
        return listall;
    }

    /**
     * Uses the same offset sum over the parents only, which lands on the first cell of that
     * combination's run: with dimensions {2,3}, cond {1} starts at 3 and returns cells 3 to 5.
     */
    public List getParameterSet(int[] cond) {
        if (cond.length == parentList.size()) {
            int total = table.length;
            int divisor = 1;
            int offset = 0;
            for (int i = 0; i < cond.length; i++) {
                if (cond[i] >= dimension[i]) {
                    return null;
                }
                divisor *= dimension[i];
                offset += (cond[i]) * (total / divisor);
            }
            ArrayList list = new ArrayList();
            for (int i = 0; i < dimension[cond.length]; i++) {
                list.add(table[offset + i]);
            }
            return list;
        }
        return null;
    }

    public int getSetSize() {
        return dimension[parentList.size()];
    }

    /**
     * Number of parent combinations, since each one owns a run of getSetSize cells.
     */
    public int getSetNum() {
        return getTotalSize() / getSetSize();
    }

    public int getTotalSize() {
        return table.length;
    }

}
