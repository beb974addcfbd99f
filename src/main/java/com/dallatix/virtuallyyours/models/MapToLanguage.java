package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

/**
 * Class to manage the data into the table MAP_TO_LANGUAGE
 */
public class MapToLanguage {
    /**
     * The id of the MapToLanguage
     */
    public long id;
    /**
     * The id of the map related to the MapToLanguage
     */
    public long idMap;
    /**
     * The path of the Map's image inside the specified Language
     */
    public String pathImage;
    /**
     * The title of the Map inside the specified Language
     */
    public String title;
    /**
     * The subtitle of the Map inside the specified Language
     */
    public String subtitle;
    /**
     * The id of the language related to the MapToLanguage
     */
    public long idLanguage;
    /**
     * The description related to the Map inside the specified Language
     */
    public String description;

    /**
     * Private constructor that create a MapToLanguage object starting from a cursor
     *
     * @param cursor a structure to manage the data retrieved from the database
     */
    private MapToLanguage(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idMap = cursor.getLong(cursor.getColumnIndex("_idMap"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        // NULL text columns become "", so pathImage, title, subtitle and description are never
        // null after loading.
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        this.title = cursor.getString(cursor.getColumnIndex("Title")) == null ? "" : cursor.getString(cursor.getColumnIndex("Title"));
        this.subtitle = cursor.getString(cursor.getColumnIndex("Subtitle")) == null ? "" : cursor.getString(cursor.getColumnIndex("Subtitle"));
        this.description = cursor.getString(cursor.getColumnIndex("Description")) == null ? "" : cursor.getString(cursor.getColumnIndex("Description"));
    }


    /**
     * Default constructor
     */
    public MapToLanguage() {
    }

    /**
     * Insert a new MapToLanguage if the combination of idMap+idLanguage does not exist, otherwise update it
     *
     * @return the id od the MapToLanguage inserted or updated
     */
    public long insert() {
        // One row per Map and Language: the update matches _idMap and _idLanguage, not id, so
        // this.id is ignored when saving.
        ContentValues cv = new ContentValues();
        cv.put("_idMap", this.idMap);
        cv.put("_idLanguage", this.idLanguage);
        cv.put("PathImage", this.pathImage);
        cv.put("Title", this.title);
        cv.put("Subtitle", this.subtitle);
        cv.put("Description", this.description);

        // 0 updated rows means no translation exists yet for this pair. insert returns the new
        // rowid, or -1 on failure.
        if (VirtuallyYoursSupport.getDatabase().update("MAP_TO_LANGUAGE", cv, "_idMap = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idMap), String.valueOf(this.idLanguage)}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("MAP_TO_LANGUAGE", null, cv);
        else {
            // The pair was just updated, so at least one row exists; with duplicates the first id
            // read is returned.
            Cursor cc = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM MAP_TO_LANGUAGE WHERE _idMap = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idMap), String.valueOf(this.idLanguage)});
            cc.moveToFirst();
            long id = cc.getLong(0);
            cc.close();
            return id;
        }
    }

    /**
     * Delete a MapToLanguage from the database according to its id
     */
    public void delete() {
        // Removes only this one translation by id; other languages of the same map stay.
        VirtuallyYoursSupport.getDatabase().delete("MAP_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Class designed to support and to manage queries for MapToLanguage
     */
    public static class QueryManager {

        /**
         * Return a MapToLanguage that matches the specified idMap and the current language
         *
         * @param idMap the id of the related Map
         * @return a map to language, null if none
         */
        public static MapToLanguage getMapToLanguage(long idMap) {
            MapToLanguage mapToLanguage = null;
            // Uses the language current at call time, so the result changes when the language is
            // switched. null is returned when the map has no row for it.
            long idLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            String query = "SELECT * FROM MAP_TO_LANGUAGE WHERE _idMap = ? AND _idLanguage = ?";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idMap), String.valueOf(idLanguage)}, null);
            cursor.moveToFirst();
            // If several rows share the pair, the last one read wins.
            while (!cursor.isAfterLast()) {
                mapToLanguage = new MapToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return mapToLanguage;
        }
    }
}
