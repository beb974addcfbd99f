/*
 * Maps rows of X_CATEGORY_POI_TO_LANGUAGE, where each row holds the title, subtitle, description
 * and image of one POI category in one language. The pair of category id and language id
 * identifies a record: insert() upserts on that pair and returns the row id, and delete() removes
 * one row by _id. QueryManager fetches the row for the language LanguageManager reports as
 * current, which CategoryPoi's cursor constructor uses to attach its text.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class CategoryPoiToLanguage {

    public long id;
    public long idCategoryPoi;
    public long idLanguage;
    public String title;
    public String subtitle;
    public String description;
    public String pathImage;

    public CategoryPoiToLanguage (Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idCategoryPoi = cursor.getLong(cursor.getColumnIndex("_idCategoryPoi"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        // Each NULL text column is read as an empty string, so none of the four string fields is
        // null after construction.
        this.title = cursor.getString(cursor.getColumnIndex("Title")) == null ? "" : cursor.getString(cursor.getColumnIndex("Title"));
        this.subtitle = cursor.getString(cursor.getColumnIndex("Subtitle")) == null ? "" : cursor.getString(cursor.getColumnIndex("Subtitle"));
        this.description = cursor.getString(cursor.getColumnIndex("Description")) == null ? "" : cursor.getString(cursor.getColumnIndex("Description"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
    }

    public CategoryPoiToLanguage() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in CategoryPoiToLanguage
        ContentValues values = new ContentValues();
        values.put("_idCategoryPoi", this.idCategoryPoi);
        values.put("_idLanguage", this.idLanguage);
        values.put("Title", this.title);
        values.put("Subtitle", this.subtitle);
        values.put("Description", this.description);
        values.put("PathImage", this.pathImage);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // Both ids must match for an update, so at most the rows for this category in this
        // language change. With none changed, a new row is inserted and its id, or -1 on failure,
        // is returned. Otherwise the existing _id is read with the same pair.
        int res = VirtuallyYoursSupport.getDatabase().update("X_CATEGORY_POI_TO_LANGUAGE", values, "_idCategoryPoi = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idCategoryPoi), String.valueOf(this.idLanguage)});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("X_CATEGORY_POI_TO_LANGUAGE", null, values);
        } else {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM X_CATEGORY_POI_TO_LANGUAGE WHERE _idCategoryPoi = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idCategoryPoi), String.valueOf(this.idLanguage)});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati in CategoryPoiToLanguage
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_POI_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    //region QueryManager

    public static class QueryManager {

        public static CategoryPoiToLanguage getCategoryPoiToLanguage(long idCategoryPoi) {
            CategoryPoiToLanguage categoryPoiToLanguage = null;
            // The language is looked up on every call. For example, category 7 with current
            // language 1 selects the row (7, 1), and the method returns null when no such row
            // exists.
            long idCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            String[] args = new String[]{String.valueOf(idCategoryPoi), String.valueOf(idCurrentLanguage)};
            // The null third argument is the CancellationSignal, so this query cannot be
            // cancelled.
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_POI_TO_LANGUAGE WHERE _idCategoryPoi = ? AND _idLanguage = ?", args, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPoiToLanguage = new CategoryPoiToLanguage(c);
                c.moveToNext();
            }
            c.close();
            return categoryPoiToLanguage;
        }
    }

    //endregion

}
