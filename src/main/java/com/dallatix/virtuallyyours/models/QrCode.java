/*
 * Stores QR code records in the QRCODE table, one per UUID with its scan info, through an upsert
 * keyed on UUID. The static QueryManager looks them up by UUID or by scan info. NULL text columns
 * are read back as empty strings.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

public class QrCode {
    public static final String TYPE = "QRC";

    public long id;
    public String UUID;
    public String scanInfo;

    public QrCode() {
        super();
    }

    /**
     * Private, so database-backed instances are built only by QueryManager. Each column is read
     * twice so that a NULL becomes an empty string.
     */
    private QrCode(Cursor cursor)
    {
        id = cursor.getLong(cursor.getColumnIndex("_id"));

        UUID = (cursor.getString(cursor.getColumnIndex("UUID")) == null) ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        scanInfo = (cursor.getString(cursor.getColumnIndex("ScanInfo")) == null) ? "" : cursor.getString(cursor.getColumnIndex("ScanInfo"));
    }

    /**
     * Upsert on UUID. It returns the new row id (-1 if the insert fails) or the _id of the row
     * that was updated; the id field is neither read nor set.
     */
    public long insert() {
        ContentValues cv = new ContentValues();

        cv.put("UUID", UUID);
        cv.put("ScanInfo", scanInfo);

        // Update the existing row with this UUID, otherwise insert a new one
        if (VirtuallyYoursSupport.getDatabase().update("QRCODE", cv,"UUID = ?", new String[]{UUID}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("QRCODE", null, cv);
        else{
            Cursor c =
                VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM QRCODE WHERE UUID = ?", new String[]{UUID});
            c.moveToFirst();
            long result = c.getLong(0);
            c.close();
            return result;
        }
    }

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("QRCODE", "_id = ?", new String[]{String.valueOf(id)});
    }


    public static class QueryManager
    {
        @Nullable
        public static QrCode getQrcode(String UUID)
        {
            // SQLite table names ignore case, so QRCode here names the same table as QRCODE.
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM QRCode WHERE UUID = ?",  new String[]{UUID}, null);
            cursor.moveToFirst();
            QrCode result = null;

            // When several rows match, the last one read wins; null when none does.
            while (cursor.isAfterLast() == false) {
                result = new QrCode(cursor);
                cursor.moveToNext();
            }


            cursor.close();
            return result;
        }

        @Nullable
        public static QrCode getQrcodeFromScaninfo(String scaninfo)
        {
            // Same lookup keyed on ScanInfo instead of UUID, with the same last-match and null
            // rules.
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM QRCODE WHERE ScanInfo = ?",  new String[]{scaninfo}, null);
            cursor.moveToFirst();
            QrCode result = null;

            while (cursor.isAfterLast() == false) {
                result = new QrCode(cursor);
                cursor.moveToNext();
            }


            cursor.close();
            return result;
        }
    }
}
