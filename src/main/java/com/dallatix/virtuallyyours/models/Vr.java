package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

/**
 * Model for a row of the VR table. Instances built from a cursor come only from
 * QueryManager.getVr.
 */
public class Vr
{
    // -------------------------------------------------------------------------------------------
    // region: variables and constants
    // -------------------------------------------------------------------------------------------
    public static final String TYPE = "VR";

    public long id;
    public String UUID;
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: constructor
    // -------------------------------------------------------------------------------------------
    private Vr(Cursor cursor)
    {
        //  retrieve all fields from the cursor if not null
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // A NULL UUID column is stored as "", so a cursor-built Vr never has a null UUID.
        this.UUID = (cursor.getString(cursor.getColumnIndex("UUID"))==null) ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
    }

    /**
     * Leaves id at 0 and UUID at null.
     */
    public Vr()
    {

    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: insert and delete methods
    // -------------------------------------------------------------------------------------------
    /**
     * Upsert keyed on UUID: update first, insert only when no row matched. Returns the row _id.
     */
    public long insert()
    {
        long id;
        ContentValues values = new ContentValues();
        values.put("UUID", UUID);
        if (VirtuallyYoursSupport.getDatabase().update("VR", values, "UUID = ?", new String[]{UUID}) == 0)
            id = VirtuallyYoursSupport.getDatabase().insert("VR", null, values);
        else
        {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM VR WHERE UUID = ?", new String[]{UUID});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    /**
     * Removes every row of the VR table and returns how many there were.
     */
    public static long delete()
    {
        return VirtuallyYoursSupport.getDatabase().delete("VR", "1", null);
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: query manager
    // -------------------------------------------------------------------------------------------
    public static class QueryManager
    {
        /**
         * Retrieve the Vr Object described by his id
         *
         * @param idVr the id of the desired Vr
         * @return the Vr corresponding to the given idVr
         */

        @Nullable
        public static Vr getVr(String idVr)
        {
            SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
            String sql = "SELECT * FROM VR WHERE _id = ?";

            // String.valueOf turns a null idVr into the text "null" instead of throwing, and that
            // text is what gets bound.
            String[] selectionArgs = { String.valueOf(idVr) };

            Vr vr = null;

            Cursor cursor = db.rawQuery(sql, selectionArgs);
            // With no matching row vr stays null, which is why the result is marked @Nullable.
            // Otherwise the last row read is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                vr = new Vr(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return vr;
        }
    }
    // endregion
}
