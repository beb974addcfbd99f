/*
 * Robolectric tests feed the map and sheet screens simulated beacon rangings and GPS fixes. They
 * check when the discovered-beacon popup appears, what its button opens and when the screens stop
 * listening. setUp registers the beacon handler on the application-wide BeaconManager. ranges()
 * hands one built beacon to every registered range notifier, and locatedAt() moves the main looper
 * on before it injects a fix. Both helpers then call Host.finishPostedWork, so the popup, found by
 * an empty fragment tag, can be checked at once.
 */
package com.dallatix.visitdolceacqua;

import static com.dallatix.visitdolceacqua.MapScreenTest.mapOfPath1;
import static com.dallatix.visitdolceacqua.MapScreenTest.openMap;
import static com.dallatix.visitdolceacqua.SheetScreensTest.openSheet;
import static com.dallatix.visitdolceacqua.SheetScreensTest.startSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dallatix.visitdolceacqua.activities.MainActivity;
import com.dallatix.visitdolceacqua.activities.MapActivity;
import com.dallatix.visitdolceacqua.fragments.DiscoveredBeaconFragment;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;

import java.time.Duration;
import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NearbyPoiTest {

    /**
     * Beacon identifier that yields the Castello popup in these tests; a different identifier
     * yields no popup.
     */
    private static final String APP_UUID = "741FC9D4-7313-1FD6-331A-1DF67742D919";

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.extractContent();
        Host.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The radio's part: the beacon service connects, and it estimates distances with the
        // library's default model.
        BeaconManager.getInstanceForApplication(Host.app()).removeAllRangeNotifiers();
        // The BeaconManager is one instance per application, so its range notifiers are cleared
        // before the handler connects; ranges() then reaches only notifiers added from this point
        // on.
        BeaconHandler.getInstance(Host.app()).onBeaconServiceConnect();
        // Set statically on Beacon, so every beacon built by ranges() takes its distance from this
        // curve. With RSSI equal to the -59 transmit power the ratio is 1 and the distance about
        // 0.42 + 0.55 = 0.97 m, while -85 gives a ratio of about 1.44 and roughly 5.9 m.
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
    }

    @After
    public void tearDown() {
        Host.finishPostedWork();
    }

    /** The radio ranges one beacon with the given signal strength (-59 dBm is about a metre). */
    private static void ranges(String uuid, int rssi) {
        // Id2 and id3 are fixed at 1 and the transmit power at -59, so only the first identifier
        // and the RSSI vary between calls.
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("1").setId3("1").setTxPower(-59).setRssi(rssi).build();
        // Each registered notifier gets the same one-beacon list, so whichever screen or handler
        // registered one reacts; the region passed carries no identifiers.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(Host.app()).getRangingNotifiers())
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacon), new Region("myRangingUniqueId", null, null, null));
        // Calls Host.finishPostedWork before returning, so callers can assert on the popup
        // straight away.
        Host.finishPostedWork();
    }

    /** A fix from the location provider, which gives one every 15 seconds at most. */
    private static void locatedAt(FragmentActivity screen, double latitude, double longitude) {
        // The clock moves 16 seconds first, past the 15-second spacing, so a fix sent right after
        // an earlier one is not held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A Location needs both its wall-clock time and its elapsed realtime; both come from the
        // clocks as they stand after the idle above.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Host.finishPostedWork();
    }

    private static DiscoveredBeaconFragment popup(FragmentActivity screen) {
        // The popup is added under the empty tag; findFragmentByTag returns null when none is
        // shown, which the tests check with assertNull.
        return (DiscoveredBeaconFragment) screen.getSupportFragmentManager().findFragmentByTag("");
    }

    private static String popupTitle(FragmentActivity screen) {
        // Dereferences popup() directly, so it is only called where a popup is expected; with none
        // shown it throws.
        return ((TextView) popup(screen).getView().findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void aBeaconWithinItsRadiusPopsUpThePoiAndShowOpensItsSheet() {
        MapActivity map = openMap(mapOfPath1());
        // An RSSI of -59 equals the transmit power, about 0.97 m on the curve set in setUp, which
        // is inside the POI's radius.
        ranges(APP_UUID, -59);

        assertEquals("Castello", popupTitle(map));
        popup(map).getView().findViewById(R.id.btn_activate).performClick();
        Intent sheet = shadowOf(map).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sheet.getComponent().getClassName());
        // The -1 default makes the check fail if the sheet id extra is absent; the Castello popup
        // opens sheet 4.
        assertEquals(4L, sheet.getLongExtra(MainActivity.INTENT_SHEET_ID, -1));
        assertEquals("POI_MAP", sheet.getStringExtra(MainActivity.INTENT_TYPE_SHEET));
    }

    @Test
    public void aBeaconOutsideItsRadiusOrUnknownDoesNothing() {
        MapActivity map = openMap(mapOfPath1());
        // At -85 the curve gives roughly 5.9 m, outside the radius; the next call uses an
        // identifier other than APP_UUID.
        ranges(APP_UUID, -85);
        ranges("11111111-2222-3333-4444-555555555555", -59);

        assertNull(popup(map));
    }

    @Test
    public void afterDismissAndTheCountdownTheSameBeaconPopsUpAgain() {
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        ranges(APP_UUID, -59);
        assertEquals("Castello", popupTitle(sheet));

        popup(sheet).getView().findViewById(R.id.btnClosePopup).performClick();
        Host.finishPostedWork();
        // Closing removes the popup, and a ranging right after the close is ignored while the
        // countdown runs.
        assertNull(popup(sheet));
        ranges(APP_UUID, -59);
        assertNull(popup(sheet));

        // Five seconds of looper time are enough for the countdown to end, so the next ranging of
        // the same beacon shows the popup again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ranges(APP_UUID, -59);
        assertEquals("Castello", popupTitle(sheet));
    }

    @Test
    public void thePoiAlreadyOnScreenDoesNotPopUp() {
        // Sheet 4 with POI 2 is the Castello sheet, the same POI that the beacon and the fix below
        // point to, so neither of them brings up a popup.
        MainActivity sheet = openSheet(4, 2, "POI_MAP");
        ranges(APP_UUID, -59);
        locatedAt(sheet, 43.8500, 7.6230);

        assertNull(popup(sheet));
    }

    @Test
    public void aFixInsideAGpsRadiusPopsUpItsPoiOnceAndOneOutsideDoesNot() {
        ActivityController<MapActivity> controller = ActivityController.of(new MapActivity(), mapOfPath1()).setup();
        MapActivity map = controller.get();
        // A step of 0.0001 degrees of latitude is about 11 m, so 43.8510 and 43.8502 are about 89
        // m apart; the first fix gives no popup and the second does.
        locatedAt(map, 43.8510, 7.6230);
        assertNull(popup(map));

        locatedAt(map, 43.8502, 7.6230);
        assertEquals("Castello", popupTitle(map));
        popup(map).getView().findViewById(R.id.btnClosePopup).performClick();
        Host.finishPostedWork();

        // This fix is still close to the one that popped up, yet no popup appears after the close:
        // a GPS point pops up once while monitoring runs.
        locatedAt(map, 43.8498, 7.6230);
        assertNull(popup(map));

        // Monitoring restarts when the screen comes back.
        controller.pause().resume();
        locatedAt(map, 43.8500, 7.6230);
        assertEquals("Castello", popupTitle(map));
    }

    @Test
    public void aSheetLeftForAnotherScreenStopsListening() {
        ActivityController<MainActivity> controller = startSheet(3, 1, "POI_MAP");
        // Pausing and stopping unregisters the listener, so the ranging below reaches this
        // screen's notifier no more and no popup appears.
        controller.pause().stop();

        assertFalse(BeaconHandler.isBeaconListenerRegistered(controller.get()));
        ranges(APP_UUID, -59);
        assertNull(popup(controller.get()));
    }

    @Test
    public void anOpenGalleryStopsMonitoring() {
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        // Opening the gallery both hides the toolbar and unregisters the beacon listener.
        sheet.findViewById(R.id.toolbar_btnGallery).performClick();
        Host.finishPostedWork();

        assertFalse(BeaconHandler.isBeaconListenerRegistered(sheet));
        assertEquals(View.GONE, sheet.findViewById(R.id.toolbar).getVisibility());
    }
}
