/*
 * A Vector of Variable objects that renders variable names and states as text. A state is an int
 * array whose entry j is a value index for variable j, or -1 to leave that variable out.
 */
package stats;

import java.util.Collection;
import java.util.Vector;

public class VariablesVector extends Vector {

    public VariablesVector(Collection c) {
        super(c);
    }

    /**
     * Needs at least one index. With names A, B and C, indices [0, 2] give "A x C".
     */
    public String getVariableNamesAsString(int[] variableIndices) {
        String name = ((Variable)get(variableIndices[0])).getName();
        StringBuffer buffer = new StringBuffer(name);
        for (int j = 1; j < variableIndices.length; j++) {
            name = ((Variable)get(variableIndices[j])).getName();
            buffer.append(" x " + name);
        }
        return buffer.toString();
    }

    public String getStateAsString(int[] state, boolean includeVariableNames, String valueDelimiter) {
        if (state == null) {
            return "";
        }
        TextVariable variable;
        Vector values = new Vector();
        // With variables A and C and state [1, -1, 0], names included and delimiter " & ", the
        // result is "A=" and A's label 1, then " & C=" and C's label 0.
        for (int j = 0; j < state.length; j++) {
            // -1 marks a variable left out of the state
            if (state[j] != -1) {
                variable = (TextVariable) get(j);
                StringBuffer buffer = new StringBuffer();
                if (includeVariableNames) {
                    // A null name is rendered as "null" and does not throw.
                    buffer.append(variable.getName() + "=");
                }
                buffer.append(variable.getValue(state[j]));
                values.add(buffer.toString());
            }
        }
        // A state in which every entry is -1 yields an empty string.
        if (values.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer((String) values.get(0));
        for (int j = 1; j < values.size(); j++) {
            buffer.append(valueDelimiter + values.get(j));
        }
        return buffer.toString();
    }

    public String[] getStatesAsStrings(int[][] states, boolean includeVariableNames, String valueDelimiter) {
        String[] stateNames = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            // A null row gives an empty string rather than an exception.
            stateNames[i] = getStateAsString(states[i], includeVariableNames, valueDelimiter);
        }
        return stateNames;
    }
}
