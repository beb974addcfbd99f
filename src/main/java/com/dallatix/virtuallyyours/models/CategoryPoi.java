/*
 * Maps rows of X_CATEGORY_POI to objects, each carrying its text for the current language. The
 * cursor constructor reads the row, adds a leading '#' to Color when it is missing, and then asks
 * CategoryPoiToLanguage.QueryManager for the translation matching the language LanguageManager
 * reports as current. insert() upserts by UUID and returns the row id; delete() removes the
 * category row and its translations for all languages. QueryManager returns a list of every row,
 * or a single object looked up by id or by UUID.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class CategoryPoi {

    public long id;
    public String UUID;
    public String pathImage;
    public String color;
    /**
     * Holds the current language's text only, loaded at construction. It is null when no
     * translation exists, and insert() never saves it.
     */
    public CategoryPoiToLanguage categoryPoiToLanguage;

    public CategoryPoi(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        String color = cursor.getString(cursor.getColumnIndex("Color")) == null ? "" : cursor.getString(cursor.getColumnIndex("Color"));
        // Colour is normalised to start with '#': "00AAFF" becomes "#00AAFF", and a value that
        // already has '#' is left unchanged.
        if (!color.startsWith("#")) {
            color = "#".concat(color);
        }
        this.color = color;

        // This depends on this.id, which is read above. The translation is not reloaded if the
        // current language changes afterwards.
        this.categoryPoiToLanguage = CategoryPoiToLanguage.QueryManager.getCategoryPoiToLanguage(this.id);
    }

    public CategoryPoi() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in CategoryPoi
        ContentValues values=new ContentValues();
        values.put("UUID", this.UUID);
        values.put("PathImage", this.pathImage);
        values.put("Color", this.color);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // update() reports the rows it changed for this UUID. Zero leads to an insert that returns
        // the new _id, or -1 on failure. Otherwise the existing _id is fetched with a select on
        // the same UUID.
        int res = VirtuallyYoursSupport.getDatabase().update("X_CATEGORY_POI", values, "UUID = ?", new String[]{this.UUID});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("X_CATEGORY_POI", null, values);
        } else {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM X_CATEGORY_POI WHERE UUID = ?", new String[]{this.UUID});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati in CategoryPoi e in CategoryPoiToLanguage
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_POI", "_id = ?", new String[]{String.valueOf(this.id)});
        // Translations are matched by _idCategoryPoi, so every language for this category is
        // removed. this.id must be set for either delete to find rows.
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_POI_TO_LANGUAGE", "_idCategoryPoi = ?", new String[]{String.valueOf(this.id)});
    }

    //region QueryManager

    public static class QueryManager {

        /**
         * Each row's constructor issues its own translation query, so n categories mean n + 1
         * queries. An empty table returns an empty list.
         */
        public static ArrayList<CategoryPoi> getCategoryPoiList() {
            ArrayList<CategoryPoi> categoryPoiList = new ArrayList<>();
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_POI", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                CategoryPoi categoryPoi = new CategoryPoi(c);
                categoryPoiList.add(categoryPoi);
                c.moveToNext();
            }
            c.close();
            return categoryPoiList;
        }

        /**
         * Returns null when no row has this id; if several match, the last one read is returned.
         */
        @Nullable
        public static CategoryPoi getCategoryPoi(long id) {
            CategoryPoi categoryPoi = null;
            String[] args = new String[]{String.valueOf(id)};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_POI WHERE _id = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPoi = new CategoryPoi(c);
                c.moveToNext();
            }
            c.close();
            return categoryPoi;
        }

        /**
         * Exact match on UUID. It returns null when there is no match, and the last row read when
         * several rows match.
         */
        @Nullable
        public static CategoryPoi getCategoryPoiByUUID(String uuid) {
            CategoryPoi categoryPoi = null;
            String[] args = new String[]{uuid};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_POI WHERE UUID = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPoi = new CategoryPoi(c);
                c.moveToNext();
            }
            c.close();
            return categoryPoi;
        }
    }

    //endregion
}
