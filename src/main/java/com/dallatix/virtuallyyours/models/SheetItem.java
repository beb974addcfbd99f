/*
 * Models a SHEET_ITEM row, an image entry that belongs to a sheet through idSheet. Items are
 * upserted by UUID and loaded in bulk for one sheet by QueryManager, which Sheet's constructor
 * calls.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class SheetItem {

    public final static String TYPE = "SHT_ITM";

    public long id;
    public long idSheet;

    public String UUID;

    public String pathImage;


    /**
     * Private, so items come only from QueryManager; null text columns become empty strings.
     */
    private SheetItem(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idSheet = cursor.getLong(cursor.getColumnIndex("_idSheet"));
        this.UUID = (cursor.getString(cursor.getColumnIndex("UUID")) == null) ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.pathImage = (cursor.getString(cursor.getColumnIndex("PathImage")) == null) ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
    }

    public SheetItem(){

    }

    // Updates the row with the same UUID, or inserts a new one; returns the row id
    public long insert(){

        ContentValues cv = new ContentValues();

        cv.put("_idSheet", this.idSheet);
        cv.put("UUID", this.UUID);
        cv.put("PathImage", this.pathImage);


        // Because _idSheet is among the written values, updating an existing UUID also moves the
        // item to this idSheet. A nonzero row count is replaced by the row's _id; a count of 0
        // leads to an insert, which returns the new id or -1.
        long idSheetItemDb = VirtuallyYoursSupport.getDatabase().update("SHEET_ITEM", cv, "UUID = ?", new String[]{this.UUID});
        if (idSheetItemDb == 0) {
            idSheetItemDb = VirtuallyYoursSupport.getDatabase().insert("SHEET_ITEM", null, cv);
        } else {
            Cursor cur = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM SHEET_ITEM WHERE UUID = ?", new String[]{this.UUID});
            cur.moveToFirst();
            idSheetItemDb = cur.getLong(0);
            cur.close();
        }

        return idSheetItemDb;
    }

    /**
     * Deletes only this item's row, not the sheet.
     */
    public void delete(){
        VirtuallyYoursSupport.getDatabase().delete("SHEET_ITEM", "_id = ?", new String[]{String.valueOf(id)});
    }


    public static class QueryManager{

        /**
         * Returns an empty list, not null, when the sheet has no items; the extra null passed to
         * rawQuery means no cancellation signal.
         */
        @Nullable
        public static ArrayList<SheetItem> getSheetItemsFromIdSheet(long idSheet){
            ArrayList<SheetItem> ret = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM SHEET_ITEM WHERE _idSheet = ?", new String[]{String.valueOf(idSheet)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new SheetItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }
    }
}
