/*
 * Shows one content sheet and, while the screen is active, watches nearby beacons and device
 * location for other points of interest on the same path. The opening intent names a sheet, path,
 * point and sheet type; the SheetFragment renders it and calls back for gallery, video, player and
 * related-content events. addMonitoring and removeMonitoring switch both beacon and location
 * listening on and off. They follow the lifecycle, the open gallery and media playback, with
 * isGalleryOpen tracking the gallery. A matching beacon or GPS point shows a popup for its point,
 * and accepting it starts a new MainActivity for the related sheet through activateContents.
 */
package com.dallatix.visitdolceacqua.activities;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.models.Gps;
import com.dallatix.virtuallyyours.models.Poi;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.virtuallyyours.models.TypeIn;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.DiscoveredBeaconFragment;
import com.dallatix.visitdolceacqua.fragments.SheetFragment;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconCountDownTimer;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;
import com.dallatix.visitdolceacqua.libs.gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements SheetFragment.ISheetFragmentListener, GalleryFragment.IGalleryFragmentListener, BeaconHandler.BeaconDiscoveredHandler, LocationListener {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.toolbar_btnPlay)
    public ImageView mToolbarBtnPlay;

    @BindView(R.id.toolbar_btnGallery)
    public ImageView mToolbarBtnGallery;

    /**
     * Obtained in onCreate. Updates are only requested in addMonitoring and after a GPS popup is
     * dismissed, and removed in removeMonitoring, before a GPS popup is shown, and in onDestroy.
     */
    private LocationManager mLocationManager;
    /**
     * The last GPS point that raised a popup, used to skip repeats. addMonitoring resets it to
     * null, so the same point can trigger again after monitoring restarts.
     */
    private Gps mLastFoundGps;

    /**
     * Intent extra keys, read in onCreate and written by activateContents when this activity
     * launches another copy of itself.
     */
    public final static String INTENT_POI_ID = "INTENT_POI_ID";
    public final static String INTENT_PATH_ID = "INTENT_PATH_ID";
    public final static String INTENT_SHEET_ID = "INTENT_SHEET_ID";
    public final static String INTENT_TYPE_SHEET = "INTENT_TYPE_SHEET";

    private SheetFragment mSheetFragment;

    private long mPoiId;
    private long mPathId;

    /**
     * Overwritten in onCreate by getStringExtra, which gives null when the extra is absent, so the
     * empty default does not survive creation.
     */
    private String mTypeSheet = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Missing extras fall back to -1 for every id. A -1 mPoiId matches no real point id, so
        // the popup checks never suppress a point.
        mPathId = getIntent().getLongExtra(INTENT_PATH_ID, -1);
        long sheetId = getIntent().getLongExtra(INTENT_SHEET_ID, -1);
        mPoiId = getIntent().getLongExtra(INTENT_POI_ID, -1);
        mTypeSheet = getIntent().getStringExtra(INTENT_TYPE_SHEET);

        Sheet sheet = Sheet.QueryManager.getSheet(sheetId);

        /* Inizia una nuova transazione */
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The first sheet is added without a back stack entry, so back from it leaves the
        // activity.
        mSheetFragment = new SheetFragment();
        mSheetFragment.setSheet(sheet, mPathId, mPoiId, mTypeSheet);
        transaction.replace(R.id.fragment_container, mSheetFragment);
        transaction.commit();

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * One handler for the four toolbar buttons. Gallery and play are passed on to the current
     * SheetFragment, which answers through onGalleryClicked and onVideoClicked.
     */
    @OnClick({R.id.toolbar_btnBack, R.id.toolbar_btnMenu, R.id.toolbar_btnGallery, R.id.toolbar_btnPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btnBack:
                onBackPressed();
                break;
            case R.id.toolbar_btnMenu:
                startActivity(new Intent(this, MenuActivity.class));
                break;
            case R.id.toolbar_btnGallery:
                // The toolbar stays hidden while the gallery is open and is shown again in
                // onBackPressed.
                mToolbar.setVisibility(View.GONE);
                mSheetFragment.onGalleryClicked();
                break;
            case R.id.toolbar_btnPlay:
                mSheetFragment.onVideoClicked();
                break;
        }
    }

    @Override
    public void onApprofondimentoClicked(Sheet sheet, String typeSheet) {

        // Relations on this path whose output is the given sheet, looked up with the "SHT" type.
        ArrayList<Relation> outputs = Relation.QueryManager.getAllInputFromOutput(mPathId, "SHT", sheet.id);

        // APPR_POI replaces the current sheet in place using the point of the first returned
        // relation. The back stack entry lets back return to the previous sheet, and
        // mSheetFragment is repointed so toolbar buttons act on the new one.
        if (typeSheet.equals("APPR_POI")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mSheetFragment = new SheetFragment();
            mSheetFragment.setSheet(sheet, mPathId, outputs.get(0).idPoi, "APPR_POI");
            transaction.replace(R.id.fragment_container, mSheetFragment).addToBackStack("");
            transaction.commit();
        } else if (typeSheet.equals("POI_APPR")) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra(MapActivity.INTENT_PATH_ID, mPathId);

            // This repeats the outputs query. The extra is set from the idIn of the relation that
            // has the MAP_ITM input type.
            ArrayList<Relation> inputs = Relation.QueryManager.getAllInputFromOutput(mPathId, "SHT", sheet.id);
            for (int i=0; i<inputs.size(); i++) {
                // putExtra overwrites, so if several relations have the MAP_ITM input type, the
                // last one in the list sets the map item id. The type is looked up again on every
                // pass.
                if (TypeIn.QueryManager.getType("MAP_ITM").id == inputs.get(i).idTypeIn)
                    intent.putExtra(MapActivity.INTENT_MAP_ITEM_ID, inputs.get(i).idIn);
            }
            startActivity(intent);
        }
    }

    /**
     * Monitoring stops before the gallery replaces the sheet. isGalleryOpen keeps onResume and
     * player callbacks from restarting it until the gallery closes.
     */
    @Override
    public void onGalleryClicked(ArrayList<Object> images) {
        isGalleryOpen = true;
        removeMonitoring();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setImages(images);
        transaction.replace(R.id.fragment_container, galleryFragment).addToBackStack("");

        transaction.commit();
    }

    /**
     * True from onGalleryClicked until onBackPressed pops the gallery. It gates addMonitoring in
     * onResume and onPlayerStatusChanged.
     */
    boolean isGalleryOpen = false;

    @Override
    public void onCloseButtonClicked() {
        // onBackPressed already restores the toolbar and monitoring and clears the flag before
        // popping the gallery. The assignment after it only repeats that last step.
        onBackPressed();
        isGalleryOpen = false;
    }

    @Override
    public void onVideoClicked(String videoName) {
        // Monitoring stops before the video screen opens. onResume turns it back on when the user
        // returns.
        removeMonitoring();
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra(VideoActivity.INTENT_VIDEO_NAME, videoName);
        startActivity(intent);
    }

    @Override
    public void onPlayerStatusChanged(boolean isPlaying) {
        // Beacons and location are ignored while media plays, so no popup interrupts playback. A
        // sheet also reports a stop when it is left; monitoring then comes back through onResume
        // or the gallery's closing, not on a paused screen or under an open gallery.
        if (isPlaying)
            removeMonitoring();
        else if (!isGalleryOpen && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            addMonitoring();
    }

    /**
     * Beacon listening is always added. Location updates need either fine or coarse permission and
     * go to both GPS and network providers, with a minimum of 15000 ms and 20 m between updates;
     * both feed onLocationChanged.
     */
    void addMonitoring() {
        BeaconHandler.addBeaconListener(this);

        mLastFoundGps = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000L, 20f, this);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 20f, this);
        }
    }

    /**
     * Undoes both halves of addMonitoring.
     */
    void removeMonitoring() {
        BeaconHandler.removeBeaconListener(this);
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Under an open gallery monitoring waits for the gallery to close.
        if (!isGalleryOpen)
            addMonitoring();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so no beacon or location callback reaches a paused screen.
        removeMonitoring();
    }

    @Override
    public void onBeaconsDiscovered(Collection<Beacon> beacons) {

    }

    /**
     * Maps the live beacon to a stored beacon by its three ids. The beacon counts only if it is
     * closer than that beacon's stored radius, and a relation on this path is found for it.
     */
    @Override
    public void onNewBeaconDiscovered(final Beacon beacon) {
        final com.dallatix.virtuallyyours.models.Beacon dbBeacon =
                com.dallatix.virtuallyyours.models.Beacon.QueryManager.getBeacon(beacon.getId1().toString(), beacon.getId2().toInt(), beacon.getId3().toInt());

        if (dbBeacon == null)
            return;

        if (beacon.getDistance() < dbBeacon.radius) {
            Relation.inputFound(dbBeacon.id, "BCN", mPathId, new RelationListener() {
                @Override
                public void activateSheet(Relation output) {
                    final Poi poi = Poi.QueryManager.getPoi(output.idPoi);
                    // No popup for an unknown point or for the point whose sheet is already on
                    // screen.
                    if (poi == null || poi.id == mPoiId)
                        return;

                    // Beacon listening pauses while the popup is up, and the last beacon and the
                    // countdown timer are updated. Dismissing re-adds the listener after resetting
                    // the timer to 1500.
                    BeaconHandler.removeBeaconListener(MainActivity.this);
                    BeaconHandler.setLastBeacon(beacon);

                    BeaconCountDownTimer.getInstance().stop();

                    DiscoveredBeaconFragment fragment = new DiscoveredBeaconFragment();
                    fragment.set(poi, output.idPath);
                    fragment.setTarget(new DiscoveredBeaconFragment.IDiscoveredBeaconFragmentListener() {
                        @Override
                        public void onShowClicked() {
                            activateContents(dbBeacon.id, "BCN", mPathId, "POI_MAP");
                        }

                        @Override
                        public void onDismissPopup() {
                            BeaconCountDownTimer.getInstance().setTimer(1500L);
                            BeaconCountDownTimer.getInstance().resetAndRestart();
                            BeaconHandler.addBeaconListener(MainActivity.this);
                        }
                    });

                    // Showing a dialog fragment from a finishing activity is skipped; the callback
                    // can arrive after finish has been called.
                    if (!isFinishing())
                        fragment.show(getSupportFragmentManager(), "");
                }
            });
        }
    }

    @Override
    public void onNearestBeaconDiscovered(Beacon beacon) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are removed again here, matching the update requests made while the
        // activity was alive.
        mLocationManager.removeUpdates(this);
    }

    /**
     * Every stored GPS point matching the new coordinates is checked against the path's relations.
     */
    @Override
    public void onLocationChanged(final Location location) {
        List<Gps> gpsList = Gps.QueryManager.getGpsList(location.getLatitude(), location.getLongitude());
        for (final Gps gps : gpsList) {
            Relation.inputFound(gps.id, "GPS", mPathId, new RelationListener() {
                @Override
                public void activateSheet(Relation output) {
                    // Skips the point that raised the last popup, so repeat updates at the same
                    // spot do not stack popups.
                    if (mLastFoundGps != null && mLastFoundGps.id == gps.id)
                        return;

                    mLastFoundGps = gps;

                    final Poi poi = Poi.QueryManager.getPoi(output.idPoi);
                    if (poi == null || poi.id == mPoiId)
                        return;

                    // Only location updates stop while the popup is up; beacon listening
                    // continues. Dismissing re-requests updates with the same rates, but
                    // mLastFoundGps is kept, so the same point stays silent.
                    mLocationManager.removeUpdates(MainActivity.this);

                    DiscoveredBeaconFragment fragment = new DiscoveredBeaconFragment();
                    fragment.set(poi, output.idPath);
                    fragment.setTarget(new DiscoveredBeaconFragment.IDiscoveredBeaconFragmentListener() {
                        @Override
                        public void onShowClicked() {
                            activateContents(gps.id, "GPS", mPathId, "POI_MAP");
                        }

                        @Override
                        public void onDismissPopup() {
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                    ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000L, 20f, MainActivity.this);
                                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 20f, MainActivity.this);
                            }
                        }
                    });

                    if (!isFinishing())
                        fragment.show(getSupportFragmentManager(), "");
                }
            });
        }
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Looks up the relation for the input again and opens a new MainActivity on top of this one
     * for its output sheet. The relation's path and point are passed on, so the new screen skips
     * popups for that point.
     */
    private void activateContents(long idIn, String typeIn, long idPath, final String typeSheet) {
        Relation.inputFound(idIn, typeIn, idPath, new RelationListener() {
            @Override
            public void activateSheet(Relation output) {
                Sheet sheet = Sheet.QueryManager.getSheet(output.idOut);

                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra(INTENT_SHEET_ID, sheet.id);
                intent.putExtra(INTENT_PATH_ID, output.idPath);
                intent.putExtra(INTENT_TYPE_SHEET, typeSheet);
                intent.putExtra(INTENT_POI_ID, output.idPoi);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closing the gallery, by its button or the back key, brings back the toolbar and
        // monitoring; super then pops the gallery fragment.
        if (isGalleryOpen) {
            mToolbar.setVisibility(View.VISIBLE);
            addMonitoring();
            isGalleryOpen = false;
        }
        // Pops the gallery fragment, a pushed sheet, or finishes the activity, depending on what
        // is on the back stack.
        super.onBackPressed();
    }
}
