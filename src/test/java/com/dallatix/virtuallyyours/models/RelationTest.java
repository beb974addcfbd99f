/*
 * Checks how Relation turns a found input into listener calls, using the database asset that
 * Host.newProcess copies fresh before each test. Recorder stores every dispatch as one string, so
 * each test compares the ordered list of dispatches with the expected one. The inputs covered are
 * beacons, QR codes, sheet items and map items. Some tests first insert relations or output
 * orders, or mark entries visited, and then show how later finds change. The last test covers the
 * QueryManager lookups by output, POI and id.
 */
package com.dallatix.virtuallyyours.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.visitdolceacqua.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    /** Records each dispatch as "<output type> <output id>". */
    static class Recorder extends RelationListener {
        /**
         * Calls are kept in dispatch order and duplicates stay, so two dispatches of the same
         * output appear twice.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void activateGallery(Relation relation) {
            calls.add("GLR " + relation.idOut);
        }

        @Override
        public void activateSheet(Relation relation) {
            calls.add("SHT " + relation.idOut);
        }

        @Override
        public void activateVr(Relation relation) {
            calls.add("VR " + relation.idOut);
        }

        @Override
        public void activateMap(Relation relation) {
            calls.add("MAP " + relation.idOut);
        }

        @Override
        public void activatePOI(Relation relation) {
            calls.add("POI " + relation.idOut);
        }
    }

    static List<String> found(long id, String type, long path) {
        // A new Recorder for each call keeps one find's dispatches apart from the calls made
        // before it.
        Recorder recorder = new Recorder();
        Relation.inputFound(id, type, path, recorder);
        return recorder.calls;
    }

    /** On path 1, QR code 2 at POI 1 leads to VR 9; returns the relation's id. */
    static long vrRelation() {
        Relation vr = new Relation();
        vr.idPath = 1;
        vr.idPoi = 1;
        vr.idIn = 2;
        // Both type ids are looked up by their codes, so the relation uses whatever ids the asset
        // gives to QRC and VR.
        vr.idTypeIn = TypeIn.QueryManager.getType("QRC").id;
        vr.idOut = 9;
        vr.idTypeOut = TypeOut.getType("VR").id;
        // insert returns the new row's id, which the caller stores in an OutputToOrder as
        // idRelation.
        return vr.insert();
    }

    @Before
    public void setUp() {
        // Each test gets a new database copy, so the rows and visited flags it writes do not reach
        // the next test.
        Host.newProcess();
    }

    @Test
    public void aBeaconLeadsToItsPoiSheet() {
        assertEquals(List.of("SHT 4"), found(1, "BCN", 1));
    }

    @Test
    public void eachOutputTypeReachesItsListenerMethod() {
        Recorder entry = new Recorder();
        Relation.getEntryPoint(1, entry);
        // The entry point of path 1 gives three dispatches in a fixed order: the map first, then
        // sheets 1 and 2.
        assertEquals(List.of("MAP 1", "SHT 1", "SHT 2"), entry.calls);

        assertEquals(List.of("GLR 4"), found(107, "SHT_ITM", 1));
        assertEquals(List.of("POI 1"), found(103, "SHT_ITM", 1));

        // The new VR relation gets output order 1 before QR code 2 is found on path 1.
        OutputToOrder order = new OutputToOrder();
        order.idRelation = vrRelation();
        order.order = 1;
        order.insert();
        assertEquals(List.of("VR 9"), found(2, "QRC", 1));
    }

    @Test
    public void aDisabledPoiIsFoundOnlyByForce() {
        Recorder recorder = new Recorder();
        // A normal find of map item 3 returns false and calls no listener method.
        assertFalse(Relation.inputFoundWithReturn(3, "MAP_ITM", 1, recorder));
        assertTrue(recorder.calls.isEmpty());

        // The forced variants dispatch anyway. Each call adds SHT 5, which is why it is expected
        // twice.
        assertTrue(Relation.inputForcedWithReturn(3, "MAP_ITM", 1, recorder));
        Relation.inputForced(3, "MAP_ITM", 1, recorder);
        assertEquals(List.of("SHT 5", "SHT 5"), recorder.calls);
        // An input id with no relation returns false.
        assertFalse(Relation.inputFoundWithReturn(99, "BCN", 1, recorder));
    }

    @Test
    public void onAnOrderedPathOnlyTheNextPoiIsFound() {
        // On path 2, QR code 2 gives nothing at first, while QR code 1 gives SHT 7.
        assertTrue(found(2, "QRC", 2).isEmpty());
        assertEquals(List.of("SHT 7"), found(1, "QRC", 2));

        // After setVisited(2, 5), the same QR code 2 gives SHT 8.
        PoiToOrder.QueryManager.setVisited(2, 5);
        assertEquals(List.of("SHT 8"), found(2, "QRC", 2));
    }

    @Test
    public void theNextUnvisitedOutputOfAnInputIsDispatched() {
        Relation second = Relation.QueryManager.getRelationFromId(6);
        second.idOut = 10;
        OutputToOrder order = new OutputToOrder();
        order.idRelation = second.insert();
        order.order = 2;
        order.insert();

        // Beacon 1 moves to its next unvisited output after each setVisited: SHT 4, then SHT 10,
        // then nothing once both are visited.
        assertEquals(List.of("SHT 4"), found(1, "BCN", 1));
        OutputToOrder.QueryManager.setVisited(6);
        assertEquals(List.of("SHT 10"), found(1, "BCN", 1));
        OutputToOrder.QueryManager.setVisited(order.idRelation);
        assertTrue(found(1, "BCN", 1).isEmpty());
    }

    @Test
    public void lookupsFindRelationsByOutputPoiAndId() {
        List<Long> ids = new ArrayList<>();
        for (Relation r : Relation.QueryManager.getAllInputFromOutput(1, "SHT", 4))
            ids.add(r.id);
        assertEquals(List.of(6L, 7L, 8L), ids);
        // An unknown type code gives an empty list rather than null.
        assertTrue(Relation.QueryManager.getAllInputFromOutput(1, "XYZ", 4).isEmpty());

        assertEquals(6, Relation.QueryManager.getRelationsFromPoi(1, 2).size());
        assertEquals(1, Relation.QueryManager.getRelationFromId(6).idIn);

        List<String> outputs = new ArrayList<>();
        for (TypeOut type : Relation.QueryManager.getTypeOutFromPoi(1, 1))
            outputs.add(type.code);
        // Output types come back in the order SHT, GLR, POI.
        assertEquals(List.of("SHT", "GLR", "POI"), outputs);
        assertTrue(Relation.QueryManager.getTypeOutFromPoi(1, 3).isEmpty());

        assertEquals(3, Relation.QueryManager.getTypeMediaFromPoi(1, 1).size());
        // Audio is reported for POI 1 on path 1 but not for POI 2.
        assertTrue(Relation.QueryManager.poiHasAudio(1, 1));
        assertFalse(Relation.QueryManager.poiHasAudio(1, 2));
    }
}
