/*
 * Maps rows of X_CATEGORY_PATH_TO_LANGUAGE, where each row holds the title, subtitle, description
 * and image of one category path in one language. A record is identified by the pair of category
 * path id and language id: insert() upserts on that pair and returns the row id, while delete()
 * removes by _id. The QueryManager lookup reads the current language from LanguageManager, and
 * CategoryPath's cursor constructor calls it to attach each path's text.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class CategoryPathToLanguage {

    public long id;
    public long idCategoryPath;
    public long idLanguage;
    public String title;
    public String subtitle;
    public String description;
    public String pathImage;

    public CategoryPathToLanguage(Cursor cursor) {
        this.id  = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idCategoryPath = cursor.getLong(cursor.getColumnIndex("_idCategoryPath"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        // NULL text columns become empty strings, so title, subtitle, description and pathImage
        // are never null after this constructor.
        this.title = cursor.getString(cursor.getColumnIndex("Title")) == null ? "" : cursor.getString(cursor.getColumnIndex("Title"));
        this.subtitle = cursor.getString(cursor.getColumnIndex("Subtitle")) == null ? "" : cursor.getString(cursor.getColumnIndex("Subtitle"));
        this.description = cursor.getString(cursor.getColumnIndex("Description")) == null ? "" : cursor.getString(cursor.getColumnIndex("Description"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
    }

    public CategoryPathToLanguage() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in CategoryPathToLanguage
        ContentValues values=new ContentValues();
        values.put("_idCategoryPath", this.idCategoryPath);
        values.put("_idLanguage", this.idLanguage);
        values.put("Title", this.title);
        values.put("Subtitle", this.subtitle);
        values.put("Description", this.description);
        values.put("PathImage", this.pathImage);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // The WHERE clause matches both ids, so the pair acts as the key. If no row matches, a new
        // one is inserted and its id, or -1 on failure, is returned. Otherwise the existing _id is
        // selected with the same pair.
        int res = VirtuallyYoursSupport.getDatabase().update("X_CATEGORY_PATH_TO_LANGUAGE", values, "_idCategoryPath = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idCategoryPath), String.valueOf(this.idLanguage)});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("X_CATEGORY_PATH_TO_LANGUAGE", null, values);
        } else {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM X_CATEGORY_PATH_TO_LANGUAGE WHERE _idCategoryPath = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idCategoryPath), String.valueOf(this.idLanguage)});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati in CategoryPathToLanguage
        VirtuallyYoursSupport.getDatabase().delete("X_CATEGORY_PATH_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    //region QueryManager

    public static class QueryManager {

        public static CategoryPathToLanguage getCategoryPathToLanguage(long idCategoryPath) {
            CategoryPathToLanguage categoryPathToLanguage = null;
            // The language is read on every call, so the result follows whatever LanguageManager
            // reports at that moment. For example, path 4 with current language 2 selects the row
            // (4, 2), and the method returns null when that row is missing.
            long idCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            String[] args = new String[]{String.valueOf(idCategoryPath), String.valueOf(idCurrentLanguage)};
            // The third argument is a CancellationSignal; passing null means the query cannot be
            // cancelled.
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_CATEGORY_PATH_TO_LANGUAGE WHERE _idCategoryPath = ? AND _idLanguage = ?", args, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                categoryPathToLanguage = new CategoryPathToLanguage(c);
                c.moveToNext();
            }
            c.close();
            return categoryPathToLanguage;
        }
    }

    //endregion

}
