/*
 * Maps rows of the X_Language table, a code and description per language. Unlike the other models,
 * insert() keys its upsert on _id, so the object's id decides whether an existing row is
 * overwritten. QueryManager lists all languages or finds one by code.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Language {
    /**********************************
     * VARIABLES
     *********************************/
    public long id;
    public String code, description;

    /*********************************
     * CONSTRUCTOR
     ********************************/
    private Language(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        code = cursor.getString(cursor.getColumnIndex("Code")) == null ? "" : cursor.getString(cursor.getColumnIndex("Code"));
        description = cursor.getString(cursor.getColumnIndex("Description")) == null ? "" : cursor.getString(cursor.getColumnIndex("Description"));
    }

    public Language() {
    }
    /**********************************
     * INSERT
     ********************************/

    public long insert() {
        long rowId;
        ContentValues values = new ContentValues();
        values.put("Code", code);
        values.put("Description", description);
        // The update matches by id. A fresh object has id 0, so it only updates if a row with _id
        // 0 exists. Otherwise the insert lets SQLite assign a new _id, since _id is not put into
        // values.
        if (VirtuallyYoursSupport.getDatabase().update("X_Language", values, "_id = ?", new String[]{String.valueOf(id)}) == 0) {
            rowId = VirtuallyYoursSupport.getDatabase().insert("X_Language", null, values);
        } else {
            // This query matches on the same id that was just updated, so the returned rowId
            // equals id.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM X_Language WHERE _id = ?", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            rowId = cursor.getLong(0);
            cursor.close();
        }
        return rowId;
    }

    /***********************************
     * DELETE
     ********************************/
    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("X_Language", "_id = ?", new String[]{String.valueOf(id)});
    }

    /***********************************
     * QUERY MANAGER
     ********************************/
    public static class QueryManager {
        public static ArrayList<Language> getAllAvailableLanguages() {
            ArrayList<Language> languages = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_Language ", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                languages.add(new Language(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return languages;
        }

        /**
         * Returns null when no language has this code; with duplicate codes, the last row wins.
         */
        @Nullable
        public static Language getLanguage(String languageCode) {
            String sqlQuery = "SELECT * FROM X_Language WHERE Code = ?";
            Language language = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(sqlQuery, new String[]{languageCode});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                language = new Language(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return language;
        }
    }
}
