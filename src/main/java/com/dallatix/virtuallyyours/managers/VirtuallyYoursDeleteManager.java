/*
 * Gathers the media file paths that a path's content points to, and deletes that content from the
 * database. The two read methods each run one raw query bound to the path id (and the current
 * language for one of them). Each copies the single result column into a list, turning null into
 * an empty string. deletePath then runs a fixed sequence of DELETE statements that reach dependent
 * rows through RELATION, POI_TO_ORDER and the language link tables. The lists can only be built
 * before deletePath runs, because it removes the RELATION and POI_TO_ORDER rows the queries join
 * through. No file is removed here; the paths are only returned.
 */
package com.dallatix.virtuallyyours.managers;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.LanguageManager;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

/**
 * Holds no state: every member is static and takes the database from VirtuallyYoursSupport on each
 * call.
 */
public class VirtuallyYoursDeleteManager {

    /**
     * Lists media files of one path's VR and gallery content that only the current language uses.
     * Returns an empty list when nothing matches, and the UNION and EXCEPT operators collapse
     * duplicate paths.
     */
    @Nullable
    public static ArrayList<String> getAllMediaToDeleteByLanguage(long pPathId) {
        ArrayList<String> result = new ArrayList<>();

        // The language id is read once and bound to four of the six placeholders below.
        long idLang = LanguageManager.getInstance().getCurrentLanguage().id;

        // The parenthesized part unions two sets. The first is VR_MAIN media reached through
        // RELATION rows of type 4 and this language's VR language rows. The second is this
        // language's gallery item media for galleries linked by type 3. Each EXCEPT then drops a
        // path that is still used elsewhere: by a gallery item in another language, by any POI,
        // SHEET or SHEET_ITEM image, or by VR_MAIN media of a VR with another language. For
        // example, a file shared by the English and French rows of one gallery item is dropped
        // when English is current. Every branch skips empty paths.
        String query =  "SELECT PathMedia FROM " +
                        "( " +
                        "SELECT PathMedia FROM VR_MAIN " +
                        "WHERE PathMedia <> '' " +
                        "AND  _id IN " +
                                "(" +
                                    "SELECT _idMainElement FROM VR " +
                                    "WHERE _id IN " +
                                            "(" +
                                                "SELECT _idVr FROM VR_TO_VR_LANGUAGE " +
                                                "WHERE _idLanguage = ? " +
                                                "AND _id IN " +
                                                        "(" +
                                                            "SELECT _idOut FROM RELATION " +
                                                            "WHERE _idPath = ? " +
                                                            "AND _idTypeOut = 4" +
                                                        ")" +
                                             ")" +
                                ") " +
                        "UNION " +
                        "SELECT PathMedia FROM GALLERY_ITEM_TO_LANGUAGE " +
                        "WHERE _idLanguage = ? " +
                        "AND PathMedia <> '' " +
                        "AND _idGalleryItem IN " +
                                "(" +
                                   "SELECT _id FROM GALLERY_ITEM " +
                                   "WHERE _IdGallery IN " +
                                           "(" +
                                                "SELECT _idOut FROM RELATION " +
                                                "WHERE _idPath = ? " +
                                                "AND _idTypeOut = 3" +
                                           ")" +
                                ")" +
                        ") " +
                            "EXCEPT " +
                    "SELECT PathMedia FROM GALLERY_ITEM_TO_LANGUAGE " +
                    "WHERE _idLanguage <> ? " +
                    "AND PathMedia <> '' " +
                            "EXCEPT " +
                    "SELECT PathImage FROM POI " +
                    "WHERE PathImage <> '' " +
                            "EXCEPT " +
                    "SELECT PathImage FROM SHEET " +
                    "WHERE PathImage <> '' " +
                            "EXCEPT " +
                    "SELECT PathImage FROM SHEET_ITEM " +
                    "WHERE PathImage <> '' " +
                            "EXCEPT " +
                    "SELECT PathMedia FROM VR_MAIN " +
                    "WHERE PathMedia <> '' " +
                    "AND _id IN " +
                            "(" +
                                "SELECT _idMainElement FROM VR " +
                                "WHERE _id IN " +
                                "(" +
                                    "SELECT _idVr FROM VR_TO_VR_LANGUAGE " +
                                    "WHERE _idLanguage <> ?" +
                                ")" +
                            ")";


        // Arguments follow placeholder order: language, path, language, path, language, language.
        // For language 2 and path 7 that is "2","7","2","7","2","2", and swapping any pair would
        // match against the wrong column. The third argument is the optional cancellation signal.
        Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idLang), String.valueOf(pPathId), String.valueOf(idLang), String.valueOf(pPathId), String.valueOf(idLang), String.valueOf(idLang)}, null);

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A compound query takes its column name from its first SELECT, so "PathMedia"
            // resolves. A null value is stored as an empty string.
            String mediaPath = (cursor.getString(cursor.getColumnIndex("PathMedia")) == null) ? "" : cursor.getString(cursor.getColumnIndex("PathMedia"));
            result.add(mediaPath);
            cursor.moveToNext();
        }

        cursor.close();

        return  result;

    }

    /**
     * Lists image files of a path's POIs, sheets and sheet items, whatever the language. POIs are
     * found through POI_TO_ORDER, and sheets and their items through RELATION rows of type 2.
     * Nothing is subtracted here, so an image that another path also uses is still listed.
     */
    @Nullable
    public static ArrayList<String> getAllMediaToDelete(long pPathId) {
        ArrayList<String> result = new ArrayList<>();

        // Each branch excludes both NULL and empty paths. UNION removes duplicates, so an image
        // shared by a sheet and one of its items appears once.
        String query = "SELECT PathImage FROM POI " +
                       "WHERE _id IN (SELECT _idPoi FROM POI_TO_ORDER " +
                                                        "WHERE _idPath = ?) " +
                       "AND PathImage IS NOT NULL " +
                       "AND PathImage <> ''" +
                       "UNION " +
                       "SELECT PathImage FROM SHEET " +
                       "WHERE _id IN (SELECT _idOut FROM RELATION " +
                                                                   "WHERE _idPath = ? " +
                                                                   "AND _idTypeOut = 2) " +
                        "AND PathImage IS NOT NULL " +
                        "AND PathImage <> ''" +
                       "UNION " +
                       "SELECT PathImage FROM SHEET_ITEM  " +
                       "WHERE _idSheet IN (SELECT _idOut FROM RELATION " +
                                                                      "WHERE _idPath = ? " +
                                                                      "AND _idTypeOut = 2) " +
                        "AND PathImage IS NOT NULL " +
                        "AND PathImage <> ''";

        // All three placeholders take the same path id, one for each branch of the union.
        Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(pPathId), String.valueOf(pPathId), String.valueOf(pPathId)}, null);

        // Same loop as the per-language query: an empty result leaves the list empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The column name comes from the first SELECT of the union, and a null value becomes
            // an empty string.
            String mediaPath = (cursor.getString(cursor.getColumnIndex("PathImage")) == null) ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
            result.add(mediaPath);
            cursor.moveToNext();
        }

        cursor.close();

        return  result;

    }

    /**
     * Deletes a path and its linked content in an order where each statement runs while the link
     * rows it selects through still exist. POI language and category rows go before POI, and POI
     * before POI_TO_ORDER. Map items and languages go before MAP, and sheet items and languages
     * before SHEET. Gallery item languages go before GALLERY_ITEM, which goes before GALLERY.
     * VR_MAIN goes before VR, which goes before VR_TO_VR_LANGUAGE. Beacons, GPS and QR codes are
     * found through RELATION _idIn with types 1, 4 and 5; the other content is found through
     * _idOut. A path with no content simply deletes nothing.
     */
    public static boolean deletePath(long pPathId) {

        //Delete POI
        //Delete POI LANGUAGE
        VirtuallyYoursSupport.getDatabase().execSQL("delete from POI_TO_LANGUAGE "+
                                                        "where _idPoi in   ("+
                                                                     "select _idPoi from POI_TO_ORDER "+
                                                                     "where _idPath = ?)" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete POI Category
        VirtuallyYoursSupport.getDatabase().execSQL("delete from POI_CATEGORY_POI "+
                                                        "where _idPoi in  ("+
                                                                    "select _idPoi from POI_TO_ORDER "+
                                                                    "where _idPath = ?)" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete POI
        VirtuallyYoursSupport.getDatabase().execSQL("delete from POI "+
                                                        "where _id in ("+
                                                                    "select _idPoi from POI_TO_ORDER "+
                                                                    "where _idPath = ?)" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete POI Orders
        VirtuallyYoursSupport.getDatabase().execSQL("delete from POI_TO_ORDER "+
                                                        "where _idPath = ?" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete Beacon
        VirtuallyYoursSupport.getDatabase().execSQL("delete from BEACON "+
                                                        "where _id in ("+
                                                                 "select _idIn from RELATION "+
                                                                 "where _idPath = ? AND _idTypeIn = 1)" ,
        new String[]{String.valueOf(pPathId)});

        //Delete GPS
        VirtuallyYoursSupport.getDatabase().execSQL("delete from GPS "+
                                                        "where _id in ("+
                                                                "select _idIn from RELATION "+
                                                                "where _idPath = ? AND _idTypeIn = 4)" ,
                new String[]{String.valueOf(pPathId)});

        //Delete QRCODE
        VirtuallyYoursSupport.getDatabase().execSQL("delete from QRCODE "+
                                                        "where _id in ("+
                                                                "select _idIn from RELATION "+
                                                                "where _idPath = ? AND _idTypeIn = 5)" ,
                new String[]{String.valueOf(pPathId)});

        //Delete MAP ITEMS
        VirtuallyYoursSupport.getDatabase().execSQL("delete from MAP_ITEM "+
                                              "where _idMap in (SELECT _id from MAP "+
                                                                                 "where _id in (select _idOut from RELATION "+
                                                                                                            "where _idPath = ? AND _idTypeOut = 1))" ,
                                            new String[]{String.valueOf(pPathId)});

        //Delete MAP LANGUAGE
        VirtuallyYoursSupport.getDatabase().execSQL("delete from MAP_TO_LANGUAGE "+
                                              "where _idMap in (SELECT _id from MAP "+
                                                                                 "where _id in (select _idOut from RELATION "+
                                                                                                            "where _idPath = ? AND _idTypeOut = 1))" ,
                                            new String[]{String.valueOf(pPathId)});

        //Delete MAP
        VirtuallyYoursSupport.getDatabase().execSQL("delete from MAP "+
                                              "where _id in (select _idOut from RELATION "+
                                                                            "where _idPath = ? AND _idTypeOut = 1)" ,
                                            new String[]{String.valueOf(pPathId)});

        //Delete SHEET ITEMS
        VirtuallyYoursSupport.getDatabase().execSQL("delete from SHEET_ITEM "+
                                                        "where _idSheet in (SELECT _id from SHEET "+
                                                                "where _id in (select _idOut from RELATION "+
                                                                "where _idPath = ? AND _idTypeOut = 2))" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete SHEET LANGUAGE
        VirtuallyYoursSupport.getDatabase().execSQL("delete from SHEET_TO_LANGUAGE "+
                                                        "where _idSheet in (SELECT _id from SHEET "+
                                                                "where _id in (select _idOut from RELATION "+
                                                                "where _idPath = ? AND _idTypeOut = 2))" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete Sheet
        VirtuallyYoursSupport.getDatabase().execSQL("delete from SHEET "+
                "where _id in (select _idOut from RELATION "+
                "where _idPath = ? AND _idTypeOut = 2)" ,
                new String[]{String.valueOf(pPathId)});


        //Delete Gallery LANGUAGE (before the gallery items it refers to)
        VirtuallyYoursSupport.getDatabase().execSQL("delete from GALLERY_ITEM_TO_LANGUAGE "+
                                                        "where _idGalleryItem in (select  _id from GALLERY_ITEM "+
                                                                "where _idGallery in (SELECT _id from GALLERY "+
                                                                "where _id in (select _idOut from RELATION "+
                                                                "where _idPath = ? AND _idTypeOut = 3)))" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete GALLERY ITEMS
        VirtuallyYoursSupport.getDatabase().execSQL("delete from GALLERY_ITEM "+
                                                        "where _idGallery in (SELECT _id from GALLERY "+
                                                                "where _id in (select _idOut from RELATION "+
                                                                "where _idPath = ? AND _idTypeOut = 3))" ,
                                                    new String[]{String.valueOf(pPathId)});

        //Delete Gallery
        VirtuallyYoursSupport.getDatabase().execSQL("delete from GALLERY "+
                "where _id in (select _idOut from RELATION "+
                "where _idPath = ? AND _idTypeOut = 3)" ,
                new String[]{String.valueOf(pPathId)});

        //Delete VR MAIN (through the VR and VR language rows that RELATION links to the path)
        VirtuallyYoursSupport.getDatabase().execSQL("delete from VR_MAIN "+
                "where _id in (select _idMainElement from VR "+
                "where _id in (select _idVr from VR_TO_VR_LANGUAGE "+
                "where _id in (select _idOut from RELATION "+
                "where _idPath = ? AND _idTypeOut = 4)))" ,
                new String[]{String.valueOf(pPathId)});

        //Delete VR
        VirtuallyYoursSupport.getDatabase().execSQL("delete from VR "+
                "where _id in (select _idVr from VR_TO_VR_LANGUAGE "+
                "where _id in (select _idOut from RELATION "+
                "where _idPath = ? AND _idTypeOut = 4))" ,
                new String[]{String.valueOf(pPathId)});

        //Delete VR LANGUAGE (every language of those VRs)
        VirtuallyYoursSupport.getDatabase().execSQL("delete from VR_TO_VR_LANGUAGE "+
                "where _idVr in (select _idVr from VR_TO_VR_LANGUAGE "+
                "where _id in (select _idOut from RELATION "+
                "where _idPath = ? AND _idTypeOut = 4))" ,
                new String[]{String.valueOf(pPathId)});

        // RELATION is removed only after every statement above has used it to find content.
        // Removing it earlier would leave that content in place, unreachable by the later deletes.
        VirtuallyYoursSupport.getDatabase().execSQL("delete from RELATION "+
                        "where _idPath = ?" ,
                new String[]{String.valueOf(pPathId)});

        // Removes the language rows of the path itself.
        VirtuallyYoursSupport.getDatabase().execSQL("delete from PATH_TO_LANGUAGE "+
                        "where _idPath = ?" ,
                new String[]{String.valueOf(pPathId)});


        //Delete POI LANGUAGE
        VirtuallyYoursSupport.getDatabase().execSQL("delete from POI_TO_LANGUAGE "+
                        "where _idPoi in   ("+
                        "select _idPoi from POI_TO_ORDER "+
                        "where _idPath = ?)" ,
                new String[]{String.valueOf(pPathId)});

        // The PATH row is deleted last, after all the rows selected through its id.
        VirtuallyYoursSupport.getDatabase().execSQL("delete from PATH "+
                        "where _id = ?" ,
                new String[]{String.valueOf(pPathId)});


        // The result is always true. A database error surfaces as an exception from execSQL, not
        // as a false return.
        return true;
    }

}
