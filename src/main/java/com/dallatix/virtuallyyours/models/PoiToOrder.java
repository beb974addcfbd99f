/*
 * Keeps, per path, the state of each point of interest in the POI_TO_ORDER table: its position
 * (Order), its visited, hidden, accessibility, enabled and favourite flags, and an Index. A row is
 * read into an instance through the cursor constructor. It is written back by insert, which
 * updates the row for the same path and POI or adds one. The static QueryManager answers route
 * questions over the same table, mostly keyed by path and POI ids: which POI comes next after the
 * highest visited one, which come before or after a given POI, which are favourites, and
 * single-flag checks. Its setters change flags directly in the database without loading rows.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class PoiToOrder {
    public long id, idPoi, idPath;
    /**
     * Boxed so insert can write NULL. isNextPOI accepts any row with a NULL Order, while the
     * before/after queries leave such rows out because comparisons with NULL are never true.
     */
    public Long order;
    public boolean isVisited, isHidden,isAccessibility, isEnabled, isFavorite;
    /**
     * Read back by getIndexFrom, which returns -1 when the column is NULL.
     */
    public long index;


    /**
     * Reads the current cursor row. The cursor must be positioned on a row and include every
     * column named here, as SELECT * on POI_TO_ORDER does. Flag columns count as true only when
     * they hold exactly 1.
     */
    public PoiToOrder(Cursor cursor)
    {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        idPoi = cursor.getLong(cursor.getColumnIndex("_idPoi"));
        idPath = cursor.getLong(cursor.getColumnIndex("_idPath"));
        order = cursor.getLong(cursor.getColumnIndex("Order"));
        isVisited = cursor.getLong(cursor.getColumnIndex("IsVisited")) == 1;
        isHidden = cursor.getLong(cursor.getColumnIndex("IsHidden")) == 1;
        isAccessibility = cursor.getLong(cursor.getColumnIndex("IsAccessibility")) == 1;
        isEnabled = cursor.getLong(cursor.getColumnIndex("IsEnabled")) == 1;
        isFavorite = cursor.getLong(cursor.getColumnIndex("IsFavorite")) == 1;
        index = cursor.getLong(cursor.getColumnIndex("Index"));
    }

    public PoiToOrder()
    {
        super();
    }

    /**
     * Upsert keyed on the (path, POI) pair rather than on id. It returns the new row id from
     * insert (-1 if the insert fails) or the _id of the existing row after it is updated. The id
     * field is not read, so a fresh instance works as long as idPath and idPoi are set.
     */
    public long insert(){
        ContentValues cv = new ContentValues();
        cv.put("_idPoi", idPoi);
        cv.put("_idPath", idPath);
        // Order and Index are bracketed because both are SQL keywords.
        cv.put("[Order]", order);
        // Booleans go into ContentValues as Boolean and SQLite stores them as 1 or 0, which the
        // constructor's == 1 checks read back.
        cv.put("IsVisited", isVisited);
        cv.put("IsHidden", isHidden);
        cv.put("IsAccessibility", isAccessibility);
        cv.put("IsEnabled", isEnabled);
        cv.put("IsFavorite", isFavorite);
        cv.put("[Index]", index);

        // Update the existing row for this path/POI, otherwise insert a new one
        if(VirtuallyYoursSupport.getDatabase().update("POI_TO_ORDER", cv, "_idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("POI_TO_ORDER", null, cv);
        else {
            // The update hit at least one row, so a matching row exists; its _id is fetched by the
            // same path and POI keys. If several rows share the pair, the first one the query
            // yields is returned.
            Cursor c =
                VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            c.moveToFirst();
            long id =c.getLong(0);
            c.close();
            return id;
        }
    }

    public void delete()
    {
        // Deletes by _id only, so id must hold the database id, as the cursor constructor sets it.
        VirtuallyYoursSupport.getDatabase().delete("POI_TO_ORDER", "_id = ?", new String[]{String.valueOf(id)});
    }

    public static class QueryManager
    {
        /**
         * True when at least one row of the path has a non-NULL Order. COUNT(*) always returns one
         * row, so moveToFirst needs no check.
         */
        public static boolean isOrdered(long idPath)
        {
            boolean result;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT COUNT(*) FROM POI_TO_ORDER WHERE _idPath = ? AND [Order] IS NOT NULL", new String[]{String.valueOf(idPath)});
            cursor.moveToFirst();
            result = cursor.getInt(0) > 0;
            cursor.close();

            return result;
        }

        /**
         * The target Order is one more than the highest Order among visited and enabled rows of
         * the path, or 1 when none is visited. With visited Orders 1 and 2, the POI matches only
         * if its Order is 3. A row with a NULL Order matches regardless, and hidden rows are not
         * excluded here.
         */
        public static boolean isNextPOI(long idPath, long idPoi)
        {
            Cursor cursor =
                VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ? AND ([Order] = (SELECT CASE WHEN MAX([Order]) IS NULL THEN 0 ELSE MAX ([ORDER]) END FROM POI_TO_ORDER WHERE IsVisited = 1 AND IsEnabled = 1 AND _idPath = ?) + 1 OR [Order] IS NULL)", new String[]{String.valueOf(idPath), String.valueOf(idPoi), String.valueOf(idPath)});
            if(cursor.moveToFirst())
            {
                cursor.close();
                return true;
            }
            else
            {
                cursor.close();
                return false;
            }
        }

        /**
         * Uses the same next-Order rule as isNextPOI but skips hidden rows and rows with a NULL
         * Order. If several rows share the target Order, the loop keeps the last one read. Returns
         * null when none matches, otherwise the Poi loaded by id.
         */
        @Nullable
        public static Poi getNextPOI(long idPath) {

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND [Order] = (SELECT CASE WHEN MAX([Order]) IS NULL THEN 0 ELSE MAX ([ORDER]) END FROM POI_TO_ORDER WHERE IsVisited = 1 AND IsEnabled = 1 AND _idPath = ?) + 1 AND IsHidden = 0", new String[]{String.valueOf(idPath), String.valueOf(idPath)});

            cursor.moveToFirst();
            PoiToOrder result = null;

            while (cursor.isAfterLast() == false) {
                result = new PoiToOrder(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            if(result != null)
                return Poi.QueryManager.getPoi(result.idPoi);
            else
                return null;
        }

        /**
         * Visible rows of the path whose Order is greater than that of the given POI, ascending by
         * Order, each turned into a Poi by id. When the given POI has no row or a NULL Order, the
         * subquery yields NULL, no comparison holds and the list is empty.
         */
        public static ArrayList<Poi> getAllNextPOI(long idPath, long idPoi)
        {
                ArrayList<Poi> result = new ArrayList<>();
                PoiToOrder poiToOrder;

                Cursor cursor =
                        VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND ([ORDER] > (SELECT [ORDER] FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?)) AND IsHidden = 0 ORDER BY [Order]", new String[]{String.valueOf(idPath), String.valueOf(idPath), String.valueOf(idPoi)});

                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    poiToOrder = new PoiToOrder(cursor);
                    cursor.moveToNext();
                    result.add(Poi.QueryManager.getPoi(poiToOrder.idPoi));
                }

                cursor.close();

                return result;
        }

        /**
         * Same as getAllNextPOI but limited to rows already marked visited.
         */
        public static ArrayList<Poi> getAllNextPOIVisited(long idPath, long idPoi)
        {
            ArrayList<Poi> result = new ArrayList<>();
            PoiToOrder poiToOrder;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND ([ORDER] > (SELECT [ORDER] FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?)) AND IsHidden = 0 AND IsVisited = 1 ORDER BY [Order]", new String[]{String.valueOf(idPath), String.valueOf(idPath), String.valueOf(idPoi)});

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                poiToOrder = new PoiToOrder(cursor);
                cursor.moveToNext();
                result.add(Poi.QueryManager.getPoi(poiToOrder.idPoi));
            }

            cursor.close();

            return result;
        }

        /**
         * Mirror of getAllNextPOI with Order less than the given POI's, still ascending, so the
         * nearest earlier POI comes last.
         */
        public static ArrayList<Poi> getAllPreviousPOI(long idPath, long idPoi)
        {
            ArrayList<Poi> result = new ArrayList<>();
            PoiToOrder poiToOrder;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND ([ORDER] < (SELECT [ORDER] FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?)) AND IsHidden = 0 ORDER BY [Order]", new String[]{String.valueOf(idPath), String.valueOf(idPath), String.valueOf(idPoi)});

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                poiToOrder = new PoiToOrder(cursor);
                cursor.moveToNext();
                result.add(Poi.QueryManager.getPoi(poiToOrder.idPoi));
            }

            cursor.close();

            return result;
        }

        /**
         * Same filter and ordering as getAllNextPOI, but returns the rows themselves with their
         * flags, without loading Poi objects.
         */
        public static ArrayList<PoiToOrder> getAllNextPoiToOrder(long idPath, long idPoi)
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND ([ORDER] > (SELECT [ORDER] FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?)) AND IsHidden = 0 ORDER BY [Order]", new String[]{String.valueOf(idPath), String.valueOf(idPath), String.valueOf(idPoi)});

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }

        /**
         * Row-returning form of getAllPreviousPOI, with the same filter and ascending order.
         */
        public static ArrayList<PoiToOrder> getAllPreviousPoiToOrder(long idPath, long idPoi)
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND ([ORDER] < (SELECT [ORDER] FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?)) AND IsHidden = 0 ORDER BY [Order]", new String[]{String.valueOf(idPath), String.valueOf(idPath), String.valueOf(idPoi)});

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }

        /**
         * Favourite rows of one path, in whatever order the database returns them, since no ORDER
         * BY is given.
         */
        public static ArrayList<PoiToOrder> getAllFavouritePoi(long idPath)
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND IsFavorite = 1", new String[]{String.valueOf(idPath)});

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }

        /**
         * Favourites across every path; a POI favourited on two paths appears twice.
         */
        public static ArrayList<PoiToOrder> getAllFavouritePoi()
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE IsFavorite = 1", null);

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }


        /**
         * Favourite rows of any path whose POI id is in poiIds. The ids are joined with commas
         * into the IN list, so [4, 7] gives IN(4,7).
         */
        public static ArrayList<PoiToOrder> getAllFavouritePoi(ArrayList<Long> poiIds)
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();

            String query = "SELECT * FROM POI_TO_ORDER WHERE IsFavorite = 1 AND _idPoi IN(" + TextUtils.join(",", poiIds) + ")";

            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, null);

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }

        /**
         * Sets the flag on the matching row only; no row is added when the pair is missing.
         */
        public static void setFavourite(long idPath, long idPoi)
        {
            VirtuallyYoursSupport.getDatabase().execSQL("UPDATE POI_TO_ORDER SET IsFavorite = 1 WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
        }

        /**
         * Every row of the path, hidden or not, ascending by Order; SQLite sorts NULL Orders
         * first.
         */
        public static ArrayList<PoiToOrder> getAllPoiToOrder(long idPath)
        {
            ArrayList<PoiToOrder> result = new ArrayList<>();
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? ORDER BY [Order]", new String[]{String.valueOf(idPath)});

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(new PoiToOrder(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return result;
        }

        /**
         * Returns the stored Index for the pair, or -1 when there is no row or its Index is NULL.
         */
        public static long getIndexFrom(long idPath, long idPoi)
        {
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ? AND [Index] IS NOT NULL", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder result = new PoiToOrder(cursor);
                cursor.close();
                return result.index;
            }
            else{
                cursor.close();
                return -1;
            }
        }

        /**
         * Only enabled rows are considered, so a disabled POI reports false even if its
         * accessibility flag is set. Also false when no row exists.
         */
        public static boolean isAccessibilityPOI(long idPath, long idPoi)
        {
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ? AND IsEnabled = 1", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder result = new PoiToOrder(cursor);
                if(result.isAccessibility)
                {
                    cursor.close();
                    return true;
                }
                else
                {
                    cursor.close();
                    return false;
                }
            }
            else{
                cursor.close();
                return false;
            }
        }

        /**
         * False both when the row is missing and when IsEnabled is not 1.
         */
        public static boolean isEnablePOI(long idPath, long idPoi)
        {
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder result = new PoiToOrder(cursor);
                if(result.isEnabled)
                {
                    cursor.close();
                    return true;
                }
                else
                {
                    cursor.close();
                    return false;
                }
            }
            else{
                cursor.close();
                return false;
            }
        }

        /**
         * Marks one pair visited. When the row is also enabled, this raises the highest visited
         * Order that isNextPOI and getNextPOI build on.
         */
        public static void setVisited(long idPath, long idPoi)
        {
            VirtuallyYoursSupport.getDatabase().execSQL("UPDATE POI_TO_ORDER SET IsVisited = 1 WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
        }

        /**
         * Clears IsHidden so the row shows up again in the queries that filter on IsHidden = 0.
         */
        public static void setVisible(long idPath, long idPoi)
        {
            VirtuallyYoursSupport.getDatabase().execSQL("UPDATE POI_TO_ORDER SET IsHidden = 0 WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
        }

        /**
         * Enables every row of the path at once.
         */
        public static void setEnabled(long idPath)
        {
            VirtuallyYoursSupport.getDatabase().execSQL("UPDATE POI_TO_ORDER SET IsEnabled = 1 WHERE _idPath = ?", new String[]{String.valueOf(idPath)});
        }

        /**
         * True when no visible row of the path is still unvisited, counting a NULL IsHidden as
         * visible; a path with no rows also gives true. Rows whose IsVisited is NULL do not match
         * IsVisited = 0 and so never block the result.
         */
        public static boolean isAllPoiVisited(long idPath)
        {
            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND IsVisited = 0 AND (IsHidden = 0 OR IsHidden IS NULL)", new String[]{String.valueOf(idPath)});
            if(cursor.moveToFirst())
            {
                cursor.close();
                return false;
            }
            else
            {
                cursor.close();
                return true;
            }

        }

        /**
         * Clears only the visited flags of the path, so the next-Order rule restarts at Order 1.
         * Hidden, enabled and favourite flags stay as they are.
         */
        public static void resetPath(long idPath)
        {
            VirtuallyYoursSupport.getDatabase().execSQL("UPDATE POI_TO_ORDER SET IsVisited = 0 WHERE _idPath = ?", new String[]{String.valueOf(idPath)});
        }

        /**
         * A POI counts as visited only when it is both visited and enabled, the same pairing the
         * next-Order subquery uses. False when no row exists.
         */
        public static boolean isVisited(long idPath, long idPoi)
        {
            boolean result = false;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder currentPoiToOrder = new PoiToOrder(cursor);
                result = currentPoiToOrder.isVisited && currentPoiToOrder.isEnabled;
            }

            cursor.close();
            return result;
        }

        /**
         * False when the pair has no row.
         */
        public static boolean isFavourite(long idPath, long idPoi)
        {
            boolean result = false;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder currentPoiToOrder = new PoiToOrder(cursor);
                result = currentPoiToOrder.isFavorite;
            }

            cursor.close();
            return result;
        }

        /**
         * False when the pair has no row, so a missing POI reads as not hidden.
         */
        public static boolean isHidden(long idPath, long idPoi)
        {
            boolean result = false;

            Cursor cursor =
                    VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM POI_TO_ORDER WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            if(cursor.moveToFirst())
            {
                PoiToOrder currentPoiToOrder = new PoiToOrder(cursor);
                result = currentPoiToOrder.isHidden;
            }

            cursor.close();
            return result;
        }


    }


}
