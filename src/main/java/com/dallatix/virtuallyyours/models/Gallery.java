/*
 * Maps rows of GALLERY to objects together with their list of items. The cursor constructor reads
 * _id first and passes it to GalleryItem.QueryManager to load the items, then reads Tag. insert()
 * upserts only UUID and Tag, keyed on UUID, and returns the row id, so items must be written
 * separately. delete() removes the gallery row, its item translations and its items, in that
 * order, and QueryManager.getGallery builds a single gallery by id.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class Gallery {

    public static final String TYPE = "GLR";

    public long id;
    public String UUID;
    /**
     * Loaded at construction from the gallery's _id; insert() does not write these items.
     */
    public ArrayList<GalleryItem> galleryItemList;
    public String tag;

    public Gallery(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.galleryItemList = GalleryItem.QueryManager.getGalleryItemsFromIdGallery(this.id);
        this.tag = cursor.getString(cursor.getColumnIndex("Tag")) == null ? "" : cursor.getString(cursor.getColumnIndex("Tag"));
    }

    public Gallery() {
        // Empty constructor - must to set fields manually
    }

    public long insert() {
        // Insert data in Gallery
        ContentValues values = new ContentValues();
        values.put("UUID", this.UUID);
        values.put("Tag", this.tag);
        /* Se il record esiste lo aggiorno altrimenti faccio una insert */
        long id;
        // Zero updated rows means no gallery has this UUID, so a new row is inserted and its id,
        // or -1 on failure, is returned. Otherwise the existing _id is read back by UUID.
        int res = VirtuallyYoursSupport.getDatabase().update("GALLERY", values, "UUID = ?", new String[]{this.UUID});
        if (res == 0) {
            id = VirtuallyYoursSupport.getDatabase().insert("GALLERY", null, values);
        } else {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM GALLERY WHERE UUID = ?", new String[]{this.UUID});
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    public void delete() {
        // Cancella i dati di Gallery, GalleryItem e GalleryItemToLanguage
        VirtuallyYoursSupport.getDatabase().delete("GALLERY", "_id = ?", new String[]{String.valueOf(this.id)});
        // Le traduzioni vanno cancellate prima degli item, la subquery li legge da GALLERY_ITEM
        VirtuallyYoursSupport.getDatabase().delete("GALLERY_ITEM_TO_LANGUAGE", "_idGalleryItem IN (SELECT _id FROM GALLERY_ITEM WHERE _idGallery = ?)", new String[]{String.valueOf(this.id)});
        // The GALLERY row is already gone by this point, which does not affect the subquery above
        // because it filters GALLERY_ITEM by _idGallery alone. All three deletes use this.id, so
        // it must be set.
        VirtuallyYoursSupport.getDatabase().delete("GALLERY_ITEM", "_idGallery = ?", new String[]{String.valueOf(this.id)});
    }

    //region QueryManager

    public static class QueryManager {

        @Nullable
        public static Gallery getGallery(long id) {
            Gallery gallery = null;
            String[] args = new String[]{String.valueOf(id)};
            // Returns null when no row has this id, and the last row read when several match. The
            // null third argument means the query takes no cancellation signal.
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM GALLERY Where _id = ?", args, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                gallery = new Gallery(c);
                c.moveToNext();
            }
            c.close();
            return gallery;
        }

    }

    //endregion
}
