/*
 * Tests PoiToOrder rows, one per path and POI, which hold the order and the visited, enabled,
 * hidden, favourite, accessibility and index values. In the prepared data path 2 is ordered with
 * POI 5 before 6, while path 1 has no order. Next and previous queries therefore return nothing
 * for path 1. Insert updates the row for an existing path and POI pair and adds one otherwise.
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
public class PoiToOrderTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    /**
     * Turns POIs into their ids in list order, so ordered results can be compared with List.of.
     */
    private static List<Long> ids(List<Poi> pois) {
        List<Long> ids = new ArrayList<>();
        for (Poi poi : pois)
            ids.add(poi.id);
        return ids;
    }

    @Test
    public void theNextPoiFollowsTheVisitedOnes() {
        // Path 2's next POI is 5 and not 6. getNextPOI skips visited POIs: 5, then 6, then null
        // once both are visited. resetPath brings it back to 5.
        assertFalse(PoiToOrder.QueryManager.isOrdered(1));
        assertTrue(PoiToOrder.QueryManager.isOrdered(2));
        assertTrue(PoiToOrder.QueryManager.isNextPOI(2, 5));
        assertFalse(PoiToOrder.QueryManager.isNextPOI(2, 6));
        assertEquals(5, PoiToOrder.QueryManager.getNextPOI(2).id);

        PoiToOrder.QueryManager.setVisited(2, 5);
        assertTrue(PoiToOrder.QueryManager.isVisited(2, 5));
        assertEquals(6, PoiToOrder.QueryManager.getNextPOI(2).id);

        PoiToOrder.QueryManager.setVisited(2, 6);
        assertNull(PoiToOrder.QueryManager.getNextPOI(2));
        PoiToOrder.QueryManager.resetPath(2);
        assertEquals(5, PoiToOrder.QueryManager.getNextPOI(2).id);
    }

    @Test
    public void nextAndPreviousListsFollowTheOrder() {
        assertEquals(List.of(6L), ids(PoiToOrder.QueryManager.getAllNextPOI(2, 5)));
        assertEquals(List.of(5L), ids(PoiToOrder.QueryManager.getAllPreviousPOI(2, 6)));
        // The PoiToOrder variants return the rows themselves, so the POI is read through idPoi.
        assertEquals(6, PoiToOrder.QueryManager.getAllNextPoiToOrder(2, 5).get(0).idPoi);
        assertEquals(5, PoiToOrder.QueryManager.getAllPreviousPoiToOrder(2, 6).get(0).idPoi);
        // getAllNextPOIVisited keeps only following POIs that are already visited, so the list
        // stays empty until POI 6 is set.
        assertTrue(PoiToOrder.QueryManager.getAllNextPOIVisited(2, 5).isEmpty());
        PoiToOrder.QueryManager.setVisited(2, 6);
        assertEquals(List.of(6L), ids(PoiToOrder.QueryManager.getAllNextPOIVisited(2, 5)));
        // Without an Order there is no before or after.
        assertTrue(PoiToOrder.QueryManager.getAllNextPOI(1, 1).isEmpty());
    }

    @Test
    public void allVisitedOnlyWhenNoVisiblePoiIsLeft() {
        // Visiting POI 5 alone is not enough. The path counts as all visited only once POI 6 is
        // visited too.
        assertFalse(PoiToOrder.QueryManager.isAllPoiVisited(2));
        PoiToOrder.QueryManager.setVisited(2, 5);
        assertFalse(PoiToOrder.QueryManager.isAllPoiVisited(2));
        PoiToOrder.QueryManager.setVisited(2, 6);
        assertTrue(PoiToOrder.QueryManager.isAllPoiVisited(2));
    }

    @Test
    public void flagsAreReadAndSet() {
        // POI 3 of path 1 starts disabled, and setVisited on it is expected to have no effect.
        // After setEnabled(1), the POI reads as enabled and also as visited.
        assertFalse(PoiToOrder.QueryManager.isEnablePOI(1, 3));
        PoiToOrder.QueryManager.setVisited(1, 3);
        assertFalse(PoiToOrder.QueryManager.isVisited(1, 3));
        PoiToOrder.QueryManager.setEnabled(1);
        assertTrue(PoiToOrder.QueryManager.isEnablePOI(1, 3));
        assertTrue(PoiToOrder.QueryManager.isVisited(1, 3));

        // POI 4 of path 1 starts hidden until setVisible.
        assertTrue(PoiToOrder.QueryManager.isHidden(1, 4));
        PoiToOrder.QueryManager.setVisible(1, 4);
        assertFalse(PoiToOrder.QueryManager.isHidden(1, 4));

        // Marking POI 1 of path 1 as a favourite shows up in the per-path, all-paths and path-list
        // queries. Path 2 still has no favourites.
        assertFalse(PoiToOrder.QueryManager.isFavourite(1, 1));
        PoiToOrder.QueryManager.setFavourite(1, 1);
        assertTrue(PoiToOrder.QueryManager.isFavourite(1, 1));
        assertEquals(1, PoiToOrder.QueryManager.getAllFavouritePoi(1).size());
        assertEquals(1, PoiToOrder.QueryManager.getAllFavouritePoi().size());
        assertEquals(1, PoiToOrder.QueryManager.getAllFavouritePoi(new ArrayList<>(List.of(1L, 2L))).size());
        assertTrue(PoiToOrder.QueryManager.getAllFavouritePoi(2).isEmpty());

        // POI 2 has index 2 on path 1. POI 5, which is not among path 1's four rows, gives -1.
        assertEquals(2, PoiToOrder.QueryManager.getIndexFrom(1, 2));
        assertEquals(-1, PoiToOrder.QueryManager.getIndexFrom(1, 5));
        assertFalse(PoiToOrder.QueryManager.isAccessibilityPOI(1, 1));
        assertEquals(4, PoiToOrder.QueryManager.getAllPoiToOrder(1).size());
    }

    @Test
    public void rowsAreUpsertedByPathAndPoi() {
        // Inserting an existing row again returns its own id and stores the new accessibility
        // flag.
        PoiToOrder row = PoiToOrder.QueryManager.getAllPoiToOrder(1).get(0);
        row.isAccessibility = true;
        assertEquals(row.id, row.insert());
        assertTrue(PoiToOrder.QueryManager.isAccessibilityPOI(1, row.idPoi));

        // A new row for path 2, POI 1 with order 3 gets a new, larger id. It then becomes the one
        // POI listed after POI 6.
        PoiToOrder added = new PoiToOrder();
        added.idPath = 2;
        added.idPoi = 1;
        added.order = 3L;
        added.isEnabled = true;
        added.index = 3;
        long id = added.insert();
        assertTrue(id > row.id);
        assertEquals(List.of(1L), ids(PoiToOrder.QueryManager.getAllNextPOI(2, 6)));
    }
}
