package com.dallatix.virtuallyyours.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

/**
 * Model for a row of X_Type_Out. The deprecated static getType methods run the same queries as
 * QueryManager.
 */
public class TypeOut
{
    // -------------------------------------------------------------------------------------------
    // region: variables and constants
    // -------------------------------------------------------------------------------------------
    public long id;
    public String code;
    public String description;
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: constructors
    // -------------------------------------------------------------------------------------------
    /**
     * Constructor, create a TypeOut Object from a database cursor
     *
     * @param cursor the cursor on the data read from the database
     */
    public TypeOut(Cursor cursor)
    {
        // A NULL Description or Code column is stored as "", so a cursor-built object never holds
        // null in these fields.
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.description = (cursor.getString(cursor.getColumnIndex("Description"))==null) ? "" : cursor.getString(cursor.getColumnIndex("Description"));
        this.code = (cursor.getString(cursor.getColumnIndex("Code"))==null) ? "" : cursor.getString(cursor.getColumnIndex("Code"));
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: static methods
    // -------------------------------------------------------------------------------------------

    /**
     * Retrieve the TypeOut Object described by his Code
     *
     * @param code the Code of the desired TypeOut
     * @return the TypeOut corresponding to the given Code
     */
    @Deprecated
    public static TypeOut getType(String code)
    {
        // Same query and result as QueryManager.getType(String): null when no row matches,
        // otherwise the last matching row read.
        SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
        String sql = "SELECT * FROM X_Type_Out WHERE Code = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{code }, null);

        TypeOut typeOut = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            typeOut = new TypeOut(cursor);

            cursor.moveToNext();
        }
        cursor.close();

        return typeOut;
    }

    /**
     * Retrieve the TypeOut Object described by his Id
     *
     * @param id the Id of the desired TypeOut
     * @return the TypeOut corresponding to the given id
     */
    @Deprecated
    public static TypeOut getType(long id)
    {
        SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
        String sql = "SELECT * FROM X_Type_Out WHERE _id = ?";

        // rawQuery binds only String arguments, so the id is passed as its decimal text, e.g. 42
        // becomes "42".
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id) }, null);

        TypeOut typeOut = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            typeOut = new TypeOut(cursor);

            cursor.moveToNext();
        }
        cursor.close();

        return typeOut;
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: query manager
    // -------------------------------------------------------------------------------------------
    public static class QueryManager
    {
        /**
         * Returns null when no row has this Code. If several do, each replaces the previous one
         * and the last row read is returned.
         */
        public static TypeOut getType(String code)
        {
            SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
            String sql = "SELECT * FROM X_Type_Out WHERE Code = ?";

            Cursor cursor = db.rawQuery(sql, new String[]{code }, null);

            TypeOut typeOut = null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                typeOut = new TypeOut(cursor);

                cursor.moveToNext();
            }
            cursor.close();

            return typeOut;
        }

        /**
         * Returns null when no row has this _id. Otherwise the last matching row read is returned.
         */
        public static TypeOut getType(long id)
        {
            SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
            String sql = "SELECT * FROM X_Type_Out WHERE _id = ?";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id) }, null);

            TypeOut typeOut = null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                typeOut = new TypeOut(cursor);

                cursor.moveToNext();
            }
            cursor.close();

            return typeOut;
        }
    }
    // endregion
}
