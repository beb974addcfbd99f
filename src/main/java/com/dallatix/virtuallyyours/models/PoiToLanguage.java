/*
 * Holds the localized title, subtitle and description of a POI for one language, stored in
 * POI_TO_LANGUAGE. insert upserts on the pair (idPoi, idLanguage), while delete removes by this
 * row's own id. Rows are read only through QueryManager, which selects the row for the language
 * LanguageManager reports as current; Poi uses it to fill its poiToLanguage field.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class PoiToLanguage {
    public long id;
    public long idPoi;
    public long idLanguage;
    public String title;
    public String subtitle;
    public String description;

    public PoiToLanguage() {
    }

    /**
     * Private, so rows are only built by QueryManager; null text columns become empty strings.
     */
    private PoiToLanguage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        idPoi = cursor.getLong(cursor.getColumnIndex("_idPoi"));
        idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        title = cursor.getString(cursor.getColumnIndex("Title")) != null ? cursor.getString(cursor.getColumnIndex("Title")) : "";
        subtitle = cursor.getString(cursor.getColumnIndex("Subtitle")) != null ? cursor.getString(cursor.getColumnIndex("Subtitle")) : "";
        description = cursor.getString(cursor.getColumnIndex("Description")) != null ? cursor.getString(cursor.getColumnIndex("Description")) : "";
    }

    public long insert() {
        ContentValues values = new ContentValues();
        values.put("_idPoi", idPoi);
        values.put("_idLanguage", idLanguage);
        values.put("Title", title);
        values.put("Subtitle", subtitle);
        values.put("Description", description);
        int count;
        // The update runs first on (idPoi, idLanguage). Zero changed rows means the POI has no
        // translation yet, so a new row is inserted and its id, or -1 on failure, is returned.
        if ((count = VirtuallyYoursSupport.getDatabase().update("POI_TO_LANGUAGE", values, "_idPoi = ? AND _idLanguage = ?", new String[]{String.valueOf(idPoi), String.valueOf(idLanguage)})) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("POI_TO_LANGUAGE", null, values);
        else {
            // An existing row was updated, so its _id is read back to give callers the same kind
            // of return value as the insert branch.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM POI_TO_LANGUAGE WHERE  _idPoi = ? AND _idLanguage = ?", new String[]{String.valueOf(idPoi), String.valueOf(idLanguage)});
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            cursor.close();
            return id;
        }
    }

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("POI_TO_LANGUAGE", BaseColumns._ID + " = ?", new String[]{String.valueOf(id)});
    }

    public static class QueryManager {
        public static PoiToLanguage getPoiToLanguage(long idPOi) {
            PoiToLanguage poiToLanguage = null;
            // The language is read at call time, so changing the current language changes what
            // later lookups return; Poi objects already built keep the text they loaded.
            long idCurrentLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_LANGUAGE WHERE _idPoi = ? AND _idLanguage = ?", new String[]{String.valueOf(idPOi),
                    String.valueOf(idCurrentLanguage)}, null);
            cursor.moveToFirst();
            // Returns null when the POI has no translation in the current language; with several
            // matches the last row wins.
            while (!cursor.isAfterLast()) {
                poiToLanguage = new PoiToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return poiToLanguage;
        }
    }
}
