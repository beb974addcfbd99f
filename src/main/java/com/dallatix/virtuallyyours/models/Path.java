package com.dallatix.virtuallyyours.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dallatix.virtuallyyours.support.VirtuallyYoursSupport;

import java.util.ArrayList;

/**
 * The class provide a facility to manage the Paths that will be inserted in the application
 */
public class Path {
    /**
     * The id of the path
     */
    public long id;
    /**
     * THe UUID of the Path
     */
    public String UUID;
    /**
     * The id of the related category
     */
    public long idCategory;
    /**
     * The path of the Path's image
     */
    public String pathImage;
    /**
     * The color of the Path, always starting with '#'
     */
    public String color;

    /**
     * Null when the Path has no translation in the language current at load time.
     */
    @Nullable
    public PathToLanguage pathToLanguage;

    /**
     * Constructor that creates a Path starting from a cursor
     *
     * @param cursor a structure to manage the data retrieved from the database
     */
    public Path(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.idCategory = cursor.getLong(cursor.getColumnIndex("_idCategory"));
        this.UUID = cursor.getString(cursor.getColumnIndex("UUID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UUID"));
        this.pathImage = cursor.getString(cursor.getColumnIndex("PathImage")) == null ? "" : cursor.getString(cursor.getColumnIndex("PathImage"));
        // Color is normalised to start with '#'. "FF0000" becomes "#FF0000", "#FF0000" stays, and
        // a NULL column becomes "#" alone.
        String col = cursor.getString(cursor.getColumnIndex("Color")) == null ? "" : cursor.getString(cursor.getColumnIndex("Color"));
        this.color = col.startsWith("#") ? col : "#" + col;
        // Loaded for each row in the current language, one extra query per Path. It is not
        // refreshed if the language changes later.
        this.pathToLanguage = PathToLanguage.QueryManager.getPathToLanguage(this.id);
    }

    /**
     * Default constructor
     */
    public Path() {
    }

    /**
     * Insert a new Path into the database, or update it if its UUID already exists
     *
     * @return the id of the path present inside the database
     */
    public long insert() {
        // Upsert keyed on UUID, which must be non-null because a null bind argument is rejected.
        // this.id is not written.
        ContentValues contentValues = new ContentValues();
        contentValues.put("UUID", this.UUID);
        contentValues.put("_idCategory", this.idCategory);
        contentValues.put("PathImage", this.pathImage);
        contentValues.put("Color", this.color);
        // 0 updated rows means the UUID is new. insert returns the new rowid, or -1 on failure.
        if (VirtuallyYoursSupport.getDatabase().update("PATH", contentValues, "UUID = ?", new String[]{this.UUID}) == 0)
            return VirtuallyYoursSupport.getDatabase().insert("PATH", null, contentValues);
        else {
            // The row was just updated, so it exists; with duplicate UUIDs the first id read is
            // returned.
            Cursor cc = VirtuallyYoursSupport.getDatabase().rawQuery("SELECT _id FROM PATH WHERE UUID = ?", new String[]{this.UUID});
            cc.moveToFirst();
            long idRow = cc.getLong(0);
            cc.close();
            return idRow;
        }
    }

    /**
     * Deleted Path from PATH and PATH_TO_LANGUAGE tables
     */
    public void delete() {
        // The Path row goes first, then its translations for every language, not only the current
        // one. These are two separate statements.
        VirtuallyYoursSupport.getDatabase().delete("PATH", "_id = ?", new String[]{String.valueOf(this.id)});
        VirtuallyYoursSupport.getDatabase().delete("PATH_TO_LANGUAGE", "_idPath = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Provides a simple way to manage the queries for Path
     */
    public static class QueryManager {
        /**
         * Return a list of path according to an idCategory
         *
         * @param idCategory the id of the related category
         * @return a list of path
         */
        public static ArrayList<Path> getPaths(long idCategory) {
            ArrayList<Path> paths = new ArrayList<Path>();
            String query = "SELECT * FROM PATH WHERE _idCategory = ?";
            // Each returned Path runs its own translation query.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(idCategory)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                paths.add(new Path(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return paths;
        }

        /**
         * Return a path according to its id, null if none
         *
         * @param id the id of the path
         * @return a path, null if none
         */
        @Nullable
        public static Path getPath(long id) {
            Path path = null;
            String query = "SELECT * FROM PATH WHERE _id = ?";
            // _id matches at most one row, so null means no match.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                path = new Path(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return path;
        }

        /**
         * Return a path according to an uuid, null if none
         *
         * @param uuid the uuid of the path
         * @return a path, null if none
         */
        @Nullable
        public static Path getPath(String uuid) {
            Path path = null;
            String query = "SELECT * FROM PATH WHERE UUID = ?";
            // uuid must be non-null for the same binding reason as insert(). With duplicate UUIDs
            // the last row read is returned.
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, new String[]{uuid});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                path = new Path(cursor);
                cursor.moveToNext();
            }
            cursor.close();
            return path;
        }

        /**
         * Return all the path present inside the database
         *
         * @return a list of all paths
         */
        public static ArrayList<Path> getPaths() {
            ArrayList<Path> paths = new ArrayList<Path>();
            String query = "SELECT * FROM PATH";
            Cursor cursor = VirtuallyYoursSupport.getDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                paths.add(new Path(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return paths;
        }

    }
}
