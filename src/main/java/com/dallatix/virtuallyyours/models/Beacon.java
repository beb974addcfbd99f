/*
 * Maps rows of the BEACON table to objects and back. The Cursor constructor reads one row,
 * insert() writes the fields as an upsert keyed on UUID and returns the row id, and delete()
 * removes the row by id. The nested QueryManager runs the lookups: each builds a Beacon for every
 * matching row and closes the cursor before returning. All database access goes through
 * VirtuallyYoursSupport.getDatabase(), so that database must be available before any method here
 * runs.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class Beacon {

    public static final String TYPE = "BCN";

    /**
     * Row id from the _id column. delete() matches on it, but insert() only returns the id and
     * does not store it here, so on a new object the caller must copy that value in before calling
     * delete().
     */
    public long id;
    public String UUID;
    public String proximityUUID;
    public int major;
    public int minor;
    public double radius;

    public Beacon(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // A NULL column becomes an empty string, so UUID and proximityUUID are never null once
        // this constructor returns.
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.proximityUUID = cursor.getString(cursor.getColumnIndex("ProximityUUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("ProximityUUID"));
        this.major = cursor.getInt(cursor.getColumnIndex("Major"));
        this.minor = cursor.getInt(cursor.getColumnIndex("Minor"));
        this.radius = cursor.getDouble(cursor.getColumnIndex("Radius"));
    }

    public Beacon() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in Beacon
        ContentValues values=new ContentValues();
        values.put("UUID", this.UUID);
        values.put("ProximityUUID", this.proximityUUID);
        values.put("Major", this.major);
        values.put("Minor", this.minor);
        values.put("Radius", this.radius);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // update() returns how many rows it changed. Zero means no row has this UUID yet, so a new
        // row is inserted and its id, or -1 if the insert fails, is returned. Otherwise the
        // existing _id is read back.
        int res = VirtuallyYoursSupport.getDatabase().update("BEACON", values, "UUID = ?", new String[]{this.UUID});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("BEACON", null, values);
        } else {
            // The same UUID just matched in the update, so this select returns at least one row
            // and moveToFirst lands on it. If several rows share the UUID, the first one's id is
            // taken.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM BEACON WHERE UUID = ?", new String[]{this.UUID});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati in Beacon
        VirtuallyYoursSupport.getDatabase().delete("BEACON", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    public static class QueryManager {

        /**
         * Returns the row with this _id, or null if there is none. The loop keeps the last Beacon
         * it builds, so if several rows match, the last one read wins.
         */
        @Nullable
        public static Beacon getBeacon(long id) {
            Beacon beacon = null;
            String[] args = new String[]{String.valueOf(id)};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM BEACON WHERE _id = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                beacon = new Beacon(c);
                c.moveToNext();
            }
            c.close();
            return beacon;
        }

        @Nullable
        public static Beacon getBeacon(String proximityUUID, int major, int minor) {
            Beacon beacon = null;
            // The proximity UUID is wrapped in % wildcards, so LIKE matches any stored
            // ProximityUUID that contains it: "ab" matches "xaby". SQLite LIKE ignores case for
            // ASCII letters, so hex digits match in either case.
            String[] args = new String[]{"%".concat(proximityUUID).concat("%"), String.valueOf(major), String.valueOf(minor)};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM BEACON WHERE ProximityUUID like ? AND Major = ? AND Minor = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                beacon = new Beacon(c);
                c.moveToNext();
            }
            c.close();
            return beacon;
        }

        @Nullable
        public static Beacon getBeacon(String proximityUUID, int major, int minor, double radius) {
            // A non-positive radius returns null without querying. For radius 5.0, rows with
            // Radius 5.0 or 7.5 match and 3.0 does not; the last matching row read is returned.
            if (radius <= 0) {
                return null;
            }

            // Restituisco l'ultimo Beacon trovato con raggio almeno pari a quello richiesto
            Beacon beacon = null;
            String[] args = new String[]{"%".concat(proximityUUID).concat("%"), String.valueOf(major), String.valueOf(minor), String.valueOf(radius)};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM BEACON WHERE ProximityUUID like ? AND Major = ? AND Minor = ? AND Radius >= ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                beacon = new Beacon(c);
                c.moveToNext();
            }
            c.close();
            return beacon;
        }

        /**
         * Each distinct ProximityUUID appears once, in the order the query returns them. An empty
         * table gives an empty list, and a NULL column value is added as null.
         */
        public static ArrayList<String> getAllProximityUUID() {
            ArrayList<String> listProximityUUID = new ArrayList<>();
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT DISTINCT ProximityUUID FROM BEACON", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String proximityUUID = c.getString(c.getColumnIndex("ProximityUUID"));
                listProximityUUID.add(proximityUUID);

                c.moveToNext();
            }
            c.close();
            return listProximityUUID;
        }
    }

}
