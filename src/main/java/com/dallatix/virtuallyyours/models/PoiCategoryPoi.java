/*
 * Represents one link row in POI_CATEGORY_POI, the join between POI rows and X_CATEGORY_POI
 * categories, and runs the lookups that cross it. insert and delete work on the pair (idPoi,
 * idCategoryPoi), and delete removes every row matching that pair. QueryManager resolves the
 * categories for a POI or for a path (through POI_TO_ORDER), and the POIs for a category. Each
 * lookup builds its objects from cursor rows and returns an empty list when nothing matches.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class PoiCategoryPoi {
    public long idPoi;
    public long idCategoryPoi;

    public PoiCategoryPoi() {
    }

    public PoiCategoryPoi(Cursor cursor) {
        idPoi = cursor.getLong(cursor.getColumnIndex("_idPoi"));
        idCategoryPoi = cursor.getLong(cursor.getColumnIndex("_idCategoryPoi"));
    }

    public long insert() {
        ContentValues values = new ContentValues();
        values.put("_idPoi", idPoi);
        values.put("_idCategoryPoi", idCategoryPoi);
        // A plain insert with no prior update, unlike Poi.insert; the result is the new row id, or
        // -1 on failure.
        return VirtuallyYoursSupport.getDatabase().insert("POI_CATEGORY_POI", null, values);
    }

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("POI_CATEGORY_POI", "_idPoi = ? AND _idCategoryPoi = ?", new String[]{String.valueOf(idPoi),
                String.valueOf(idCategoryPoi)});
    }

    public static class QueryManager {
        /**
         * Poi's cursor constructor calls this for each POI it builds.
         */
        public static ArrayList<CategoryPoi> getCategoryPoiFromPoi(long poiId) {
            ArrayList<CategoryPoi> categories = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM " +
                    "X_CATEGORY_POI WHERE _id IN (SELECT _idCategoryPoi FROM POI_CATEGORY_POI Where _idPoi = ?)", new String[]{String.valueOf(poiId)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CategoryPoi category = new CategoryPoi(cursor);
                categories.add(category);
                cursor.moveToNext();
            }
            cursor.close();
            return categories;
        }

        public static ArrayList<CategoryPoi> getCategoryPoiFromPath(long pathId) {
            ArrayList<CategoryPoi> categories = new ArrayList<>();
            // Nested IN clauses go from the path to its POIs to their categories. Because the
            // outer select filters X_CATEGORY_POI, a category shared by several POIs on the path
            // appears once. Example: POIs 4 and 7 on path 2, both in category 9, yield a single
            // row for 9.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_POI" +
                    " WHERE _id IN (SELECT _idCategoryPoi FROM POI_CATEGORY_POI WHERE _idPoi IN (SELECT _idPoi FROM POI_TO_ORDER WHERE _idPath = ?))", new String[]{String.valueOf(pathId)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CategoryPoi category = new CategoryPoi(cursor);
                categories.add(category);
                cursor.moveToNext();
            }
            cursor.close();
            return categories;
        }

        public static ArrayList<Poi> getPoiFromCategoryPoi(long categoryId) {
            ArrayList<Poi> poi = new ArrayList<>();
            // Poi.TYPE doubles as the table name. Each Poi built here runs its own translation and
            // category queries, so every matching row costs extra queries.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM " + Poi.TYPE + " WHERE _id IN (SELECT _idPoi FROM POI_CATEGORY_POI Where _idCategoryPoi = ?)", new String[]{String.valueOf(categoryId)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Poi singlePoi = new Poi(cursor);
                poi.add(singlePoi);
                cursor.moveToNext();
            }
            cursor.close();
            return poi;
        }
    }
}
