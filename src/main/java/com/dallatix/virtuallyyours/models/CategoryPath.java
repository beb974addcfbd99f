/*
 * Maps rows of X_CATEGORY_PATH to objects that also carry their translation for the current
 * language. Building from a cursor reads the row, makes sure Color starts with '#', and then runs
 * a second query through CategoryPathToLanguage.QueryManager for the language LanguageManager
 * reports as current. insert() upserts by UUID and returns the row id; delete() removes the row
 * and then its translations for every language. QueryManager builds one object for each matching
 * row.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class CategoryPath {

    public long id;
    public String UUID;
    public String pathImage;
    public String color;
    /**
     * Text for the current language only, loaded at construction. It is null when that language
     * has no translation row, and insert() does not write it.
     */
    public CategoryPathToLanguage categoryPathToLanguage;

    public CategoryPath(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        String color = cursor.getString(cursor.getColumnIndex("Color")) == null ? "" : cursor.getString(cursor.getColumnIndex("Color"));
        // Colour may be stored with or without a leading '#': "FF8800" becomes "#FF8800", while
        // "#FF8800" is kept as it is.
        if (!color.startsWith("#")) {
            color = "#".concat(color);
        }
        this.color = color;

        // This runs after _id is read because the lookup is keyed on it. Changing the current
        // language later does not refresh this field.
        this.categoryPathToLanguage = CategoryPathToLanguage.QueryManager.getCategoryPathToLanguage(this.id);
    }

    public CategoryPath() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in CategoryPath
        ContentValues values=new ContentValues();
        values.put("UUID", this.UUID);
        values.put("PathImage", this.pathImage);
        values.put("Color", this.color);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // Upsert keyed on UUID. Zero updated rows means a new record is inserted and its new _id,
        // or -1 on failure, is returned. Otherwise the existing _id is selected.
        int res = VirtuallyYoursSupport.getDatabase().update("X_CATEGORY_PATH", values, "UUID = ?", new String[]{this.UUID});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("X_CATEGORY_PATH", null, values);
        } else {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM X_CATEGORY_PATH WHERE UUID = ?", new String[]{this.UUID});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati in CategoryPath e in CategoryPathToLanguage
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_PATH", "_id = ?", new String[]{String.valueOf(this.id)});
        // Translations are removed by their parent id, so every language for this path goes. Both
        // deletes use this.id, so it must already be set.
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_PATH_TO_LANGUAGE", "_idCategoryPath = ?", new String[]{String.valueOf(this.id)});
    }

    //region QueryManager

    public static class QueryManager {

        /**
         * Each row builds its own object, and each object runs its own translation query, so n
         * paths cost n + 1 queries. An empty table gives an empty list.
         */
        public static ArrayList<CategoryPath> getCategoryPathList() {
            ArrayList<CategoryPath> categoryPathList = new ArrayList<>();
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_PATH", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                CategoryPath categoryPath = new CategoryPath(c);
                categoryPathList.add(categoryPath);
                c.moveToNext();
            }
            c.close();
            return categoryPathList;
        }

        /**
         * Returns null when no row has this id. If several rows match, the last one read wins.
         */
        public static CategoryPath getCategoryPathFromId(long id) {
            CategoryPath categoryPath = null;
            String[] args = new String[]{String.valueOf(id)};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_PATH WHERE _id = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPath = new CategoryPath(c);
                c.moveToNext();
            }
            c.close();
            return categoryPath;
        }

        /**
         * The match on UUID is exact. It returns null when nothing matches, and the last row read
         * when several do.
         */
        public static CategoryPath getCategoryPathFromUUID(String uuid) {
            CategoryPath categoryPath = null;
            String[] args = new String[]{uuid};
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_PATH WHERE UUID = ?", args);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPath = new CategoryPath(c);
                c.moveToNext();
            }
            c.close();
            return categoryPath;
        }
    }

    //endregion
}
