package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

/**
 * Links a VR to a language.
 */

public class VrToVrToLanguage
{
    // -------------------------------------------------------------------------------------------
    // region: variables and constants
    // -------------------------------------------------------------------------------------------
    public long id;
    public long idLanguage;
    public long idVR;
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: constructor
    // -------------------------------------------------------------------------------------------
    private VrToVrToLanguage(Cursor cursor)
    {
        //  retrieve all fields from the cursor
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // The fields come from the _idVr and _idLanguage columns. A NULL in either is read by
        // getLong as 0.
        this.idVR = cursor.getLong(cursor.getColumnIndex("_idVr"));
        this.idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
    }

    public VrToVrToLanguage()
    {
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: insert and delete methods
    // -------------------------------------------------------------------------------------------
	/**
	 * Upsert keyed on (idVR, idLanguage): update first, insert only when no row matched. Returns the
	 * row _id.
	 */
	public long insert()
	{
		long id;
		ContentValues values = new ContentValues();
		values.put("_idVr", idVR);
		values.put("_idLanguage", idLanguage);
		String[] key = {String.valueOf(idVR), String.valueOf(idLanguage)};
		if (VirtuallyYoursSupport.getDatabase().update("VR_TO_VR_LANGUAGE", values, "_idVr = ? AND _idLanguage = ?", key) == 0)
			id = VirtuallyYoursSupport.getDatabase().insert("VR_TO_VR_LANGUAGE", null, values);
		else
		{
			Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM VR_TO_VR_LANGUAGE WHERE _idVr = ? AND _idLanguage = ?", key);
			cursor.moveToFirst();
			id = cursor.getLong(0);
			cursor.close();
		}
		return id;
	}

	/**
	 * Removes every row of the VR_TO_VR_LANGUAGE table and returns how many there were.
	 */
	public static long delete()
	{
		return VirtuallyYoursSupport.getDatabase().delete("VR_TO_VR_LANGUAGE", "1", null);
	}
	// endregion

    // -------------------------------------------------------------------------------------------
    // region: query manager
    // -------------------------------------------------------------------------------------------
    public static class QueryManager
    {
        /**
         * Retrieve the id of the Vr linked to the given id in the current language
         *
         * @param idVr the id of the row to look up
         * @return the id of the Vr, or -1 if none was found
         */

        @Nullable
        public static long getVrId(long idVr)
        {
            // If no language has been set, LanguageManager falls back to
            // Constants.defaultLanguage, so the result depends on that setting too.
            long idCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            SQLiteDatabase db = VirtuallyYoursSupport.getDatabase();
            String sql = "SELECT * FROM VR_TO_VR_LANGUAGE WHERE _id = ? AND _idLanguage = ?";

            // Both values are bound as decimal text, e.g. idVr 7 in language 2 gives {"7", "2"}.
            String[] selectionArgs = { String.valueOf(idVr), String.valueOf(idCurrentLanguage) };

            VrToVrToLanguage vr = null;

            Cursor cursor = db.rawQuery(sql, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                vr = new VrToVrToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            // The return type is a primitive long, so "not found" is reported as -1 and never as
            // null. Callers must test for -1.
            return (vr!=null) ? vr.idVR : -1L;
        }
    }
	// endregion
}
