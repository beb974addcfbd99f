/*
 * Maps rows of the GPS table, each a point with a radius, and finds the points whose circle
 * contains a given position. insert() upserts by UUID, and delete() removes by id. getGpsList
 * reads the whole table, measures the distance from the caller's coordinates to each point with
 * android.location.Location, and keeps the rows whose radius reaches that far.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Gps {

    /**********************************
     * VARIABLES
     *********************************/
    public final static String TYPE = "GPS";
    public long id;
    public String UUID;
    /**
     * Radius is compared against Location.distanceTo, which is in metres, so it is a radius in
     * metres.
     */
    public double latitude, longitude, radius;

    /*********************************
     * CONSTRUCTOR
     ********************************/
    public Gps(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
        radius = cursor.getDouble(cursor.getColumnIndex("Radius"));
    }
    public Gps() {
    }

    /**********************************
     * INSERT
     ********************************/

    public long insert() {
        long rowId;
        ContentValues values = new ContentValues();
        values.put("UUID", UUID);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Radius", radius);


        // Upsert keyed on UUID. Zero updated rows means no match, so a new row is inserted.
        if (VirtuallyYoursSupport.getDatabase().update("GPS", values, "UUID = ?", new String[]{UUID}) == 0) {
            rowId = VirtuallyYoursSupport.getDatabase().insert("GPS", null, values);
        } else {
            // The existing _id is looked up because update() returns only a count.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM GPS WHERE UUID = ?", new String[]{UUID});
            cursor.moveToFirst();
            rowId = cursor.getLong(0);
            cursor.close();
        }
        return rowId;
    }

    /***********************************
     * DELETE
     *****************************************/

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("GPS", "_id = ?", new String[]{String.valueOf(id)});
    }

    /***********************************
     * QUERY MANAGER
     **********************************/
    public static class QueryManager {

        /**
         * Filtering happens in Java, not in SQL, so every GPS row is read and built on each call.
         */
        public static List<Gps> getGpsList(double myLatitude, double myLongitude) {
            List<Gps> gpsList = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM GPS", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Gps gps = new Gps(cursor);
                // The cursor advances before the check. This is harmless, because the Gps object
                // has already copied the row's values.
                cursor.moveToNext();
                // The test is inclusive: with radius 100 and distance 100.0, the point is
                // included; at 100.5 it is not.
                if (calculateDistance(gps.latitude, gps.longitude, myLatitude, myLongitude) <= gps.radius)
                    gpsList.add(gps);
            }
            cursor.close();
            return gpsList;
        }

        /**
         * The empty provider string only satisfies the Location constructor. distanceTo returns
         * float metres, which are widened to double.
         */
        private static double calculateDistance(double gpsLatitude, double gpsLongitude, double myLatitude, double myLongitude) {
            Location loc1 = new Location("");
            loc1.setLatitude(gpsLatitude);
            loc1.setLongitude(gpsLongitude);
            Location loc2 = new Location("");
            loc2.setLatitude(myLatitude);
            loc2.setLongitude(myLongitude);
            return loc1.distanceTo(loc2);
        }
    }
}
