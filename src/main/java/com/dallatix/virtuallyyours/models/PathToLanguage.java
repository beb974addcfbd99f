package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

/**
 * Class that helps to manage the PathToLanguage table
 */
public class PathToLanguage {
    /**
     * The id of the PathToLanguage
     */
    public long id;
    /**
     * The id of the path related to the PathToLanguage
     */
    public long idPath;
    /**
     * The id of the language related to the PathToLanguage
     */
    public long idLanguage;
    /**
     * The title of the Path for the selected Language
     */
    public String title;
    /**
     * The subtitle of the Path in base of the Language
     */
    public String subtitle;
    /**
     * The description of the Path in base of the Language
     */
    public String description;

    /**
     * Constructor that generates a new instance of PathToLanguage starting from a cursor
     *
     * @param cursor a cursor from a database query
     */
    public PathToLanguage(Cursor cursor) {
        // NULL text columns become "", so title, subtitle and description are never null after
        // loading.
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idPath = cursor.getLong(cursor.getColumnIndex("_idPath"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        this.title = cursor.getString(cursor.getColumnIndex("Title")) == null ? "" : cursor.getString(cursor.getColumnIndex("Title"));
        this.subtitle = cursor.getString(cursor.getColumnIndex("Subtitle")) == null ? "" : cursor.getString(cursor.getColumnIndex("Subtitle"));
        this.description = cursor.getString(cursor.getColumnIndex("Description")) == null ? "" : cursor.getString(cursor.getColumnIndex("Description"));
    }

    /**
     * Default constructor
     */
    public PathToLanguage() {
    }

    /**
     * Insert the current PathToLanguage into the database, or update it if the combination of idPath+idLanguage already exists
     *
     * @return the id of the PathToLanguage present inside the database
     */
    public long insert() {
        // One row per Path and Language: the update matches _idPath and _idLanguage, not id, so
        // this.id is ignored when saving.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_idPath", this.idPath);
        contentValues.put("_idLanguage", this.idLanguage);
        contentValues.put("Title", this.title);
        contentValues.put("Subtitle", this.subtitle);
        contentValues.put("Description", this.description);

        // 0 updated rows means no translation exists yet for this pair. insert returns the new
        // rowid, or -1 on failure.
        if (VirtuallyYoursSupport.getDatabase().update("PATH_TO_LANGUAGE", contentValues, "_idPath = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idPath), String.valueOf(this.idLanguage)}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("PATH_TO_LANGUAGE", null, contentValues);
        else {
            // The pair was just updated, so at least one row exists; with duplicates the first id
            // read is returned.
            Cursor cc = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM PATH_TO_LANGUAGE WHERE  _idPath = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idPath), String.valueOf(this.idLanguage)});
            cc.moveToFirst();
            long id = cc.getLong(0);
            cc.close();
            return id;
        }
    }

    /**
     * Delete the current PathToLanguage from database
     */
    public void delete() {
        // Removes only this translation by id, whereas Path.delete() removes every translation of
        // a Path by _idPath.
        VirtuallyYoursSupport.getDatabase().delete("PATH_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Provides a simple way to manage the queries for PathToLanguage
     */
    public static class QueryManager {
        /**
         * Return a PathToLanguage that matches the specified idPath and the current language
         *
         * @param idPath the id of the path
         * @return a path to language, null if none
         */
        @Nullable
        public static PathToLanguage getPathToLanguage(long idPath) {
            PathToLanguage pathToLanguage = null;
            // Uses the language current at call time. null is returned when the path has no row
            // for it, and with duplicates the last row read wins.
            long idLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            String query = "SELECT * FROM PATH_TO_LANGUAGE WHERE _idPath = ? AND _idLanguage = ?";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idPath), String.valueOf(idLanguage)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                pathToLanguage = new PathToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return pathToLanguage;
        }
    }
}
