/*
 * Models a SHEET_TO_LANGUAGE row that holds a sheet's title, subtitle and description in one
 * language. Rows are keyed by the pair of sheet id and language id. insert upserts on that pair,
 * and QueryManager reads the row for the language LanguageManager reports as current, which
 * Sheet's constructor stores.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class SheetToLanguage{

    public long id;
    public long idSheet;
    public long idLanguage;

    public String title;
    public String subtitle;
    public String description;


    /**
     * Null text columns become empty strings, so readers need not null-check title, subtitle or
     * description.
     */
    private SheetToLanguage(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idSheet = cursor.getLong(cursor.getColumnIndex("_idSheet"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        this.title = (cursor.getString(cursor.getColumnIndex("Title")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Title"));
        this.subtitle = (cursor.getString(cursor.getColumnIndex("Subtitle")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Subtitle"));
        this.description = (cursor.getString(cursor.getColumnIndex("Description")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Description"));
    }

    public SheetToLanguage(){

    }

    // Updates the row for this sheet and language, or inserts a new one; returns the row id
    public long insert(){

        ContentValues cv = new ContentValues();

        cv.put("_idSheet", this.idSheet);
        cv.put("_idLanguage", this.idLanguage);
        cv.put("Title", this.title);
        cv.put("Subtitle", this.subtitle);
        cv.put("Description", this.description);


        // update returns a row count. A nonzero count means the pair exists and its _id is read
        // back; a count of 0 leads to an insert that returns the new id or -1. Calling insert
        // again for the same sheet and language overwrites the text instead of adding a row.
        long idSheetToLanguageDb = VirtuallyYoursSupport.getDatabase().update("SHEET_TO_LANGUAGE", cv, "_idSheet = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idSheet), String.valueOf(this.idLanguage)});
        if (idSheetToLanguageDb == 0) {
            idSheetToLanguageDb = VirtuallyYoursSupport.getDatabase().insert("SHEET_TO_LANGUAGE", null, cv);
        } else {
            Cursor cur = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM SHEET_TO_LANGUAGE WHERE _idSheet = ? AND _idLanguage = ?", new String[]{String.valueOf(this.idSheet), String.valueOf(this.idLanguage)});
            cur.moveToFirst();
            idSheetToLanguageDb = cur.getLong(0);
            cur.close();
        }
        return idSheetToLanguageDb;
    }

    public void delete(){
        VirtuallyYoursSupport.getDatabase().delete("SHEET_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    public static class QueryManager{

        @Nullable
        public static SheetToLanguage getSheetToLanguage(long idSheet){
            // Reads the language at call time, so the result follows whatever language is current
            // when the sheet is loaded.
            long idLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            // Stays null when the sheet has no text in that language; if several rows match, the
            // last one read is kept.
            SheetToLanguage ret = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM SHEET_TO_LANGUAGE WHERE _idSheet = ? AND _idLanguage = ?", new String[]{String.valueOf(idSheet), String.valueOf(idLanguage)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret = new SheetToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();

            return ret;
        }
    }

}
