/*
 * Models a SHEET row, an image with a tag and a UUID key. When a sheet is read from the database,
 * its constructor also loads its text in the current language and its items, so one getSheet call
 * runs three queries. The sheet, its items and its language rows are each upserted on their own
 * key, and delete removes the sheet together with its item and language rows.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class Sheet {

    /**
     * Matches the 'SHT' output code that Relation.activateCallback passes to activateSheet.
     */
    public static final String TYPE = "SHT";

    public long id;
    public String UUID;
    public String pathImage;
    public String tag;

    /**
     * Null when the sheet has no text in the language that was current at load time; it is not
     * reloaded when the language changes.
     */
    public SheetToLanguage sheetToLanguage;
    public ArrayList<SheetItem> sheetItemList;

    /**
     * Private, so populated sheets come only from QueryManager; null text columns become empty
     * strings.
     */
    private Sheet(Cursor cursor){
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.UUID = (cursor.getString(cursor.getColumnIndex("UUID")) == null) ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.pathImage = (cursor.getString(cursor.getColumnIndex("PathImage")) == null) ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        this.tag = (cursor.getString(cursor.getColumnIndex("Tag")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Tag"));
        this.sheetToLanguage = SheetToLanguage.QueryManager.getSheetToLanguage(id);
        this.sheetItemList = SheetItem.QueryManager.getSheetItemsFromIdSheet(id);
    }
    public Sheet(){

    }

    // Updates the row with the same UUID, or inserts a new one; returns the row id
    public long insert(){

        ContentValues cv = new ContentValues();

        cv.put("UUID", this.UUID);
        cv.put("PathImage", this.pathImage);
        cv.put("Tag", this.tag);


        // update returns the number of rows changed, not an id. For example, it returns 1 when the
        // UUID exists, and that count is then replaced by the row's _id from the follow-up query.
        // A result of 0 means no match, so the row is inserted and its new id, or -1, is returned.
        // UUID must be non-null because it is bound as a query argument.
        long idSheetDb = VirtuallyYoursSupport.getDatabase().update("SHEET", cv, "UUID = ?", new String[]{this.UUID});
        if (idSheetDb == 0) {
            idSheetDb = VirtuallyYoursSupport.getDatabase().insert("SHEET", null, cv);
        } else {
            Cursor cur = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM SHEET WHERE UUID = ?", new String[]{this.UUID});
            cur.moveToFirst();
            idSheetDb = cur.getLong(0);
            cur.close();
        }

        return idSheetDb;
    }

    /**
     * Also removes the sheet's item and language rows, keyed by this id.
     */
    public void delete(){
        VirtuallyYoursSupport.getDatabase().delete("SHEET", "_id = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("SHEET_ITEM", "_idSheet = ?", new String[]{String.valueOf(id)});
        VirtuallyYoursSupport.getDatabase().delete("SHEET_TO_LANGUAGE", "_idSheet = ?", new String[]{String.valueOf(id)});
    }

    public static class QueryManager{

        /**
         * Returns null when no sheet has the id.
         */
        @Nullable
        public static Sheet getSheet(long idSheet){
            Sheet sheet = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM SHEET WHERE _id = ?", new String[]{String.valueOf(idSheet)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sheet = new Sheet(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return sheet;
        }

        /**
         * Looks up by UUID, the same key insert upserts on; returns null when no sheet matches.
         */
        @Nullable
        public static Sheet getSheet(String uuid){
            Sheet sheet = null;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM SHEET WHERE UUID = ?", new String[]{uuid});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sheet = new Sheet(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return sheet;
        }
    }

}
