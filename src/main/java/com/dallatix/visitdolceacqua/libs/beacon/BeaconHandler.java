/*
 * A singleton that binds the AltBeacon BeaconManager through the application context and ranges
 * beacons matching a single UUID. After the service connects, each non-empty ranging result is
 * sorted nearest first and passed to every registered listener. Each listener hears the nearest
 * beacon, then the full list, and then a new-beacon call unless the nearest beacon equals the
 * stored last beacon. Listeners and the last beacon are static and shared across the app. bind()
 * has to run first, because onBeaconServiceConnect uses the manager and UUID that bind() stores.
 */
package com.dallatix.visitdolceacqua.libs.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class BeaconHandler implements BeaconConsumer{
    private final static String TAG = "BeaconHandler";

    /**
     * Each constant holds a layout expression that bind() passes unchanged to
     * BeaconParser.setBeaconLayout.
     */
    public enum BeaconLayout{
        ALTBEACON("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"),
        EDDYSTONE_TLM("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"),
        EDDYSTONE_UID("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"),
        EDDYSTONE_URL("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-20v"),
        IBEACON("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");

        private String mLayout;
        BeaconLayout(String layout){
            this.mLayout = layout;
        }

        public String getLayout() {
            return mLayout;
        }
    }

    /**
     * For one ranging result, the calls arrive in this order: nearest beacon, whole list, then the
     * new-beacon call when it applies.
     */
    public interface BeaconDiscoveredHandler {
        void onNearestBeaconDiscovered(Beacon beacon);
        void onNewBeaconDiscovered(Beacon beacon);
        void onBeaconsDiscovered(Collection<Beacon> beaconList);
    }

    private Context mContext;
    private String mUUID;

    private BeaconManager beaconManager;
    private static ArrayList<BeaconDiscoveredHandler> mBeaconDiscoveredHandlers = new ArrayList<>();
    /**
     * Only setLastBeacon sets this field and resetLastBeacon clears it; notifyHandlers reads it
     * but never updates it, so onNewBeaconDiscovered fires for each result until a caller stores
     * the beacon.
     */
    private static Beacon mLastDiscoveredBeacon;
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier((beacons, region) -> {
            if (!beacons.isEmpty()) {
                Log.i(TAG,"onBeaconsDiscovered: ");
                ArrayList<Beacon> sortedBeacons = new ArrayList<Beacon>(beacons);
                // Sorts by ascending distance, and equal distances compare as 0; for example,
                // distances 2.5 and 0.8 put the 0.8 m beacon at index 0.
                Collections.sort(sortedBeacons,(o1, o2) -> o1.getDistance() == o2.getDistance() ? 0 : o1.getDistance() < o2.getDistance() ? -1 : 1);

                for(Beacon b : sortedBeacons){
                        Log.i(TAG,"Major: "+b.getId2()
                                .toInt()+" Minor: "+b.getId3().toInt()+" Distance: "+b.getDistance());

                }
                Log.i(TAG,"------------------------------------------------------------------------------------");
                // This call is reached only for non-empty results, which the get(0) calls in
                // notifyHandlers depend on.
                notifyHandlers(sortedBeacons);
            }
        });

        try {
            // The major and minor identifiers are null, so the region matches every beacon with
            // this UUID. If the RemoteException is thrown, it is only printed, and no ranging
            // results arrive.
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", Identifier.parse(mUUID),null,null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void notifyHandlers(ArrayList<Beacon> beaconList){
        if(mBeaconDiscoveredHandlers.size()>0){
            for (BeaconDiscoveredHandler beaconDiscoveredHandler : mBeaconDiscoveredHandlers) {
                beaconDiscoveredHandler.onNearestBeaconDiscovered(beaconList.get(0));
                beaconDiscoveredHandler.onBeaconsDiscovered(beaconList);
            }
            Beacon discoveredBeacon = beaconList.get(0);
            // Returning here suppresses only the new-beacon call, because the nearest-beacon and
            // list callbacks have already run for every listener.
            if (mLastDiscoveredBeacon != null && mLastDiscoveredBeacon.equals(discoveredBeacon)) return;
            for (int i = 0;i<mBeaconDiscoveredHandlers.size();i++)
                mBeaconDiscoveredHandlers.get(i).onNewBeaconDiscovered(discoveredBeacon);
        }
    }

    /**
     * These BeaconConsumer methods let the library bind its service through the stored application
     * context.
     */
    @Override
    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        mContext.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return mContext.bindService(intent,serviceConnection,flags);
    }

    private static BeaconHandler sInstance;

    /**
     * The application context is stored so that the singleton does not hold an activity, and the
     * context passed on later calls is ignored.
     */
    public static BeaconHandler getInstance(Context context){
        if(sInstance == null){
            sInstance = new BeaconHandler(context.getApplicationContext());
        }
        return sInstance;
    }


    private BeaconHandler(Context context){
        mContext = context;
    }

    /**
     * mUUID is stored before bind(this) because the connection callback reads it. Each call
     * appends one more parser to the shared manager's list.
     */
    public void bind(String uuid, BeaconLayout layout){
        mUUID = uuid;
        beaconManager = BeaconManager.getInstanceForApplication(mContext);
        beaconManager.getBeaconParsers()
                .add(new BeaconParser().setBeaconLayout(layout.getLayout()));
        beaconManager.bind(this);

    }


    /**
     * A null listener is ignored, and a listener that is already registered is not added a second
     * time, so each listener is notified once per result.
     */
    public static void addBeaconListener(BeaconDiscoveredHandler listener){
        if(listener == null) return;

        if(!isBeaconListenerRegistered(listener)){
            mBeaconDiscoveredHandlers.add(listener);
        }

    }


    public static void removeBeaconListener(BeaconDiscoveredHandler listener){
        if(isBeaconListenerRegistered(listener)){
            mBeaconDiscoveredHandlers.remove(listener);
        }
    }

    public static boolean isBeaconListenerRegistered(BeaconDiscoveredHandler listener){
        return mBeaconDiscoveredHandlers.contains(listener);
    }

    public static void resetLastBeacon() {
        mLastDiscoveredBeacon = null;
    }

    public static void setLastBeacon(Beacon beacon) {
        mLastDiscoveredBeacon = beacon;
    }

}
