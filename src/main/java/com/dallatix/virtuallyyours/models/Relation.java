/*
 * Models a row of the RELATION table, which links an input (idIn with input type idTypeIn) on a
 * path to an output (idOut with output type idTypeOut), and turns incoming inputs into listener
 * callbacks. The input methods look up the relations for an input code and id and apply POI
 * ordering and enable checks from PoiToOrder; the forced variants skip these checks. They then ask
 * OutputToOrder which of the matching relations comes next and hand that relation to
 * activateCallback, which picks the RelationListener method from the output type code.
 * getEntryPoint does the same dispatch for every entry-point relation of a path. QueryManager
 * holds the raw SQL reads these methods and other callers use, all through the shared database
 * from VirtuallyYoursSupport.
 */
package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

public class Relation {

    /**
     * Row id (_id), set only when the object is read from a cursor; insert does not write the new
     * id back here, and delete matches on it.
     */
    public long id;

    public long idPath;
    public long idPoi;
    public long idIn;
    public long idTypeIn;
    public long idOut;
    public long idTypeOut;
    public long idRestriction;
    public long idTypeRestriction;


    /**
     * Reads every column by name, so the cursor must already be positioned on a row of a query
     * that selects all RELATION columns.
     */
    public Relation(Cursor cursor){
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idPath = cursor.getLong(cursor.getColumnIndex("_idPath"));
        this.idPoi = cursor.getLong(cursor.getColumnIndex("_idPoi"));
        this.idIn = cursor.getLong(cursor.getColumnIndex("_idIn"));
        this.idTypeIn = cursor.getLong(cursor.getColumnIndex("_idTypeIn"));
        this.idOut = cursor.getLong(cursor.getColumnIndex("_idOut"));
        this.idTypeOut = cursor.getLong(cursor.getColumnIndex("_idTypeOut"));
        this.idRestriction = cursor.getLong(cursor.getColumnIndex("_idRestriction"));
        this.idTypeRestriction = cursor.getLong(cursor.getColumnIndex("_idTypeRestriction"));
    }
    public Relation(){

    }

    /**
     * Writes every column except _id, so the database assigns the id. Returns the result of
     * SQLiteDatabase.insert, which is the new row id, or -1 on failure.
     */
    public long insert(){

        ContentValues cv = new ContentValues();

        cv.put("_idPath", idPath);
        cv.put("_idPoi", idPoi);
        cv.put("_idIn", idIn);
        cv.put("_idTypeIn", idTypeIn);
        cv.put("_idOut", idOut);
        cv.put("_idTypeOut", idTypeOut);
        cv.put("_idRestriction", idRestriction);
        cv.put("_idTypeRestriction", idTypeRestriction);

        return VirtuallyYoursSupport.getDatabase().insert("RELATION", null, cv);
    }

    /**
     * Matches only on id, so it removes exactly the row this object was read from.
     */
    public void delete(){
        VirtuallyYoursSupport.getDatabase().delete("RELATION", "_id = ?", new String[]{String.valueOf(id)});
    }


    /**
     * Returns false when no relation matches the input, or when the path is ordered and the first
     * matching relation's POI is not the next one. It also returns false when that POI is not
     * enabled, or when OutputToOrder picks no next output among the matching relation ids. Only
     * the first relation's idPoi is checked; POIs of the other matches are not looked at.
     */
    public static boolean inputFoundWithReturn(long coreId, @NonNull String coreCode, long idPath, @NonNull RelationListener relationListener){
        TypeIn typeIn = TypeIn.QueryManager.getType(coreCode);
        ArrayList<Relation> selectedRelations = QueryManager.getRelations(typeIn.id, coreId, idPath);
        if (selectedRelations.isEmpty()) return false;

        // Order is enforced only on paths that PoiToOrder reports as ordered; on other paths any
        // enabled POI may fire.
        if (PoiToOrder.QueryManager.isOrdered(idPath)) {
            if (!PoiToOrder.QueryManager.isNextPOI(idPath, selectedRelations.get(0).idPoi)) return false;
        }

        if (!PoiToOrder.QueryManager.isEnablePOI(idPath, selectedRelations.get(0).idPoi)) return false;

        // OutputToOrder identifies the chosen output by relation id, so the candidates are passed
        // as the ids of the matching relations.
        OutputToOrder outputToOrder = OutputToOrder.QueryManager.getNextOutput(getIdListFromRelations(selectedRelations));

        if (outputToOrder == null){
            return false;
        }

        Relation nextRelation = getFirstOutput(selectedRelations, outputToOrder);

        activateCallback(nextRelation, relationListener);
        // Returns true whenever an output was chosen. If that output's idRelation matches none of
        // the selected relations, nextRelation is null and activateCallback does nothing.
        return true;
    }

