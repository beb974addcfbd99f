/*
 * Checks MapActivity on path 1: its markers, where they stand, their popups, the user's location
 * marker, and leaving the map. setUp extracts the content, so the map image and POI pictures are
 * on disk before any map opens. Helpers find markers among the TileView's children by their Long
 * tag. They work out the display scale from the width of the first child against the image's 800
 * pixels, so positions are checked in image pixels times that scale. Popups are found in the
 * fragment manager, and tearDown runs any posted work before the next test.
 */
package com.dallatix.visitdolceacqua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatix.visitdolceacqua.activities.MainActivity;
import com.dallatix.visitdolceacqua.activities.MapActivity;
import com.dallatix.visitdolceacqua.activities.PathActivity;
import com.dallatix.visitdolceacqua.fragments.PopupMapItem;
import com.dallatix.visitdolceacqua.map.MarkerUserView;
import com.qozix.tileview.TileView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.extractContent();
    }

    static MapActivity openMap(Intent intent) {
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Running the looper lets posted layout and marker work finish before the map is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    static Intent mapOfPath1() {
        return new Intent(Host.app(), MapActivity.class).putExtra(MapActivity.INTENT_PATH_ID, 1L);
    }

    /** The markers of map items, by map item id. */
    private static Map<Long, ImageView> markers(MapActivity map) {
        Map<Long, ImageView> markers = new HashMap<>();
        ViewGroup tileView = map.findViewById(R.id.mapView);
        // Only children tagged with a Long map item id count as markers. Other children are
        // skipped.
        for (int i = 0; i < tileView.getChildCount(); i++)
            if (tileView.getChildAt(i).getTag() instanceof Long)
                markers.put((Long) tileView.getChildAt(i).getTag(), (ImageView) tileView.getChildAt(i));
        return markers;
    }

    private static int centrePixel(ImageView marker) {
        // The marker's drawable must be a BitmapDrawable; the helper reads the pixel at its
        // centre.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) marker.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The scale the map is shown at: its image is 800 pixels wide. */
    private static double scaleOf(MapActivity map) {
        // For example, a first child 1600 pixels wide gives a scale of 2.0.
        return ((ViewGroup) map.findViewById(R.id.mapView)).getChildAt(0).getWidth() / 800.0;
    }

    private static PopupMapItem popup(MapActivity map) {
        return (PopupMapItem) map.getSupportFragmentManager().findFragmentByTag("");
    }

    @After
    public void tearDown() {
        Host.finishPostedWork();
    }

    @Test
    public void markersShowTheVisiblePoisAndGreyTheDisabledOne() {
        Map<Long, ImageView> markers = markers(openMap(mapOfPath1()));

        // The map shows three markers, for map items 1, 2 and 3.
        assertEquals(3, markers.size());
        assertTrue(markers.keySet().containsAll(java.util.Arrays.asList(1L, 2L, 3L)));
        // The icon is red (c7 1c 1d); the disabled POI's marker shows its luminance in grey.
        assertEquals(0xffc71c1d, centrePixel(markers.get(1L)));
        assertEquals(0xff4f4f4f, centrePixel(markers.get(3L)));
    }

    @Test
    public void aMapStartedWithoutAPathStillResumesPausesAndCloses() {
        Host.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test passes if this full lifecycle runs without a path id and without throwing.
        Robolectric.buildActivity(MapActivity.class).setup().pause().resume().pause().stop().destroy();
    }

    @Test
    public void aMarkerStandsOnItsLongitudeAndLatitude() {
        MapActivity map = openMap(mapOfPath1());
        ImageView marker = markers(map).get(1L);
        double scale = scaleOf(map);

        // Map item 1 is at a quarter of the map's longitudes and half of its latitudes: pixel
        // (200, 250) of the 800 x 500 image; the marker's bottom centre stands on it.
        assertEquals(200 * scale, (marker.getLeft() + marker.getRight()) / 2.0, 1);
        assertEquals(250 * scale, marker.getBottom(), 1);
    }

    @Test
    public void tappingAMarkerOpensItsPopupAndActivateOpensThePoiSheet() {
        MapActivity map = openMap(mapOfPath1());
        markers(map).get(1L).performClick();
        // The looper must run so the popup fragment is attached before its view is read.
        shadowOf(Looper.getMainLooper()).idle();

        View popup = popup(map).getView();
        assertEquals("Ponte Vecchio", ((TextView) popup.findViewById(R.id.txt_title)).getText().toString());
        assertNotNull(((ImageView) popup.findViewById(R.id.imgPoiNumber)).getDrawable());
        assertNotNull(((ImageView) popup.findViewById(R.id.img_thumb)).getDrawable());

        popup.findViewById(R.id.btn_activate).performClick();
        Intent sheet = shadowOf(map).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sheet.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing by chance.
        assertEquals(3L, sheet.getLongExtra(MainActivity.INTENT_SHEET_ID, -1));
        assertEquals(1L, sheet.getLongExtra(MainActivity.INTENT_POI_ID, -1));
        assertEquals("POI_MAP", sheet.getStringExtra(MainActivity.INTENT_TYPE_SHEET));
    }

    @Test
    public void closingThePopupNotifiesItsListenerOnce() {
        MapActivity map = openMap(mapOfPath1());
        markers(map).get(1L).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous listener count the dismissals.
        int[] dismissals = {0};
        // setTarget swaps in the counting listener after the popup is already showing.
        popup(map).setTarget(new PopupMapItem.IDiscoveredFragmentListener() {
            @Override public void onShowClicked() { }
            @Override public void onDismissPopup() { dismissals[0]++; }
        });

        popup(map).getView().findViewById(R.id.btnClosePopup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dismissal is expected, so a duplicate notification would fail the test.
        assertEquals(1, dismissals[0]);
    }

    @Test
    public void aMapItemFromTheIntentOpensItsPopupAtOnce() {
        // No tap is needed here: the popup for item 2 is already open once openMap has run the
        // looper.
        MapActivity map = openMap(mapOfPath1().putExtra(MapActivity.INTENT_MAP_ITEM_ID, 2L));

        View popup = popup(map).getView();
        assertEquals("Castello", ((TextView) popup.findViewById(R.id.txt_title)).getText().toString());
        popup.findViewById(R.id.btn_activate).performClick();
        Intent sheet = shadowOf(map).getNextStartedActivity();
        assertEquals(4L, sheet.getLongExtra(MainActivity.INTENT_SHEET_ID, -1));
        // Item 2 leads to sheet 4 with type POI_APPR, while item 1 leads to POI_MAP.
        assertEquals("POI_APPR", sheet.getStringExtra(MainActivity.INTENT_TYPE_SHEET));
    }

    @Test
    public void aLocationFixPlacesTheUserMarker() {
        Host.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity map = openMap(mapOfPath1());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.8495);
        fix.setLongitude(7.6230);
        fix.setAccuracy(10);
        // The fix goes through the shadow LocationManager, which needs the location permission
        // granted above, and the looper then delivers it.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        TileView tileView = map.findViewById(R.id.mapView);
        // The user marker is found by its MarkerUserView class, not by a tag; if there are
        // several, the last one wins.
        View user = null;
        for (int i = 0; i < tileView.getChildCount(); i++)
            if (tileView.getChildAt(i) instanceof MarkerUserView)
                user = tileView.getChildAt(i);
        double scale = scaleOf(map);
        // The test expects the fix to land at pixel (400, 250), the centre of the 800 x 500 image.
        assertEquals(400 * scale, (user.getLeft() + user.getRight()) / 2.0, 1);
        assertEquals(250 * scale, user.getBottom(), 1);
    }

    @Test
    public void closeLeavesAndBackFromTheMenuReturnsToThePath() {
        MapActivity map = openMap(mapOfPath1());
        map.findViewById(R.id.btnCloseMap).performClick();
        // The close button only finishes the map; it starts no other screen.
        assertTrue(map.isFinishing());

        MapActivity fromMenu = openMap(mapOfPath1().putExtra(MapActivity.INTENT_ISFROM_MENU, true));
        fromMenu.onBackPressed();
        // When the map was opened from the menu, back starts PathActivity and then finishes the
        // map.
        assertEquals(PathActivity.class.getName(), shadowOf(fromMenu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromMenu.isFinishing());
    }
}
