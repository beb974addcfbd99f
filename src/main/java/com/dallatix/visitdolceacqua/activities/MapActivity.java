/*
 * Shows the map for one path and opens content popups when the user reaches points of interest.
 * onCreate reads a path id and an optional map item id, then asks Relation for the path's entry
 * point and installs a VYMapFragment once that callback fires. While the activity is resumed,
 * beacon sightings, GPS fixes and map taps each go through Relation.inputFound, which names a Poi.
 * A popup is then shown for that Poi, and its "show" action calls activateContents to open
 * MainActivity on the linked sheet. Beacon and location listening are switched off while a
 * discovery popup is open and switched back on when it is dismissed.
 */
package com.dallatix.visitdolceacqua.activities;

import android.Manifest;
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
import android.view.View;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.models.Gps;
import com.dallatix.virtuallyyours.models.Map;
import com.dallatix.virtuallyyours.models.MapItem;
import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.virtuallyyours.models.Poi;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.DiscoveredBeaconFragment;
import com.dallatix.visitdolceacqua.fragments.PopupMapItem;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconCountDownTimer;
import com.dallatix.visitdolceacqua.libs.beacon.BeaconHandler;
import com.dallatix.visitdolceacqua.map.MarkerUserView;
import com.dallatix.visitdolceacqua.map.VYMapFragment;

