/*
 * Models a row of the X_Type_In lookup table, which maps a short code to the id that RELATION rows
 * store in _idTypeIn. Relation resolves input codes such as 'EPT' to that id through getType.
 */
package com.dallatix.virtuallyyours.models;

import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class TypeIn {


	public long id;
	public String description;
	public String code;

    public TypeIn(Cursor cursor){
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.description = (cursor.getString(cursor.getColumnIndex("Description")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Description"));
        this.code = (cursor.getString(cursor.getColumnIndex("Code")) == null) ? "" : cursor.getString(cursor.getColumnIndex("Code"));

    }

    public static class QueryManager{
        public static TypeIn getType(String typeCode){
            TypeIn returnTypeIn = null;

            // Returns null when no row has the code; if several rows do, the last one read is
            // kept. The trailing null means no cancellation signal.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_Type_In WHERE Code = ?", new String[]{typeCode}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                returnTypeIn = new TypeIn(cursor);
                cursor.moveToNext();
            }
            cursor.close();

            return returnTypeIn;
        }

    }



}
