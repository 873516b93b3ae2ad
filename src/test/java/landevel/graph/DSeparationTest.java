/*
 * JUnit tests of d-separation. Small graphs are built from node and edge strings, and their
 * DSeparationFacts are compared as whole lists in the exact order produced, each fact written as
 * the pair, then the conditioning set. Further tests check that a latent common cause keeps its
 * children dependent under a filter, that DirectedAcyclicGraph vetoes a cycle and orders tiers by
 * edges, and that removeEdges removes only one direction.
 */
package landevel.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import causation.lab.DSeparationFacts;

/**
 * The d-separation rules, read through the facts that the lab lists, and the true graph's rules.
 */
public class DSeparationTest {

    /** A graph over the named nodes with edges written "A->B". */
    private static LandevelGraph graph(LandevelGraph g, String nodes, String... edges)
            throws PropertyVetoException {
        // The graph is passed in, so the same builder fills a LandevelGraph or a
        // DirectedAcyclicGraph; edges find their ends by name, so nodes come first.
        for (String name : nodes.split(",")) g.addNode(new Variable(name));
        for (String edge : edges) {
            String[] ends = edge.split("->");
            g.addDirectedEdge(g.getNodeFor(ends[0]), g.getNodeFor(ends[1]));
        }
        return g;
    }

    private static List<String> facts(LandevelGraph g) {
        return Arrays.asList(new DSeparationFacts(g).getDSepFacts());
    }

    @Test
    public void chainAndForkSeparateTheirEndsOnlyGivenTheMiddle() throws Exception {
        assertEquals(Arrays.asList("A|C|B"), facts(graph(new LandevelGraph(), "A,B,C", "A->B", "B->C")));
        assertEquals(Arrays.asList("A|C|B"), facts(graph(new LandevelGraph(), "A,B,C", "B->A", "B->C")));
        DSeparationFacts chain = new DSeparationFacts(graph(new LandevelGraph(), "A,B,C", "A->B", "B->C"));
        // A chain and a fork with the same ends give equal fact sets, since both separate A and C
        // given B alone.
        assertTrue(chain.equals(new DSeparationFacts(graph(new LandevelGraph(), "A,B,C", "B->A", "B->C"))));
        assertEquals(Arrays.asList("A|C|B"), Arrays.asList(chain.getDSepFacts()));
    }

    @Test
    public void unlinkedNodesAreSeparatedGivenEverySubsetOfTheOthers() throws Exception {
        // 15 pairs, each separated given each of the 16 subsets of the other four nodes.
        List<String> facts = facts(graph(new LandevelGraph(), "A,B,C,D,E,F"));
        assertEquals(15 * 16, facts.size());
        // The largest conditioning set is listed in name order, with all four other nodes.
        assertTrue(facts.contains("A|B|C,D,E,F"));
    }

    @Test
    public void colliderSeparatesItsParentsUntilItOrADescendantIsGiven() throws Exception {
        // Facts are ordered by pair and then by set, so "A|D|B" comes before "A|D|B,C".
        List<String> facts = facts(graph(new LandevelGraph(), "A,B,C,D", "A->B", "C->B", "B->D"));
        // A and C only unconditionally: given B, D or both, the collider joins them.
        assertEquals(Arrays.asList("A|C|", "A|D|B", "A|D|B,C", "C|D|B", "C|D|A,B"), facts);
    }

    @Test
    public void cycleIsReadThroughItsTrails() throws Exception {
        // Given B, the trail A->B<-C->D is open; given C, every trail to D is blocked.
        List<String> facts = facts(graph(new LandevelGraph(), "A,B,C,D", "A->B", "B->C", "C->B", "C->D"));
        // The two-way edge between B and C leaves only the facts about D, each of which must
        // condition on C.
        assertEquals(Arrays.asList("A|D|C", "A|D|B,C", "B|D|C", "B|D|A,C"), facts);
    }

    @Test
    public void latentCommonCauseLeavesItsChildrenDependent() throws Exception {
        LandevelGraph g = graph(new LandevelGraph(), "X,Y");
        Variable latent = new Variable("L0");
        latent.setLatent();
        g.addNode(latent);
        g.addDirectedEdge(latent, g.getNodeFor("X"));
        g.addDirectedEdge(latent, g.getNodeFor("Y"));
        DSeparationFacts dsf = new DSeparationFacts(g);
        // The filter keeps only X and Y, with nothing locked; because the hidden L0 drives both,
        // no fact about them remains.
        dsf.setFilterAndLockedVars(new String[] {"X", "Y"}, new String[0]);
        assertEquals(0, dsf.getDSepFacts().length);
    }

    @Test
    public void cycleIsRefusedAndTiersPutParentsFirst() throws Exception {
        // Nodes go in as C, B, A, so an ordering of A, B, C shows that tiers follow the edges, not
        // insertion order.
        DirectedAcyclicGraph dag = (DirectedAcyclicGraph) graph(new DirectedAcyclicGraph(), "C,B,A");
        dag.addDirectedEdge("A", "B");
        dag.addDirectedEdge("B", "C");
        try {
            // C->A would close the cycle A->B->C->A, so the graph vetoes it with
            // PropertyVetoException.
            dag.addDirectedEdge("C", "A");
            fail("cycle accepted");
        } catch (PropertyVetoException expected) {
        }
        assertEquals("[A, B, C]", dag.getTierOrdering().toString());
    }

    @Test
    public void removeEdgesKeepsTheReverseEdge() throws Exception {
        LandevelGraph g = graph(new LandevelGraph(), "A,B", "A->B", "B->A");
        // Of the two edges between A and B, only the one from A to B goes; A's iterator still
        // yields B->A, whose first node is B.
        g.removeEdges(g.getNodeFor("A"), g.getNodeFor("B"));
        Iterator edges = g.edgeIterator(g.getNodeFor("A"));
        assertEquals("B", ((Edge) edges.next()).getNodeA().getName());
        assertFalse(edges.hasNext());
    }
}
