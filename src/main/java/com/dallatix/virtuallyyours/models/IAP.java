/*
 * Reads rows of the IAP table, in-app purchase entries tied to a path, and updates their purchased
 * and downloaded flags. Every query in QueryManager goes through one of two helpers.
 * generalQueryList builds one IAP per row. generalQueryObj returns only the last row, or null when
 * nothing matches. The flag setters write straight SQL by ProductId, so every row sharing that
 * product id changes together.
 */
package com.dallatix.virtuallyyours.models;

import android.database.Cursor;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class IAP {

    /**************************
     * VARIABLES
     *************************/
    public long id, ordering, idPath;
    public String code, productId, UUID;
    // These are stored as integers; only the value 1 maps to true.
    public boolean isFree, isPurchased, isDownloaded;


    /**************************
     * CONSTRUCTOR
     **************************/
    public IAP(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        idPath = cursor.getLong(cursor.getColumnIndex("_idPath"));
        // Unlike the other models, these strings are not turned into "" when NULL, so UUID,
        // productId and code may be null.
        UUID = cursor.getString(cursor.getColumnIndex("UUID"));
        productId = cursor.getString(cursor.getColumnIndex("ProductId"));
        long isFreeInt = cursor.getLong(cursor.getColumnIndex("IsFree"));
        // Any value other than 1 is false; for example, a stored 2 reads as false.
        isFree = isFreeInt == 1;
        long isPurchasedInt = cursor.getLong(cursor.getColumnIndex("IsPurchased"));
        isPurchased = isPurchasedInt == 1;
        long isDownloadedInt = cursor.getLong(cursor.getColumnIndex("IsDownloaded"));
        isDownloaded = isDownloadedInt == 1;
        code = cursor.getString(cursor.getColumnIndex("Code"));
        ordering = cursor.getLong(cursor.getColumnIndex("Ordering"));
    }
    public IAP() {
    }


    /**************************
     * DELETE
     *************************/

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("IAP", "_id = ?", new String[]{String.valueOf(id)});
    }

    /*************************************
     * QUERY MANAGER
     *************************************/
    public static class QueryManager {

        /**
         * This walks the whole cursor, overwriting iap each time. The result is the last matching
         * row, or null if there is none.
         */
        private static IAP generalQueryObj(String query, String[] selectionArgs) {
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, selectionArgs);
            cursor.moveToFirst();
            IAP iap = null;
            while (!cursor.isAfterLast()) {
                iap = new IAP(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return iap;
        }


        /***
         * @return list of all IAPs.
         */
        public static ArrayList<IAP> getAllIAP() {

            String query = "SELECT * FROM IAP";

            return generalQueryList(query, null);
        }

        /**
         * Returns an empty list when nothing matches, never null.
         */
        private static ArrayList<IAP> generalQueryList(String query, String[] selectionArgs) {
            ArrayList<IAP> iapArrayList = new ArrayList<>();
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IAP iap = new IAP(cursor);
                cursor.moveToNext();
                iapArrayList.add(iap);
            }
            cursor.close();
            return iapArrayList;
        }

        /***
         * @return list of paid IAPs.
         */
        public static ArrayList<IAP> getAllPaidIap() {
            // Paid means IsFree = 0; rows with other IsFree values fall into neither the paid nor
            // the free queries.
            String query = "SELECT * FROM IAP WHERE IsFree = 0";

            return generalQueryList(query, null);
        }

        /***
         * @param idPath id of the path
         * @return All paid IAP in the given path.
         */
        public static ArrayList<IAP> getPaidIapByIdPath(long idPath) {
            String query = "SELECT * FROM IAP WHERE IsFree = 0 AND _idPath = ?";

            return generalQueryList(query, new String[]{String.valueOf(idPath)});
        }


        /***
         * @param idPath id of the path
         * @return All purchased IAP in the given path.
         */
        public static ArrayList<IAP> getPurchasedIapByIdPath(long idPath) {
            String query = "SELECT * FROM IAP WHERE IsPurchased = 1 AND _idPath = ?";

            return generalQueryList(query, new String[]{String.valueOf(idPath)});
        }

        /*****************************************
         * GETTER METHODS
         ****************************************/
        public static ArrayList<IAP> getIapByIdPath(long idPath) {
            String query = "SELECT * FROM IAP WHERE _idPath = ?";
            return generalQueryList(query, new String[]{String.valueOf(idPath)});
        }

        public static IAP getIapById(long id) {
            String query = "SELECT * FROM IAP WHERE _id = ?";
            return generalQueryObj(query, new String[]{String.valueOf(id)});
        }


        public static IAP getIapByUUID(String UUID) {

            String query = "SELECT * FROM IAP WHERE UUID = ?";

            return generalQueryObj(query, new String[]{UUID});
        }

        public static IAP getIapByProductId(String productId){
            String query = "SELECT * FROM IAP WHERE ProductId = ?";

            return generalQueryObj(query, new String[]{productId});

        }

        /**
         * If a path has several free rows, only the last one returned by the query is given back.
         */
        public static IAP getFreeIapByIdPath(long idPath) {

            String query = "SELECT * FROM IAP WHERE _idPath = ? AND IsFree = 1";

            return generalQueryObj(query, new String[]{String.valueOf(idPath)});
        }

        public static IAP getMaxPurchasedIapbyIdPath(long idPath) {

            // The subquery finds the highest Ordering among purchased rows of the path. The outer
            // query returns the rows at that value, and ties resolve to the last one. With no
            // purchased rows, MAX yields NULL, nothing matches, and the method returns null.
            String query = "SELECT * FROM IAP WHERE _idPath = ? AND IsPurchased = 1 AND (Ordering IN (SELECT MAX(Ordering) FROM IAP WHERE _idPath = ? AND IsPurchased = 1))";

            return generalQueryObj(query, new String[]{String.valueOf(idPath), String.valueOf(idPath)});

        }

        /*****************************************
         * SETTER METHODS
         ****************************************/


        public static void setPurchased(String productId) {
            // execSQL gives no row count, so an unknown productId does nothing, silently.
            String query = "UPDATE IAP SET IsPurchased = 1 WHERE ProductId = ?";
            String[] selectionArgs = new String[]{productId};
            VirtuallyYoursSupport.getDatabase().execSQL(query, selectionArgs);
        }

        public static void setDownloaded(String productId, boolean isDownloaded) {
            String query = "UPDATE IAP SET IsDownloaded = ? WHERE ProductId = ?";
            // The boolean is bound as the text "1" or "0"; the constructor reads the column back
            // with getLong.
            String[] selectionArgs = new String[]{isDownloaded ? "1" : "0", productId};
            VirtuallyYoursSupport.getDatabase().execSQL(query, selectionArgs);
        }
    }
}
