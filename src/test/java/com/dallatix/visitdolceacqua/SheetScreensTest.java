/*
 * Robolectric tests for the sheet screen (MainActivity), the in-depth list, the menu, the credits
 * and FragmentSupport.openFragment. startSheet builds MainActivity with the extras its callers
 * pass, always on path 1, runs it through setup and then through the posted work. openSheet
 * returns just the activity, and NearbyPoiTest imports both. The sheet types used are POI_MAP,
 * APPR_LISTA and POI_APPR, and each shows a different footer. The menu tests share the static
 * DolceacquaApplication.menuCurrentIndex, which choose() checks after every click and one test
 * sets directly.
 */
package com.dallatix.visitdolceacqua;

import static com.dallatix.visitdolceacqua.PathScreensTest.resourceOf;
import static com.dallatix.visitdolceacqua.PathScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import com.dallatix.visitdolceacqua.activities.ApprofondimentiActivity;
import com.dallatix.visitdolceacqua.activities.CreditsActivity;
import com.dallatix.visitdolceacqua.activities.LanguageActivity;
import com.dallatix.visitdolceacqua.activities.MainActivity;
import com.dallatix.visitdolceacqua.activities.MapActivity;
import com.dallatix.visitdolceacqua.activities.MenuActivity;
import com.dallatix.visitdolceacqua.activities.PathActivity;
import com.dallatix.visitdolceacqua.activities.VideoActivity;
import com.dallatix.visitdolceacqua.fragments.FragmentSupport;
import com.dallatix.visitdolceacqua.fragments.SheetFragment;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;
import com.dallatix.visitdolceacqua.libs.gallery.GalleryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SheetScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.extractContent();
    }

    @After
    public void tearDown() {
        Host.finishPostedWork();
    }

    /** MainActivity as its callers start it. */
    static ActivityController<MainActivity> startSheet(long sheetId, long poiId, String type) {
        // Only the sheet id, the POI id and the type vary; the path id is fixed at 1.
        Intent intent = new Intent(Host.app(), MainActivity.class)
                .putExtra(MainActivity.INTENT_SHEET_ID, sheetId)
                .putExtra(MainActivity.INTENT_PATH_ID, 1L)
                .putExtra(MainActivity.INTENT_POI_ID, poiId)
                .putExtra(MainActivity.INTENT_TYPE_SHEET, type);
        // setup() takes the activity through create, start and resume, and the posted work that
        // follows is run before callers assert, so the sheet and its beacon listener are in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Host.finishPostedWork();
        return controller;
    }

    static MainActivity openSheet(long sheetId, long poiId, String type) {
        return startSheet(sheetId, poiId, type).get();
    }

    private static void tapRow(MainActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.rvApprofondimenti)).getChildAt(row).performClick();
        Host.finishPostedWork();
    }

    private static String rowText(android.app.Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rvApprofondimenti);
        // Reads the title view of a laid-out row, so the row must be on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_approfondimento)).getText().toString();
    }

    @Test
    public void poiSheetShowsItsTextsAndInDepthSheetsThatOpenInPlace() {
        // Sheet 3 for POI 1, opened as POI_MAP, shows the In depth footer with one linked sheet.
        MainActivity sheet = openSheet(3, 1, "POI_MAP");

        assertEquals("Ponte Vecchio", text(sheet, R.id.txt_title));
        assertTrue(text(sheet, R.id.txt_description).contains("Monet"));
        assertEquals("In depth", text(sheet, R.id.txt_approfondimenti));
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.rvApprofondimenti)).getChildCount());
        assertEquals("La leggenda del ponte", rowText(sheet, 0));

        // Tapping a row opens that in-depth sheet inside the same activity: the title changes and
        // the footer hides, and back then restores the POI sheet.
        tapRow(sheet, 0);
        assertEquals("La leggenda del ponte", text(sheet, R.id.txt_title));
        assertEquals(View.GONE, sheet.findViewById(R.id.txt_approfondimenti).getVisibility());

        sheet.onBackPressed();
        Host.finishPostedWork();
        assertEquals("Ponte Vecchio", text(sheet, R.id.txt_title));
    }

    @Test
    public void inDepthSheetListsWhereItsPoiIsAndOpensThatMapItem() {
        MainActivity sheet = openSheet(11, 2, "APPR_LISTA");

        // Opened as APPR_LISTA, the footer reads It is here and lists the POI instead of further
        // sheets.
        assertEquals("It is here", text(sheet, R.id.txt_approfondimenti));
        assertEquals("Castello", rowText(sheet, 0));

        // POI 2's sheet is reached by its beacon, its GPS point and its map item, in that order.
        tapRow(sheet, 0);
        Intent map = shadowOf(sheet).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map is asked for map item 2 through INTENT_MAP_ITEM_ID; the -1 default fails the
        // check if the extra is missing.
        assertEquals(2L, map.getLongExtra(MapActivity.INTENT_MAP_ITEM_ID, -1));
    }

    @Test
    public void sheetOpenedFromTheMapListHasNoFooter() {
        MainActivity sheet = openSheet(4, 2, "POI_APPR");

        // Under POI_APPR the Castello sheet still shows its title but hides the footer.
        assertEquals("Castello", text(sheet, R.id.txt_title));
        assertEquals(View.GONE, sheet.findViewById(R.id.txt_approfondimenti).getVisibility());
    }

    @Test
    public void galleryHidesTheToolbarUntilItCloses() {
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        sheet.findViewById(R.id.toolbar_btnGallery).performClick();
        Host.finishPostedWork();

        // This is the same gallery flow as on the path screen, with SheetFragment restored on
        // close.
        assertTrue(sheet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GalleryFragment);
        assertEquals(View.GONE, sheet.findViewById(R.id.toolbar).getVisibility());

        sheet.findViewById(R.id.btnClose).performClick();
        Host.finishPostedWork();
        assertTrue(sheet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SheetFragment);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void playOpensTheSheetVideo() {
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        // The sheet's play button sends the video name to VideoActivity, as the path screen does.
        sheet.findViewById(R.id.toolbar_btnPlay).performClick();

        Intent video = shadowOf(sheet).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video.mp4", video.getStringExtra(VideoActivity.INTENT_VIDEO_NAME));
    }

    @Test
    public void playingAudioStopsMonitoringUntilItPauses() {
        // Playing audio unregisters the beacon listener and pausing registers it again; each
        // change is checked only after the posted work has run.
        Host.decodes("audio_it.m4a", 10000);
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        assertTrue(BeaconHandler.isBeaconListenerRegistered(sheet));

        sheet.findViewById(R.id.btnPlayPause).performClick();
        Host.finishPostedWork();
        assertFalse(BeaconHandler.isBeaconListenerRegistered(sheet));

        sheet.findViewById(R.id.btnPlayPause).performClick();
        Host.finishPostedWork();
        assertTrue(BeaconHandler.isBeaconListenerRegistered(sheet));
    }

    @Test
    public void playWithoutItsAudioFileKeepsThePlayButtonAndMonitoring() {
        // With the file made unopenable, the click leaves the play icon in place and does not
        // unregister the listener, so monitoring goes on.
        Host.cannotOpen("audio_it.m4a");
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        ImageButton playPause = sheet.findViewById(R.id.btnPlayPause);

        playPause.performClick();
        assertEquals(R.drawable.icona_play, resourceOf(playPause.getDrawable()));
        assertTrue(BeaconHandler.isBeaconListenerRegistered(sheet));
    }

    @Test
    public void theBarCanBeTouchedBeforePlayWhenTheScreenComesBack() {
        ActivityController<MainActivity> controller = startSheet(3, 1, "POI_MAP");
        // The screen is stopped and restarted before any play; a touch on the bar must then leave
        // progress at 0.
        controller.pause().stop().start().resume();

        SeekBar seekBar = controller.get().findViewById(R.id.seekBar);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void anEntrySheetThatCannotBeLoadedIsSkipped() {
        // Path 1's entry sheet 1 is gone; its in-depth entry sheet 2 is still listed.
        VirtuallyYoursSupport.getDatabase().execSQL("DELETE FROM SHEET WHERE _id = 1");

        // The list still counts two rows, and the path screen still opens, only without its
        // gallery button.
        ApprofondimentiActivity list = Robolectric.buildActivity(ApprofondimentiActivity.class).setup().get();
        Host.finishPostedWork();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvApprofondimenti)).getAdapter().getItemCount());
        PathActivity path = Robolectric.buildActivity(PathActivity.class).setup().get();
        assertEquals(View.GONE, path.findViewById(R.id.toolbar_btnGallery).getVisibility());
    }

    @Test
    public void toolbarBackLeavesAndMenuOpensTheMenu() {
        MainActivity sheet = openSheet(3, 1, "POI_MAP");
        // The toolbar's menu button starts MenuActivity, and its back button finishes the sheet.
        sheet.findViewById(R.id.toolbar_btnMenu).performClick();
        Host.finishPostedWork();
        assertEquals(MenuActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        sheet.findViewById(R.id.toolbar_btnBack).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void inDepthListShowsTheApproxSheetsAndOpensOneWithItsPoi() {
        ApprofondimentiActivity list = Robolectric.buildActivity(ApprofondimentiActivity.class).setup().get();
        Host.finishPostedWork();

        assertEquals("In depth", text(list, R.id.toolbar_title));
        RecyclerView rows = list.findViewById(R.id.rvApprofondimenti);
        // The adapter holds two rows, and their titles are read from the laid-out rows in order.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("La leggenda del ponte", rowText(list, 0));
        assertEquals("I Doria", rowText(list, 1));

        // Row 1 opens sheet 11 with POI 2 as APPR_LISTA, the same sheet id, POI id and type that
        // inDepthSheetListsWhereItsPoiIsAndOpensThatMapItem opens directly.
        rows.getChildAt(1).performClick();
        Intent sheet = shadowOf(list).getNextStartedActivity();
        assertEquals(11L, sheet.getLongExtra(MainActivity.INTENT_SHEET_ID, -1));
        assertEquals(2L, sheet.getLongExtra(MainActivity.INTENT_POI_ID, -1));
        assertEquals("APPR_LISTA", sheet.getStringExtra(MainActivity.INTENT_TYPE_SHEET));
    }

    private static Intent choose(int index, int id) {
        // Each call builds a new MenuActivity and clicks one entry. It checks that the menu
        // finished and stored that entry's index, then returns the intent the menu started.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(id).performClick();
        Host.finishPostedWork();
        assertTrue(menu.isFinishing());
        assertEquals(index, DolceacquaApplication.menuCurrentIndex);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        // Entries 1 to 6 store indices 1 to 6 and open the path screen, the in-depth list, path 2,
        // the credits, the language screen and the map of path 1.
        assertEquals(PathActivity.class.getName(), choose(1, R.id.btn_menu1).getComponent().getClassName());
        assertEquals(ApprofondimentiActivity.class.getName(), choose(2, R.id.btn_menu2).getComponent().getClassName());
        assertEquals(2L, choose(3, R.id.btn_menu3).getLongExtra(PathActivity.INTENT_PATH_ID, -1));
        assertEquals(CreditsActivity.class.getName(), choose(4, R.id.btn_menu4).getComponent().getClassName());
        Intent language = choose(5, R.id.btn_menu5);
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        // The language screen opens with FLAG_ACTIVITY_CLEAR_TASK, so the existing task is cleared
        // behind it.
        assertTrue((language.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent map = choose(6, R.id.btn_menu6);
        // The map entry passes path 1 and marks the map as opened from the menu.
        assertEquals(1L, map.getLongExtra(MapActivity.INTENT_PATH_ID, -1));
        assertTrue(map.getBooleanExtra(MapActivity.INTENT_ISFROM_MENU, false));
    }

    @Test
    public void menuHighlightsTheLastEntryAndCloseOnlyFinishes() {
        // Set directly, because menuCurrentIndex is a static field and the menu built next
        // highlights the entry it names.
        DolceacquaApplication.menuCurrentIndex = 4;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Entry 4 gets a colorPrimaryDark ColorDrawable background; the other entries have none,
        // so getBackground returns null.
        assertEquals(ContextCompat.getColor(menu, R.color.colorPrimaryDark), ((ColorDrawable) menu.findViewById(R.id.btn_menu4).getBackground()).getColor());
        assertNull(menu.findViewById(R.id.btn_menu1).getBackground());

        // Close finishes the menu without starting anything and leaves the stored index as it was.
        menu.findViewById(R.id.btnCloseMenu).performClick();
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(4, DolceacquaApplication.menuCurrentIndex);
    }

    @Test
    public void creditsShowTheirTitleAndOpenTheMenu() {
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        assertEquals("Credits", text(credits, R.id.toolbar_title));
        // The credits screen has the toolbar menu button as well, and it opens MenuActivity.
        credits.findViewById(R.id.toolbar_btnMenu).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openFragmentFollowsItsFlags() {
        // PathActivity provides the fragment_container and a support FragmentManager for
        // openFragment to work on.
        PathActivity host = Robolectric.buildActivity(PathActivity.class).setup().get();
        android.support.v4.app.FragmentManager manager = host.getSupportFragmentManager();
        FragmentSupport support = new FragmentSupport();
        Fragment first = new Fragment();
        Fragment second = new Fragment();

        support.openFragment(manager, first, "a", true, true, false);
        // Commits are queued, so executePendingTransactions runs them before the fragment is
        // looked up.
        manager.executePendingTransactions();
        assertSame(first, manager.findFragmentById(R.id.fragment_container));

        // The tag is taken and duplicates are not allowed: nothing is opened.
        support.openFragment(manager, second, "a", true, true, false);
        manager.executePendingTransactions();
        // second was never added, and the call below opens that same fragment again.
        assertFalse(second.isAdded());

        // Added on top, without a back stack entry.
        support.openFragment(manager, second, "a", false, false, true);
        manager.executePendingTransactions();
        assertTrue(first.isAdded() && second.isAdded());
        // The single back stack entry comes from the first call, because the third call added
        // none.
        assertEquals(1, manager.getBackStackEntryCount());

        // Popping reverses the first call's transaction, which removes first; second, added
        // outside the back stack, stays.
        manager.popBackStackImmediate();
        assertFalse(first.isAdded());
        assertTrue(second.isAdded());
    }
}
