/*
 * Maps rows of GALLERY_ITEM_TO_LANGUAGE, the per-language path, caption and title of a gallery
 * item. insert() keeps one row per (gallery item, language) pair by updating that pair before it
 * inserts. QueryManager reads only rows for the language that LanguageManager currently reports.
 * One method fetches a single item's translation for GalleryItem's constructor. The other gathers
 * every translation reachable from a path through RELATION and GALLERY_ITEM.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GalleryItemToLanguage {

    /****************************
     * VARIABLES
     *****************************/
    public long id, idGalleryItem, idLanguage;
    // These are never null after cursor loading, because NULL columns are turned into "" below.
    public String pathMedia, caption, title;


    /******************************
     * CONSTRUCTOR
     *****************************/
    public GalleryItemToLanguage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        idGalleryItem = cursor.getLong(cursor.getColumnIndex("_idGalleryItem"));
        idLanguage = cursor.getLong(cursor.getColumnIndex("_idLanguage"));
        // Each column is read twice: once for the null check and once for the value.
        pathMedia = cursor.getString(cursor.getColumnIndex("PathMedia")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathMedia"));
        caption = cursor.getString(cursor.getColumnIndex("Caption")) == null ? "" : cursor.getString(cursor.getColumnIndex("Caption"));
        title = cursor.getString(cursor.getColumnIndex("Title")) == null ? "" : cursor.getString(cursor.getColumnIndex("Title"));
    }

    /**
     * *********************
     * CONSTRUCTOR
     */
    public GalleryItemToLanguage() {
    }

    /**
     * *********************
     * INSERT
     */
    public long insert() {
        long rowId;
        ContentValues values = new ContentValues();
        values.put("_idGalleryItem", idGalleryItem);
        values.put("_idLanguage", idLanguage);
        values.put("PathMedia", pathMedia);
        values.put("Caption", caption);
        values.put("Title", title);

        // Upsert keyed on the pair (idGalleryItem, idLanguage), not on id. Saving a second object
        // for the same item and language therefore overwrites the first row instead of adding one.
        if (VirtuallyYoursSupport.getDatabase().update("GALLERY_ITEM_TO_LANGUAGE", values, "_idGalleryItem = ? AND _idLanguage = ?", new String[]{String.valueOf(idGalleryItem), String.valueOf(idLanguage)}) == 0) {
            rowId = VirtuallyYoursSupport.getDatabase().insert("GALLERY_ITEM_TO_LANGUAGE", null, values);
        } else {
            // The matched row's _id is read back because update() gives only a count.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM GALLERY_ITEM_TO_LANGUAGE WHERE _idGalleryItem = ? AND _idLanguage = ?", new String[]{String.valueOf(idGalleryItem), String.valueOf(idLanguage)});
            cursor.moveToFirst();
            rowId = cursor.getLong(0);
            cursor.close();
        }
        return rowId;
    }

    /**
     * *********************
     * DELETE
     */
    public void delete() {
        // Only this translation row is removed; the parent GALLERY_ITEM row is untouched.
        VirtuallyYoursSupport.getDatabase().delete("GALLERY_ITEM_TO_LANGUAGE", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * *********************
     * QUERY MANAGER
     */
    public static class QueryManager {
        @Nullable
        static GalleryItemToLanguage getGalleryItemToLanguage(long idGalleryItem) {
            // The method returns null when there is no row. If duplicates exist, the loop keeps
            // overwriting, so the last row wins.
            GalleryItemToLanguage galleryItemToLanguage = null;
            // The language is read at call time. Loading the same item after a language switch
            // gives a different translation.
            long idLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM GALLERY_ITEM_TO_LANGUAGE WHERE _idGalleryItem = ? AND _idLanguage = ?", new String[]{String.valueOf(idGalleryItem), String.valueOf(idLanguage)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                galleryItemToLanguage = new GalleryItemToLanguage(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return galleryItemToLanguage;
        }

        public static ArrayList<GalleryItemToLanguage> getGalleryItemsToLanguageFromIdPath(long idPath) {
            long idLanguage = LanguageManager.getInstance().getCurrentLanguage().id;
            ArrayList<GalleryItemToLanguage> galleryItemToLanguageArrayList = new ArrayList<>();
            // Three nested selections: RELATION rows with this _IDPATH and _IDTYPEOUT = 3 give
            // gallery ids. GALLERY_ITEM turns those into item ids, and the result is then filtered
            // to the current language.
            Cursor c = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM GALLERY_ITEM_TO_LANGUAGE WHERE _idLanguage = ? AND _idGalleryItem IN (SELECT _id FROM GALLERY_ITEM WHERE _idGallery IN (SELECT _idOut FROM RELATION WHERE _IDPATH = ? AND _IDTYPEOUT = 3))", new String[]{String.valueOf(idLanguage), String.valueOf(idPath)});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                galleryItemToLanguageArrayList.add(new GalleryItemToLanguage(c));
                c.moveToNext();
            }
            c.close();
            return galleryItemToLanguageArrayList;
        }
    }
}
