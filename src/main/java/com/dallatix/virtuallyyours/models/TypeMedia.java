/*
 * Maps a row of the X_TYPE_MEDIA table to an object holding its id, code and description, and
 * looks a row up by code. The cursor constructor reads columns by name and turns null text into
 * empty strings. QueryManager.getType runs a parameterized query on the database held by
 * VirtuallyYoursSupport, builds an object for each row and returns the last one, or null when no
 * row matches. VirtuallyYoursSupport.initDatabase must run before getType is called.
 */
package com.dallatix.virtuallyyours.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class TypeMedia
{
    // -------------------------------------------------------------------------------------------
    // region: static, constants and variables
    // -------------------------------------------------------------------------------------------
    public static final String IMAGE = "IMG";
    public static final String VIDEO = "VID";
    public static final String AUDIO = "AUD";

    public long id;
    public String code;
    public String description;
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: constructors
    // -------------------------------------------------------------------------------------------
    /**
     * Constructor, create a TypeMedia Object from a database cursor
     *
     * @param cursor the cursor on the data read from the database
     */
    public TypeMedia(Cursor cursor)
    {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // A null Description or Code becomes "", so objects built from a cursor never hold null
        // text.
        this.description = (cursor.getString(cursor.getColumnIndex("Description"))==null) ? "" : cursor.getString(cursor.getColumnIndex("Description"));
        this.code = (cursor.getString(cursor.getColumnIndex("Code"))==null) ? "" : cursor.getString(cursor.getColumnIndex("Code"));
    }

    /**
     * Leaves id at 0 and code and description null.
     */
    public TypeMedia()
    {
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: query manager
    // -------------------------------------------------------------------------------------------
    public static class QueryManager
    {
        public static TypeMedia getType(String code)
        {
            SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
            String sql = "SELECT * FROM X_TYPE_MEDIA WHERE Code = ?";

            Cursor cursor = db.rawQuery(sql, new String[]{code}, null);

            TypeMedia typeMedia = null;
            cursor.moveToFirst();
            // If two rows share a code, each one replaces the last, so the final row is returned;
            // with no rows the loop is skipped and null is returned.
            while (!cursor.isAfterLast())
            {
                typeMedia = new TypeMedia(cursor);

                cursor.moveToNext();
            }
            cursor.close();

            return typeMedia;
        }
    }
    // endregion
}