import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MapActivity extends AppCompatActivity implements VYMapFragment.IVYMapFragmentListener, BeaconHandler.BeaconDiscoveredHandler, LocationListener {

    public static final String INTENT_PATH_ID      = "INTENT_PATH_ID";
    public static final String INTENT_MAP_ITEM_ID  = "INTENT_MAP_ITEM_ID";
    public static final String INTENT_ISFROM_MENU  = "INTENT_ISFROM_MENU";

    private VYMapFragment mapFragment;
    private Map map;
    /**
     * Stays 0 until onCreate gets a path id; every beacon, GPS and startup lookup passes it as the
     * path.
     */
    long mIdPath = 0;
    private LocationManager mLocationManager;
    /**
     * Last GPS point that opened a popup; onResume clears it so the same point can trigger again
     * after a pause.
     */
    private Gps mLastFoundGps;
    /**
     * Created on the first location fix, then moved on each later fix.
     */
    private MarkerUserView mUserMarker;
    /**
     * Chooses the back behaviour in onBackPressed.
     */
    private boolean isFromMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Both extras use -1 to mean absent. Without a path id onCreate returns before the map is
        // created; the location manager is there for onResume, onPause and onDestroy either way.
        final long idPath     = getIntent().getLongExtra(INTENT_PATH_ID, -1);
        final long idMapItem  = getIntent().getLongExtra(INTENT_MAP_ITEM_ID, -1);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if ( idPath == -1) return;

        isFromMenu = getIntent().getBooleanExtra(INTENT_ISFROM_MENU, false);

        mIdPath = idPath;

        // map and mapFragment are only assigned inside this callback, so they stay null until
        // getEntryPoint calls activateMap.
        Relation.getEntryPoint(idPath, new RelationListener() {
            @Override
            public void activateMap(Relation relation) {
                map = Map.QueryManager.getMap(relation.idOut);
                mapFragment = new VYMapFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mapFragment.setMap(map, DolceacquaApplication.dataPath.getPath(), relation.idPath);
                transaction.replace(R.id.fragment_container, mapFragment);
                transaction.commit();
            }
        });

        // A startup item opens its popup right away and tags the sheet "POI_APPR", whereas taps on
        // the map use "POI_MAP".
        if ( idMapItem != -1)
        {
            final MapItem mapItem = MapItem.QueryManager.getMapItemFromId(idMapItem);
            Relation.inputFound(mapItem.id, "MAP_ITM", mIdPath, new RelationListener() {
                @Override
                public void activateSheet(Relation relation) {
                    Poi poi = Poi.QueryManager.getPoi(relation.idPoi);
                    showPopup(mapItem, mIdPath, relation, poi, "POI_APPR");
                }
            });
        }
    }

    /**
     * The popup gets the item, the path, the relation's idOut and the Poi id. "Show" resolves the
     * sheet again through activateContents with the given sheet type; dismissing does nothing.
     */
    private void showPopup(final MapItem mapItem, final long idPath, final Relation relation, final Poi poi, final String typeSheet) {
        PopupMapItem popupMapItem = new PopupMapItem();
        popupMapItem.set(mapItem, idPath, relation.idOut, poi.id);
        popupMapItem.setTarget(new PopupMapItem.IDiscoveredFragmentListener() {
            @Override
            public void onShowClicked() {
                activateContents(mapItem.id, "MAP_ITM", idPath, typeSheet);
            }

            @Override
            public void onDismissPopup() {

            }
        });
        popupMapItem.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onMapItemClicked(View view, final MapItem mapItem, final long idPath) {
        // The method returns without a popup if the path is unknown, the Poi is missing or the Poi
        // has no language entry; only then is the relation looked up.
        Path path = Path.QueryManager.getPath(idPath);
        if ( path == null) return;
        final Poi poi = Poi.QueryManager.getPoi(mapItem.poi.id);
        if (poi == null) return;
        if (mapItem.poi.poiToLanguage == null) return;

        Relation.inputFound(mapItem.id, "MAP_ITM", idPath, new RelationListener() {
            @Override
            public void activateSheet(Relation relation) {
                showPopup(mapItem, idPath, relation, poi, "POI_MAP");
            }
        });
    }

    /**
     * Resolves the sheet linked to the item and opens MainActivity with it.
     */
    private void activateContents(long idItem, final String typeItem, final long idPath, final String typeSheet) {
        // Does a second inputFound lookup and treats the relation's idOut as the sheet id. The
        // relation's path and Poi ids are passed on with the sheet type as MainActivity extras.
        Relation.inputFound(idItem, typeItem, idPath, new RelationListener() {
            @Override
            public void activateSheet(Relation relation) {
                Sheet sheet = Sheet.QueryManager.getSheet(relation.idOut);
                Intent intent = new Intent(MapActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.INTENT_SHEET_ID, sheet.id);
                intent.putExtra(MainActivity.INTENT_PATH_ID, relation.idPath);
                intent.putExtra(MainActivity.INTENT_TYPE_SHEET, typeSheet);
                intent.putExtra(MainActivity.INTENT_POI_ID, relation.idPoi);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapClosed() {
        // Closing the map goes through onBackPressed, so the from-menu rule applies here too.
        onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The beacon listener is registered only while resumed, and onPause removes it.
        BeaconHandler.addBeaconListener(this);

        mLastFoundGps = null;

        // Either permission is enough; with neither, no updates are requested and the user marker
        // never appears.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both providers report to onLocationChanged, each at most every 15000 ms and after at
            // least 20 m of movement.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 20, this);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 20, this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        BeaconHandler.removeBeaconListener(this);
        mLocationManager.removeUpdates(this);
    }

    /**
     * Only onNewBeaconDiscovered reacts to beacons; this and the next callback do nothing.
     */
    @Override
    public void onBeaconsDiscovered(Collection<Beacon> beacons) {
    }

    @Override
    public void onNearestBeaconDiscovered(Beacon beacon) {
    }

    @Override
    public void onNewBeaconDiscovered(final Beacon beacon) {

        // The stored beacon is matched on its first identifier as a string and its second and
        // third as ints; an unknown beacon is ignored.
        final com.dallatix.virtuallyyours.models.Beacon dbBeacon = com.dallatix.virtuallyyours.models.Beacon.QueryManager.getBeacon (
                beacon.getId1().toString(),
                beacon.getId2().toInt(),
                beacon.getId3().toInt()
        );

        if (dbBeacon == null) return;

        // Triggers only inside the stored radius: with radius 5, a reading of 3.5 opens the popup
        // and 6 does not.
        if ( beacon.getDistance() < dbBeacon.radius) {
            Relation.inputFound(dbBeacon.id, "BCN", mIdPath, new RelationListener() {
                @Override
                public void activateSheet(Relation relation) {

                    final Poi poi = Poi.QueryManager.getPoi(relation.idPoi);

                /* Blocca fino a che non viene invocata la funzione (dismiss) del pop up dei beacon scoperti */
                    BeaconHandler.removeBeaconListener(MapActivity.this);
                    // Removing the listener before the popup opens keeps further beacons from
                    // stacking popups while this one is shown.
                    BeaconHandler.setLastBeacon(beacon);

                /* Ferma il timer*/
                    BeaconCountDownTimer.getInstance().stop();

                    // The same discovery popup serves both beacons and GPS points.
                    DiscoveredBeaconFragment discoverBeacon = new DiscoveredBeaconFragment();
                    discoverBeacon.set(poi, relation.idPath);
                    discoverBeacon.setTarget(new DiscoveredBeaconFragment.IDiscoveredBeaconFragmentListener() {
                        @Override
                        public void onShowClicked() {
                            activateContents(dbBeacon.id, "BCN", mIdPath, "POI_MAP");
                        }

                        @Override
                        public void onDismissPopup() {
                        /* Abilita la possibilità di aprire la scheda del beacon */
                            BeaconCountDownTimer.getInstance().setTimer(15000L);
                            BeaconCountDownTimer.getInstance().resetAndRestart();
                            BeaconHandler.addBeaconListener(MapActivity.this);
                        }
                    });
                    // Skips showing the dialog when the activity is already finishing.
                    if (!isFinishing()) {
                        discoverBeacon.show(getSupportFragmentManager(), "");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the removal done in onPause, so no location listener stays on the manager after
        // the activity ends.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Every stored point returned for these coordinates is checked against the path on its
        // own.
        List<Gps> gpsList = Gps.QueryManager.getGpsList(location.getLatitude(), location.getLongitude());

        for ( final Gps gps : gpsList) {
            Relation.inputFound(gps.id, "GPS", mIdPath, new RelationListener() {
                @Override
                public void activateSheet(Relation relation) {

                    // Only a point other than the last one opens a popup. For example, two fixes
                    // near point 7 open one popup and the second fix is skipped.
                    if ( mLastFoundGps == null || mLastFoundGps.id != gps.id) {

                        mLastFoundGps = gps;
                        final Poi poi = Poi.QueryManager.getPoi(relation.idPoi);

                        // Updates stop while the popup is open. The dismiss handler requests them
                        // again with the same 15000 ms and 20 m limits if a permission is still
                        // granted.
                        mLocationManager.removeUpdates(MapActivity.this);

                        DiscoveredBeaconFragment discoverBeacon = new DiscoveredBeaconFragment();
                        discoverBeacon.set(poi, relation.idPath);
                        discoverBeacon.setTarget(new DiscoveredBeaconFragment.IDiscoveredBeaconFragmentListener() {
                            @Override
                            public void onShowClicked() {
                                activateContents(gps.id, "GPS", mIdPath, "POI_MAP");
                            }

                            @Override
                            public void onDismissPopup() {

                /* Enable Gps*/
                                if(ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED ||
                                        ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                                == PackageManager.PERMISSION_GRANTED)
                                {
                                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000, 20, MapActivity.this);
                                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 20, MapActivity.this);
                                }
                            }
                        });
                        if (!isFinishing()) {
                            discoverBeacon.show(getSupportFragmentManager(), "");
                        }


                    }

                }
            });
        }

        // Activate L'user marker
        if ( mUserMarker != null)
            mapFragment.getTileView().removeMarker(mUserMarker);

        // The marker is created once and bound to the current map; later fixes only update it.
        if ( mUserMarker == null) {
            mUserMarker = new MarkerUserView(this);
            mUserMarker.setImageResource(R.drawable.user_position);
            mUserMarker.setMap(map);
        }

        mUserMarker.setLocation(location);
        // The marker goes back on at the new spot; the tile view takes longitude before latitude.
        mapFragment.getTileView().addMarker(mUserMarker, location.getLongitude(), location.getLatitude(), null, null);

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

    @Override
    public void onBackPressed() {
        // The menu starts this screen with CLEAR_TASK, so nothing lies behind it; back therefore
        // opens PathActivity instead of leaving the app.
        if (isFromMenu) {
            Intent intent = new Intent(this, PathActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
}