    /**
     * Runs the same checks and dispatch as inputFoundWithReturn, but does not report whether a
     * callback ran.
     */
    public static void inputFound(long coreId, @NonNull String coreCode, long idPath, @NonNull RelationListener relationListener){
        TypeIn typeIn = TypeIn.QueryManager.getType(coreCode);
        ArrayList<Relation> selectedRelations = QueryManager.getRelations(typeIn.id, coreId, idPath);
        if (selectedRelations.isEmpty()) return;

        if (PoiToOrder.QueryManager.isOrdered(idPath)) {
            if (!PoiToOrder.QueryManager.isNextPOI(idPath, selectedRelations.get(0).idPoi)) return;
        }

        if (!PoiToOrder.QueryManager.isEnablePOI(idPath, selectedRelations.get(0).idPoi)) return;

        OutputToOrder outputToOrder = OutputToOrder.QueryManager.getNextOutput(getIdListFromRelations(selectedRelations));

        if (outputToOrder == null){
            return;
        }

        Relation nextRelation = getFirstOutput(selectedRelations, outputToOrder);

        activateCallback(nextRelation, relationListener);

    }

    /**
     * Like inputFound, but skips the isOrdered/isNextPOI and isEnablePOI checks, so a relation
     * fires even out of order or at a disabled POI. Only an empty match or a missing next output
     * stops it.
     */
    public static void inputForced(long coreId, @NonNull String coreCode, long idPath, @NonNull RelationListener relationListener){
        TypeIn typeIn = TypeIn.QueryManager.getType(coreCode);
        ArrayList<Relation> selectedRelations = QueryManager.getRelations(typeIn.id, coreId, idPath);

        if (selectedRelations.isEmpty()) return;

        OutputToOrder outputToOrder = OutputToOrder.QueryManager.getNextOutput(getIdListFromRelations(selectedRelations));

        if (outputToOrder == null){
            return;
        }

        Relation nextRelation = getFirstOutput(selectedRelations, outputToOrder);

        activateCallback(nextRelation, relationListener);

    }

    /**
     * Forced variant that reports, by the same rule as inputFoundWithReturn's true result, whether
     * an output was chosen.
     */
    public static boolean inputForcedWithReturn(long coreId, @NonNull String coreCode, long idPath, @NonNull RelationListener relationListener){
        TypeIn typeIn = TypeIn.QueryManager.getType(coreCode);
        ArrayList<Relation> selectedRelations = QueryManager.getRelations(typeIn.id, coreId, idPath);

        if (selectedRelations.isEmpty()) return false;

        OutputToOrder outputToOrder = OutputToOrder.QueryManager.getNextOutput(getIdListFromRelations(selectedRelations));

        if (outputToOrder == null){
            return false;
        }

        Relation nextRelation = getFirstOutput(selectedRelations, outputToOrder);

        activateCallback(nextRelation, relationListener);
        return true;

    }

    /**
     * Collects the relation ids in list order for OutputToOrder.getNextOutput.
     */
    private static ArrayList<Long> getIdListFromRelations(ArrayList<Relation> relations){
        ArrayList<Long> ret = new ArrayList<>();
        for (Relation r : relations){
            ret.add(r.id);
        }
        return ret;
    }

    /**
     * Scans in order and returns the first relation whose id equals the chosen idRelation, or null
     * when none does. For example, relations with ids 4 and 7 and an idRelation of 7 give the
     * second relation.
     */
    private static Relation getFirstOutput(ArrayList<Relation> selectedRelations, OutputToOrder outputToOrder){
        for (Relation relation: selectedRelations){
            if ( relation.id == outputToOrder.idRelation){
                return relation;
            }
        }
        return null;
    }


    /**
     * Dispatches every relation of the path whose input type has the code 'EPT', in the order the
     * query returns them. No ordering, enable or OutputToOrder check is made, and each relation
     * may reach a different listener method.
     */
    public static void getEntryPoint(long idPath, @NonNull RelationListener relationListener){

        ArrayList<Relation> relationList = QueryManager.getEntryPoint(idPath);
        if (relationList.isEmpty()) return;
        for (Relation r : relationList)
            activateCallback(r, relationListener);
    }


    // Dispatches the relation to the listener method matching its output type code
    private static void activateCallback(Relation relation, @NonNull RelationListener relationListener){
        // Ignores a null relation, which getFirstOutput returns when no relation matches.
        if (relation == null) return;
        TypeOut typeOut = TypeOut.getType(relation.idTypeOut);
        // Output codes other than the five cases below fall through with no callback; "SHT"
        // matches Sheet.TYPE.
        switch (typeOut.code){
            case "GLR":
                relationListener.activateGallery(relation);
                break;
            case "SHT":
                relationListener.activateSheet(relation);
                break;
            case "VR":
                relationListener.activateVr(relation);
                break;
            case "MAP":
                relationListener.activateMap(relation);
                break;
            case "POI":
                relationListener.activatePOI(relation);
                break;
        }
    }



    /**
     * Read-only queries against RELATION and the tables linked to it. Each query builds an object
     * from every returned row and closes its cursor before returning.
     */
    public static class QueryManager{

