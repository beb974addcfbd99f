package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

/**
 * A row of MAP_ITEM placing a Poi on a Map, both by latitude/longitude and by x/y position within
 * the map. It is saved by UUID but deleted by _id.
 */
public class MapItem {
    public static final String TYPE = "MAP_ITM";
    /**
     * The id of the MapItem
     */
    public long id;
    /**
     * The UUID of the MapItem
     */
    public String UUID;
    /**
     * The id of the related Map
     */
    public long idMap;
    /**
     * The latitude of the MapItem
     */
    public double latitude;
    /**
     * The longitude of the MapItem
     */
    public double longitude;
    /**
     * The x coordinate of the MapItem into the related Map
     */
    public double xCoord;
    /**
     * The y coordinate of the MapItem into the related Map
     */
    public double yCoord;
    /**
     * The relative path of the MapItem's icon
     */
    public String icon;
    /**
     * The Poi related to the MapItem
     */
    public Poi poi;

    /**
     * Private constructor create a MapItem object starting from a cursor
     *
     * @param cursor a structure to manage the data retrieved from the database
     */
    private MapItem(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // A NULL UUID or PathIcon column becomes "", so these fields are never null after loading.
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.idMap = cursor.getLong(cursor.getColumnIndex("_idMap"));
        this.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
        this.longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
        this.xCoord = cursor.getDouble(cursor.getColumnIndex("XCoord"));
        this.yCoord = cursor.getDouble(cursor.getColumnIndex("YCoord"));
        this.icon = cursor.getString(cursor.getColumnIndex("PathIcon"))==null?"":cursor.getString(cursor.getColumnIndex("PathIcon"));
        // Each row runs its own Poi query, so loading N items costs N extra queries.
        this.poi = Poi.QueryManager.getPoi(cursor.getLong(cursor.getColumnIndex("_idPoi")));
    }


    /**
     * Default constructor
     */
    public MapItem() {
    }

    /**
     * Insert a new MapItem into database, or update it if its UUID already exists
     *
     * @return the id of MapItem
     */
    public long insert() {
        ContentValues cv = new ContentValues();
        cv.put("UUID", this.UUID);
        cv.put("_idMap", this.idMap);
        cv.put("Latitude", this.latitude);
        cv.put("Longitude", this.longitude);
        cv.put("XCoord", this.xCoord);
        cv.put("YCoord", this.yCoord);
        cv.put("PathIcon", this.icon);
        // poi must be non-null, since its id is stored here.
        cv.put("_idPoi", this.poi.id);

        // Upsert keyed on UUID, which must be non-null because a null bind argument is rejected.
        // update returns the count of changed rows, and 0 means no row has this UUID yet. insert
        // returns the new rowid, or -1 on failure. this.id is not written.
        if (VirtuallyYoursSupport.getDatabase().update("MAP_ITEM", cv, "UUID = ?", new String[]{this.UUID}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("MAP_ITEM", null, cv);
        else {
            // The row was just updated, so this finds at least one row. If several share the UUID,
            // all were updated and the first id read is returned.
            Cursor cc = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM MAP_ITEM WHERE UUID = ?", new String[]{this.UUID});
            cc.moveToFirst();
            long id1 = cc.getLong(0);
            cc.close();
            return id1;
        }
    }

    /**
     * Delete from the database the current MapItem
     */
    public void delete() {
        // Deletes by _id, so id must hold the database id, e.g. from the cursor constructor or the
        // value insert() returned.
        VirtuallyYoursSupport.getDatabase().delete("MAP_ITEM", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Class designed to manage the queries for the table MAP_ITEM
     */
    public static class QueryManager {

        /**
         * Return a list of MapItems according to their id_Map
         *
         * @param idMap the id of the related Map
         * @return a list of MapItems
         */
        public static ArrayList<MapItem> getMapItemsFromIdMap(long idMap) {
            ArrayList<MapItem> mapItems = new ArrayList<MapItem>();
            String query = "SELECT * FROM MAP_ITEM WHERE _idMap = ?";
            // The third argument is a CancellationSignal; null means the query cannot be
            // cancelled.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idMap)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mapItems.add(new MapItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return mapItems;
        }

        /**
         * Return the MapItems of a Map whose Poi is not hidden in the specified Path
         *
         * @param idMap  the id of the related Map
         * @param idPath the id of the related Path
         * @return a list of MapItems
         */
        public static ArrayList<MapItem> getMapItemsVisibleFromIdMap(long idMap, long idPath) {
            ArrayList<MapItem> mapItems = new ArrayList<MapItem>();
            // An item is kept only if its Poi has a POI_TO_ORDER row for this path with IsHidden =
            // 0. A Poi with no such row, or with IsHidden NULL, is left out.
            String query = "SELECT * FROM MAP_ITEM WHERE _idMap = ? AND _idPoi IN (SELECT _idPoi FROM POI_TO_ORDER WHERE _idPath = ? AND IsHidden = 0)";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idMap), String.valueOf(idPath)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mapItems.add(new MapItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return mapItems;
        }

        /**
         * Return a list of MapItems according to a list of Poi ids
         *
         * @param poiIds the list of poi ids
         * @return a list of MapItems
         */
        public static ArrayList<MapItem> getMapItemsFromPoiList(ArrayList<Long> poiIds) {
            ArrayList<MapItem> mapItems = new ArrayList<MapItem>();
            // Ids go straight into the SQL text; Long values render as plain digits, e.g. [3, 7]
            // gives "IN (3,7)".
            String poiStr = TextUtils.join(",", poiIds);
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM MAP_ITEM WHERE _idPoi IN (" + poiStr + ")", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mapItems.add(new MapItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return mapItems;
        }

        /**
         * Return a MapItem that matches a specified id, null if none
         *
         * @param id the id of a MapItem
         * @return a MapItem
         */
        @Nullable
        public static MapItem getMapItemFromId(long id) {
            MapItem mi = null;
            String query = "SELECT * FROM MAP_ITEM WHERE _id = ?";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(id)}, null);
            cursor.moveToFirst();
            // _id matches at most one row, so null means no match.
            while (!cursor.isAfterLast()) {
                mi = new MapItem(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return mi;
        }

        /**
         * Retrive a MapItem starting from its idPoi, null if none
         *
         * @param idMap the id of the related Map
         * @param idPoi the id of the related Poi
         * @return a MapItem, null if none
         */
        @Nullable
        public static MapItem getMapItemFromIdPoi(long idMap, long idPoi) {
            MapItem mi = null;
            String query = "SELECT * FROM MAP_ITEM WHERE _idPoi = ? AND _idMap = ?";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idPoi), String.valueOf(idMap)}, null);
            cursor.moveToFirst();
            // If several items link the same Poi on the same Map, the last row read is returned.
            while (!cursor.isAfterLast()) {
                mi = new MapItem(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return mi;
        }
    }
}
