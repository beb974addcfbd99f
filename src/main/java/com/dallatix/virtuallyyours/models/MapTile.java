package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

/**
 * Class that manage data in the table MAP_TILE
 */
public class MapTile {

    /**
     * The id of the MapTile
     */
    public long id;
    /**
     * The id of the related Map
     */
    public long idMap;
    /**
     * The path of the MapTile's image
     */
    public String pathImage;
    /**
     * The layer of the MapTile
     */
    public float layer;
    /**
     * The width of the MapTile
     */
    public int width;
    /**
     * The height of the MapTile
     */
    public int height;

    /**
     * Private constructor
     *
     * @param cursor a structure to manage the data retrieved from the database
     */
    private MapTile(Cursor cursor) {
        this.idMap = cursor.getLong(cursor.getColumnIndex("_idMap"));
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage"));
        this.layer = cursor.getFloat(cursor.getColumnIndex("Layer"));
        this.width = cursor.getInt(cursor.getColumnIndex("Width"));
        this.height = cursor.getInt(cursor.getColumnIndex("Height"));
    }

    /**
     * Default constructor
     */
    public MapTile() {
    }

    /**
     * Insert the current MapTile inside the database, or update it if its id already exists
     *
     * @return the id of the MapTile inserted or updated
     */
    public long insert() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_idMap", this.idMap);
        contentValues.put("PathImage", this.pathImage);
        contentValues.put("Layer", this.layer);
        contentValues.put("Width", this.width);
        contentValues.put("Height", this.height);

        // Upsert keyed on _id. A tile built with the default constructor has id 0, so unless a row
        // with _id 0 exists a new row is inserted. That new rowid, or -1 on failure, is returned
        // but not stored in this.id, so callers must keep it to update or delete the tile later.
        if (VirtuallyYoursSupport.getDatabase().update("MAP_TILE", contentValues, "_id = ?", new String[]{String.valueOf(this.id)}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("MAP_TILE", null, contentValues);
        else return this.id;
    }

    /**
     * Delete the current MapTile from database
     */
    public void delete() {
        // Deletes by _id, so id must hold the database id.
        VirtuallyYoursSupport.getDatabase().delete("MAP_TILE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Class designed to support and to manage queries for MapTile
     */
    public static class QueryManager {
        /**
         * Return the list of MapTiles of a Map
         *
         * @param idMap the id of the related map
         * @return a list of MapTiles
         */
        public static ArrayList<MapTile> getMapTilesFromIdMap(long idMap) {
            ArrayList<MapTile> mapsTiles = new ArrayList<MapTile>();
            String query = "SELECT * FROM MAP_TILE WHERE _idMap = ?";
            // An empty list is returned when the map has no tiles.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idMap)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mapsTiles.add(new MapTile(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return mapsTiles;
        }
    }
}
