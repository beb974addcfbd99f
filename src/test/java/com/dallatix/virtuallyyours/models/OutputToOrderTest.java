/*
 * Tests OutputToOrder rows, one per relation. getNextOutput looks through the given relation ids
 * and picks the lowest order that is neither visited nor hidden, or returns null when none is
 * left. Visited flags and resets act per path. setEnabledContentVR uncovers hidden VR outputs of
 * one path, and insert updates the row already held for a relation.
 */
package com.dallatix.virtuallyyours.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatix.visitdolceacqua.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputToOrderTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    /**
     * Inserts a row for the relation and keeps the returned id, so a second call for the same
     * relation shows whether insert updated the existing row.
     */
    private static OutputToOrder output(long relation, long order, boolean hidden) {
        OutputToOrder output = new OutputToOrder();
        output.idRelation = relation;
        output.order = order;
        output.isHidden = hidden;
        output.id = output.insert();
        return output;
    }

    @Test
    public void theNextOutputIsTheLowestUnvisitedVisibleOrder() {
        // Orders 3, 2 and 5. Relation 7 has the lowest order but is hidden, so relation 6 comes
        // first, then 8, and null once both are visited.
        output(6, 3, false);
        output(7, 2, true);
        output(8, 5, false);
        ArrayList<Long> relations = new ArrayList<>(List.of(6L, 7L, 8L));
        assertEquals(6, OutputToOrder.QueryManager.getNextOutput(relations).idRelation);

        OutputToOrder.QueryManager.setVisited(6);
        assertEquals(8, OutputToOrder.QueryManager.getNextOutput(relations).idRelation);
        OutputToOrder.QueryManager.setVisited(8);
        assertNull(OutputToOrder.QueryManager.getNextOutput(relations));
    }

    @Test
    public void visitedAndResetStayWithinTheirPath() {
        // Relations 17 and 18 are path 2's outputs: the path counts as all visited only after both
        // are set, and path 1 stays unvisited.
        OutputToOrder.QueryManager.setVisited(17);
        assertFalse(OutputToOrder.QueryManager.isAllOutputPoiVisited(2));
        OutputToOrder.QueryManager.setVisited(18);
        assertTrue(OutputToOrder.QueryManager.isAllOutputPoiVisited(2));
        assertFalse(OutputToOrder.QueryManager.isAllOutputPoiVisited(1));

        // resetPath(2) clears path 2's flags but not relation 6's. The one-element list therefore
        // still yields null.
        OutputToOrder.QueryManager.setVisited(6);
        OutputToOrder.QueryManager.resetPath(2);
        assertFalse(OutputToOrder.QueryManager.isAllOutputPoiVisited(2));
        ArrayList<Long> beacon = new ArrayList<>(List.of(6L));
        assertNull(OutputToOrder.QueryManager.getNextOutput(beacon));
    }

    @Test
    public void vrOutputsOfAPathAreShownOnDemand() {
        // A hidden output for a VR relation. Enabling VR content for path 2 leaves it hidden, and
        // enabling it for path 1 makes getNextOutput return this row.
        OutputToOrder hidden = output(RelationTest.vrRelation(), 1, true);
        ArrayList<Long> relations = new ArrayList<>(List.of(hidden.idRelation));
        assertNull(OutputToOrder.QueryManager.getNextOutput(relations));

        OutputToOrder.QueryManager.setEnabledContentVR(2);
        assertNull(OutputToOrder.QueryManager.getNextOutput(relations));
        OutputToOrder.QueryManager.setEnabledContentVR(1);
        assertEquals(hidden.id, OutputToOrder.QueryManager.getNextOutput(relations).id);
    }

    @Test
    public void outputsAreUpsertedByRelation() {
        // The second insert for relation 6 returns the same id and replaces order 1 with 4. After
        // delete, relation 6 has no output.
        OutputToOrder first = output(6, 1, false);
        OutputToOrder again = output(6, 4, false);
        assertEquals(first.id, again.id);
        assertEquals(4, OutputToOrder.QueryManager.getNextOutput(new ArrayList<>(List.of(6L))).order);
        again.delete();
        assertNull(OutputToOrder.QueryManager.getNextOutput(new ArrayList<>(List.of(6L))));
    }
}
