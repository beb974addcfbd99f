/*
 * Maps rows of the MAP table: a geo-referenced image with its corner coordinates and pixel size.
 * Loading a map from a cursor also loads its MapItem list and its current-language MapToLanguage.
 * insert() upserts by UUID and writes only the map's own columns. delete() removes the map by id
 * along with its items, tiles and translations. QueryManager finds maps by id, by UUID, all at
 * once, or by the items they contain.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Map {

    /*****************************
     * VARIABLES
     ****************************/
    public final static String TYPE = "MAP";
    public long id;
    public String UUID;
    public String tag;
    public int imageWidth, imageHeight;
    public double topLeftLatitude, topLeftLongitude, bottomRightLatitude, bottomRightLongitude;
    // Filled only by the cursor constructor; insert() does not save it.
    public ArrayList<MapItem> mapItemList;
    // Null when the map has no translation row for the current language; insert() does not save
    // it.
    public MapToLanguage mapToLanguage;


    /***************************
     * CONSTRUCTOR
     **************************/
    private Map(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        topLeftLatitude = cursor.getDouble(cursor.getColumnIndex("TopLeftLatitude"));
        topLeftLongitude = cursor.getDouble(cursor.getColumnIndex("TopLeftLongitude"));
        bottomRightLatitude = cursor.getDouble(cursor.getColumnIndex("BottomRightLatitude"));
        bottomRightLongitude = cursor.getDouble(cursor.getColumnIndex("BottomRightLongitude"));
        imageWidth = cursor.getInt(cursor.getColumnIndex("ImageWidth"));
        imageHeight = cursor.getInt(cursor.getColumnIndex("ImageHeight"));
        // This depends on id already being read, so it must stay below the id assignment.
        mapItemList = MapItem.QueryManager.getMapItemsFromIdMap(id);
        mapToLanguage = MapToLanguage.QueryManager.getMapToLanguage(id);
        tag = cursor.getString(cursor.getColumnIndex("Tag")) == null ? "" : cursor.getString(cursor.getColumnIndex("Tag"));
    }

    public Map() {

    }

    /***************************
     * INSERT
     **************************/
    public long insert() {
        long rowId;
        ContentValues values = new ContentValues();
        values.put("UUID", UUID);
        values.put("TopLeftLatitude", topLeftLatitude);
        values.put("TopLeftLongitude", topLeftLongitude);
        values.put("BottomRightLatitude", bottomRightLatitude);
        values.put("BottomRightLongitude", bottomRightLongitude);
        values.put("ImageWidth", imageWidth);
        values.put("ImageHeight", imageHeight);
        values.put("Tag", tag);
        // Upsert keyed on UUID. Zero updated rows means no match, so the map is inserted as a new
        // row.
        if (VirtuallyYoursSupport.getDatabase().update("MAP", values, "UUID = ?", new String[]{UUID}) == 0) {
            rowId = VirtuallyYoursSupport.getDatabase().insert("MAP", null, values);
        } else {
            // Reads back the matched row's _id, since update() returns only a count.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM MAP WHERE UUID = ?", new String[]{UUID});
            cursor.moveToFirst();
            rowId = cursor.getLong(0);
            cursor.close();
        }
        return rowId;
    }

    /***************************
     * DELETE
     ************************/
    public void delete() {
        // Child rows in MAP_ITEM, MAP_TILE and MAP_TO_LANGUAGE are removed by hand with the same
        // id.
        VirtuallyYoursSupport.getDatabase().delete("MAP", "_id = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("MAP_ITEM", "_idMap = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("MAP_TILE", "_idMap = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("MAP_TO_LANGUAGE", "_idMap = ?", new String[]{String.valueOf(id)});
    }

    /***************************
     * QUERY MANAGER
     *****************************/

    public static class QueryManager {
        @Nullable
        public static Map getMap(long idMap) {
            String query = "SELECT * FROM MAP WHERE _id = ?";
            Map map = null;
            // Returns the last matching row, or null if there is no map with this id.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idMap)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                map = new Map(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return map;
        }

        public static ArrayList<Map> getMaps() {
            ArrayList<Map> maps = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM MAP", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                maps.add(new Map(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return maps;
        }

        /**
         * Collects MapItem ids in list order; duplicates are kept.
         */
        private static ArrayList<Long> getIdListFromMapItem(ArrayList<MapItem> mapItemsList) {
            ArrayList<Long> mapList = new ArrayList<>();
            for (MapItem mapItem : mapItemsList) {
                mapList.add(mapItem.id);
            }
            return mapList;
        }

        public static ArrayList<Map> getMapsFromidMapItemList(ArrayList<MapItem> mapItemsList) {
            // The ids are joined into the SQL text, not bound as arguments. For example, items
            // with ids 4 and 7 give "_id IN (4,7)", which selects the distinct maps owning those
            // items.
            String sqlQuery = "SELECT * FROM MAP WHERE _id IN (SELECT _idMap FROM MAP_ITEM WHERE _id IN ("
                    + TextUtils.join(",", getIdListFromMapItem(mapItemsList)) + "))";
            ArrayList<Map> maps = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(sqlQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                maps.add(new Map(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return maps;
        }

        @Nullable
        public static Map getMapByUUID(String mapUUID) {
            String queryMap = "SELECT * FROM MAP Where UUID = ?";
            // String.valueOf on a null String gives "null", so a null UUID searches for that
            // literal text. The method returns null when no map matches.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(queryMap, new String[]{String.valueOf(mapUUID)});
            cursor.moveToFirst();
            Map map = null;
            while (!cursor.isAfterLast()) {
                map = new Map(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return map;
        }
    }
}
