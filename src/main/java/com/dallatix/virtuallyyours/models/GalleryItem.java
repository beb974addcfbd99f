/*
 * Maps rows of the GALLERY_ITEM table to objects and writes them back. The cursor constructor
 * reads one row and then loads the current language's GalleryItemToLanguage row for it. insert()
 * updates the row with the same UUID, or adds a new row when none matches. delete() removes the
 * item by id together with its translation rows. QueryManager lists every item of one gallery.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GalleryItem {

    /********************************
     * VARIABLES
     ********************************/
    public static final String TYPE = "GLR_ITM";
    // id is the GALLERY_ITEM _id; it is set only by the cursor constructor, so it stays 0 on an
    // object built with the no-arg constructor.
    public long id, idGallery, idTypeMedia;
    public String UUID, pathImage;
    public GalleryItemToLanguage galleryItemToLanguage;

    /***********************************
     * CONSTRUCTOR
     **********************************/

    public GalleryItem(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        idGallery = cursor.getLong(cursor.getColumnIndex("_idGallery"));
        idTypeMedia = cursor.getLong(cursor.getColumnIndex("_idTypeMedia"));
        // A NULL column becomes "", so UUID is never null after loading and can be bound as the
        // key in insert().
        UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        // This runs one more query per loaded row and uses the id read above. The field is null
        // when the item has no row for the current language.
        galleryItemToLanguage = GalleryItemToLanguage.QueryManager.getGalleryItemToLanguage(id);
    }
    public GalleryItem() {
    }

    /*********************************
     * INSERT
     ********************************/

    public long insert() {
        long rowId;
        ContentValues values = new ContentValues();
        values.put("_idGallery", idGallery);
        values.put("_idTypeMedia", idTypeMedia);
        values.put("UUID", UUID);
        values.put("PathImage", pathImage);
        // Upsert keyed on UUID: update() returns the number of rows changed, and only 0 leads to
        // an insert. UUID must be non-null, because it is bound as a selection argument.
        if (VirtuallyYoursSupport.getDatabase().update("GALLERY_ITEM", values, "UUID = ?", new String[]{UUID}) == 0) {
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            rowId = VirtuallyYoursSupport.getDatabase().insert("GALLERY_ITEM", null, values);
        } else {
            // update() does not report the row id, so it is read back by UUID. If several rows
            // share the UUID, the first one the query returns is used.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM GALLERY_ITEM WHERE UUID = ?", new String[]{UUID});
            cursor.moveToFirst();
            rowId = cursor.getLong(0);
            cursor.close();
        }
        return rowId;
    }

    /************************************
     * DELETE
     ****************************************/
    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("GALLERY_ITEM", "_id = ?", new String[]{String.valueOf(id)});
        // Translation rows are removed by hand with the same id, so that no
        // GALLERY_ITEM_TO_LANGUAGE rows are left pointing at the deleted item.
        VirtuallyYoursSupport.getDatabase().delete("GALLERY_ITEM_TO_LANGUAGE", "_idGalleryItem = ?", new String[]{String.valueOf(id)});
    }

    /***********************************
     * QUERY MANAGER
     *********************************/
    public static class QueryManager {
        public static ArrayList<GalleryItem> getGalleryItemsFromIdGallery(long idGallery) {
            ArrayList<GalleryItem> galleryItemArrayList = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM GALLERY_ITEM WHERE _idGallery = ?", new String[]{String.valueOf(idGallery)}, null);
            // On an empty result, moveToFirst leaves isAfterLast true, the loop never runs, and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                galleryItemArrayList.add(new GalleryItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return galleryItemArrayList;
        }
    }
}
