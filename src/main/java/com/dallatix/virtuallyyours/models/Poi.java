/*
 * Maps rows of the POI table to Poi objects and writes them back, pulling in related data as each
 * object is built. Building from a cursor reads the row's own columns, then queries the
 * current-language translation through PoiToLanguage and the linked categories through
 * PoiCategoryPoi, so one row read fans out into further queries. insert keys on UUID rather than
 * id, and both QueryManager lookups return null when no row matches.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class Poi {
    public static final String TYPE = "POI";
    public long id;
    public String UUID;
    public String pathImage;
    @Deprecated
    public long idCategory;
    @Nullable
    public PoiToLanguage poiToLanguage;
    public ArrayList<CategoryPoi> categoryPoi;

    public Poi() {
    }

    public Poi(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        // Null columns become empty strings, so UUID and pathImage are never null after a cursor
        // read.
        UUID = cursor.getString(cursor.getColumnIndex("UUID")) != null ? cursor.getString(cursor.getColumnIndex("UUID")) : "";
        pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) != null ? cursor.getString(cursor.getColumnIndex("PathImage")) : "";
        poiToLanguage = PoiToLanguage.QueryManager.getPoiToLanguage(id);
        ArrayList<CategoryPoi> poiCategories = PoiCategoryPoi.QueryManager.getCategoryPoiFromPoi(id);
        categoryPoi = PoiCategoryPoi.QueryManager.getCategoryPoiFromPoi(id);
        // idCategory holds the first linked category's id; with no links it keeps its default of
        // 0.
        if (poiCategories.size() > 0)
            idCategory = PoiCategoryPoi.QueryManager.getCategoryPoiFromPoi(id).get(0).id;
    }

    public long insert() {
        ContentValues values = new ContentValues();
        values.put("UUID", UUID);
        values.put("PathImage", pathImage);
        // Update-then-insert makes this an upsert keyed by UUID: a row with the same UUID is
        // overwritten instead of duplicated. SQLiteDatabase.insert returns the new row id, or -1
        // on failure.
        int count = VirtuallyYoursSupport.getDatabase().update("POI", values, "UUID = ?", new String[]{UUID});
        if (count == 0)
            return VirtuallyYoursSupport.getDatabase().insert("POI", null, values);
        else {
            // The update call reports only a count, so the existing row's _id is fetched
            // separately; if several rows share the UUID, the first returned is used.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM POI WHERE UUID = ?", new String[]{UUID});
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            cursor.close();
            return id;
        }
    }

    public void delete() {
        // Removes the POI row and every translation row pointing at it, both matched on this
        // object's id, so id must already be set.
        VirtuallyYoursSupport.getDatabase().delete("POI", BaseColumns._ID + " = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("POI_TO_LANGUAGE", "_idPoi = ?", new String[]{String.valueOf(id)});
    }

    public static class QueryManager {
        @Nullable
        public static Poi getPoi(long idPoi) {
            Poi poi = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI Where _id = ?", new String[]{String.valueOf(idPoi)}, null);
            cursor.moveToFirst();
            // The loop keeps the last matching row; an empty cursor leaves poi null.
            while (!cursor.isAfterLast()) {
                poi = new Poi(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return poi;
        }

        @Nullable
        public static Poi getPoi(String UUID) {
            Poi poi = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM Poi Where UUID = ?", new String[]{UUID}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                poi = new Poi(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return poi;
        }
    }
}