        /**
         * Returns the relations on a path for one input, matched on input type id and input id
         * (coreId).
         */
        public static ArrayList<Relation> getRelations(long idTypeIn, long coreId, long idPath){
            ArrayList<Relation> ret = new ArrayList<>();

            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM RELATION WHERE _idTypeIn = ? AND _idIn = ? AND _idPath = ?", new String[]{String.valueOf(idTypeIn), String.valueOf(coreId), String.valueOf(idPath)});
            // On an empty result isAfterLast is already true after moveToFirst, so the loop does
            // not run and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new Relation(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

        /**
         * Returns the entry-point relations of a path, found through the id of the input type with
         * code 'EPT'.
         */
        private static ArrayList<Relation> getEntryPoint(long idPath){
            TypeIn typeIn = TypeIn.QueryManager.getType("EPT");
            ArrayList<Relation> ret = new ArrayList<>();

            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM RELATION WHERE _idPath = ? AND _idTypeIn = ?", new String[]{String.valueOf(idPath), String.valueOf(typeIn.id)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new Relation(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

        public static ArrayList<TypeOut> getTypeOutFromPoi(long idPath, long idPoi){
            ArrayList<TypeOut> ret = new ArrayList<>();

            // Returns the output types used by relations at a POI on a path, each type at most
            // once because of the IN subquery. The list is empty unless POI_TO_ORDER has a row
            // with IsEnabled = 1 for that POI; this subquery does not filter on the path.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_TYPE_OUT WHERE _id IN (SELECT _idTypeOut FROM RELATION WHERE _idPath = ? AND _idPoi IN (SELECT _idPoi FROM POI_TO_ORDER WHERE IsEnabled = 1 AND _idPoi = ?))", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new TypeOut(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

        @Deprecated
        public static boolean poiHasAudio(long idPath, long idPoi){
            // True when a gallery reached through a 'GLR' relation at this POI and path holds an
            // item whose media type code is 'AUD', and the POI is enabled. The POI id is bound
            // twice: once for the relation filter and once for the POI_TO_ORDER check.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_TYPE_MEDIA WHERE Code = 'AUD' AND _id IN (SELECT _idTypeMedia FROM GALLERY_ITEM WHERE _idGallery IN (SELECT _idOut FROM RELATION WHERE _idPath = ? AND _idPoi = ? AND _idTypeOut IN (SELECT _id FROM X_TYPE_OUT WHERE Code = 'GLR') AND _idPoi IN (SELECT _idPoi FROM POI_TO_ORDER WHERE _idPoi = ? AND IsEnabled = 1)))", new String[]{String.valueOf(idPath), String.valueOf(idPoi), String.valueOf(idPoi)});
            if (cursor.moveToFirst()){
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        }

        public static ArrayList<TypeMedia> getTypeMediaFromPoi(long idPath, long idPoi){
            ArrayList<TypeMedia> ret = new ArrayList<>();

            // Same chain as poiHasAudio without the 'AUD' filter: returns the distinct media types
            // of all items in galleries that 'GLR' relations at this enabled POI point to.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM X_TYPE_MEDIA WHERE _id IN (SELECT _idTypeMedia FROM GALLERY_ITEM WHERE _idGallery IN (SELECT _idOut FROM RELATION WHERE _idPath = ? AND _idPoi = ? AND _idTypeOut IN (SELECT _id FROM X_TYPE_OUT WHERE Code = 'GLR') AND _idPoi IN (SELECT _idPoi FROM POI_TO_ORDER WHERE _idPoi = ? AND IsEnabled = 1)))", new String[]{String.valueOf(idPath), String.valueOf(idPoi), String.valueOf(idPoi)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new TypeMedia(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

        /**
         * Returns null when no row has the id; if several rows matched, the last one read would be
         * kept.
         */
        public static Relation getRelationFromId(long idRelation){

            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM RELATION WHERE _id = ? ", new String[]{String.valueOf(idRelation)});
            cursor.moveToFirst();

            Relation relation = null;
            while (!cursor.isAfterLast()) {
                relation = new Relation(cursor);
                cursor.moveToNext();
            }
            cursor.close();

            return relation;
        }

        /**
         * Inverse lookup that returns all relations on a path whose output is the given output
         * code and id. An output code that TypeOut does not know gives an empty list without
         * running a query.
         */
        public static ArrayList<Relation> getAllInputFromOutput(long idPath, String codeOut, long idOut){
            ArrayList<Relation> ret = new ArrayList<>();

            TypeOut typeOut = TypeOut.getType(codeOut);
            if (typeOut == null) return ret;


            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM RELATION WHERE _idPath = ? AND _idTypeOut = ? AND _idOut = ?", new String[]{String.valueOf(idPath), String.valueOf(typeOut.id), String.valueOf(idOut)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new Relation(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

        /**
         * Returns all relations on a path at a POI, whatever their input or output type.
         */
        public static ArrayList<Relation> getRelationsFromPoi(long idPath, long idPoi){
            ArrayList<Relation> ret = new ArrayList<>();

            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT * FROM RELATION WHERE _idPath = ? AND _idPoi = ?", new String[]{String.valueOf(idPath), String.valueOf(idPoi)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret.add(new Relation(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return ret;
        }

    }

}
