package com.dallatix.virtuallyyours.models;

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
    public long insert()
    {
        long id = 0;

        // TODO: method not yet implemented and coded
        return id;
    }

    public static long delete()
    {
        long rowsDeleted = 0;

        // TODO: method not yet implemented and coded
        return rowsDeleted;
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
