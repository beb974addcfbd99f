package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

/**
 * Describe a an element of table that is associated with each of the Idrelation of a given Path.
 * Any information to contextualize a Relation in a Path are stored here.
 */
public class OutputToOrder {
    /**
     * Id of the OutputToOrder
     */
    public long id;
    /**
     * Id of relationship
     */
    public long idRelation;
    /**
     * Order number
     */
    public long order;
    /**
     * Value that indicates if the output has been visited
     */
    public boolean isVisited;
    /**
     * Value that indicates if the output is hidden
     */
    public boolean isHidden;

    /**
     * Constructor
     *
     * @param cursor cursor
     */
    public OutputToOrder(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idRelation = cursor.getLong(cursor.getColumnIndex("_idRelation"));
        // The SQL needs ORDER bracketed because it is a keyword, but the cursor reports the column
        // as plain Order.
        this.order = cursor.getLong(cursor.getColumnIndex("Order"));
        // Flags are stored as 1/0. A NULL column reads as 0 and loads as false, matching the
        // queries that treat NULL as not visited or not hidden.
        this.isVisited = cursor.getLong(cursor.getColumnIndex("IsVisited")) == 1;
        this.isHidden = cursor.getLong(cursor.getColumnIndex("IsHidden")) == 1;
    }

    /**
     * Constructor
     */
    public OutputToOrder() {
    }


    /**
     * Insert the current OutputToOrder on database, or update it if its idRelation already exists
     *
     * @return the id of the row on database
     */
    public long insert() {
        // Upsert keyed on _idRelation, one row per relation; this.id is ignored when saving. The
        // booleans are stored as 1 and 0.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_idRelation", this.idRelation);
        // The brackets quote the reserved word ORDER in the generated SQL.
        contentValues.put("[Order]", this.order);
        contentValues.put("IsVisited", this.isVisited);
        contentValues.put("IsHidden", this.isHidden);
        // 0 updated rows means the relation has no row yet. insert returns the new rowid, or -1 on
        // failure.
        if (VirtuallyYoursSupport.getDatabase().update("OUTPUT_TO_ORDER", contentValues, "_idRelation = ?", new String[]{String.valueOf(this.idRelation)}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("OUTPUT_TO_ORDER", null, contentValues);
        else {
            // The row was just updated, so it exists; with duplicates the first id read is
            // returned.
            Cursor cc = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM OUTPUT_TO_ORDER WHERE _idRelation = ?", new String[]{String.valueOf(this.idRelation)});
            cc.moveToFirst();
            long idRow = cc.getLong(0);
            cc.close();
            return idRow;
        }
    }

    public void delete() {
        VirtuallyYoursSupport.getDatabase().delete("OUTPUT_TO_ORDER", "_id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Manage all the queries for the table OUTPUT_TO_ORDER
     */
    public static class QueryManager {

        /**
         * Retrieve the next non-visited output
         * @param idRelationPoi the ids of the Poi's relationship with a specified Path
         * @return the next non visited output, null if none
         */
        @Nullable
        public static OutputToOrder getNextOutput(ArrayList<Long> idRelationPoi) {
            OutputToOrder outputToOrder = null;
            // Ids are joined straight into the SQL, e.g. [4, 9] gives "IN(4,9)". The subquery
            // finds the lowest Order among rows neither visited nor hidden, with NULL counting as
            // neither. The outer query then takes every listed row with that Order, and the loop
            // keeps the last one. When nothing is left, MIN yields NULL, no row matches and null
            // is returned.
            String query = "SELECT * FROM OUTPUT_TO_ORDER WHERE _idRelation IN(" + TextUtils.join(",", idRelationPoi) + ") AND [Order] IN (SELECT MIN([Order]) FROM OUTPUT_TO_ORDER WHERE (IsVisited = 0 OR IsVisited IS NULL) AND (IsHidden = 0 OR IsHidden IS NULL) AND _idRelation IN(" + TextUtils.join(",", idRelationPoi) + "))";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query,null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                outputToOrder = new OutputToOrder(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return outputToOrder;
        }

        /**
         * Check if there are non-visited output (PoiToOrder)
         *
         * @param idPath the id of path
         * @return TRUE if exist only visited output, FALSE if exist a non-visited output (PoiToOrder)
         */
        public static boolean isAllOutputPoiVisited(long idPath) {
            // Stops at the first matching row, so the result is false as soon as one exists.
            String query = "SELECT * FROM OUTPUT_TO_ORDER WHERE _idRelation IN(SELECT _id FROM RELATION WHERE _idPath = ? ) AND (IsVisited = 0 OR IsVisited IS NULL) AND ((IsHidden = 0 OR IsHidden IS NULL) )";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idPath)});
            if (cursor.moveToFirst()){
                cursor.close();
                return false;
            }
            cursor.close();
            return true;
        }


        /**
         * Set visited an output
         *
         * @param relationId the id of the output to visited
         */
        public static void setVisited(long relationId) {
            // Marks every row for this relation, matched by _idRelation rather than _id.
            String query = "UPDATE OUTPUT_TO_ORDER SET IsVisited = 1 WHERE _idRelation = ?";
            VirtuallyYoursSupport.getDatabase().execSQL(query,new String[]{String.valueOf(relationId)});
        }

        /**
         * Reset as non-visited the non-hidden outputs of a path
         *
         * @param idPath the id of the path to reset
         */
        public static void resetPath(long idPath) {
            // Hidden rows keep their IsVisited value; only the visible outputs of the path start
            // over.
            String query = "UPDATE OUTPUT_TO_ORDER SET IsVisited = 0 WHERE _idRelation IN(SELECT _id FROM RELATION WHERE _idPath = ? ) AND (IsHidden = 0 OR IsHidden IS NULL)";
            VirtuallyYoursSupport.getDatabase().execSQL(query,new String[]{String.valueOf(idPath)});
        }


        /**
         * Make visible the VR outputs of a path
         *
         * @param idPath the id of the path whose VR outputs are shown
         */
        public static void setEnabledContentVR(long idPath) {
            // The VR type id is looked up on every call. Only IsHidden changes, and IsVisited is
            // left as it was.
            String query = "UPDATE OUTPUT_TO_ORDER SET IsHidden = 0 WHERE _idRelation IN (SELECT _id FROM RELATION WHERE _idPath = ? AND _idTypeOut = ?)";
            VirtuallyYoursSupport.getDatabase().execSQL(query,new String[]{String.valueOf(idPath), String.valueOf(TypeOut.getType("VR").id)});
        }
    }
}
