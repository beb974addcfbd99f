package com.dallatix.virtuallyyours.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static holder of the open database that every QueryManager lookup reads through getDatabase().
 */
public class VirtuallyYoursSupport
{
    // -------------------------------------------------------------------------------------------
    // region: variables and constants
    // -------------------------------------------------------------------------------------------
    private static SQLiteDatabase database;
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: static getters
    // -------------------------------------------------------------------------------------------
    /**
     * Return a reference on the library's database
     * @return the database
     */
    public static SQLiteDatabase getDatabase()
    {
        // Null until initDatabase or resetDatabase has run. The models call rawQuery on it
        // directly.
        return database;
    }
    // endregion

    // -------------------------------------------------------------------------------------------
    // region: DB Life cycle methods
    // -------------------------------------------------------------------------------------------
    /**
     * Init appropriate SQLite DB
     *
     * @param context current Application Context
     * @param fileDbName SQlite DB File DB name
     * @param sourcePath path to the path where is stored the sqlite database
     * @param version   version of the assets database
     * @param forceUpdate   if true SQLiteData base will be deleted and re-copied from the package assets
     *
     */
    public static void initDatabase(Context context, String fileDbName, final String sourcePath, int version, boolean forceUpdate)
    {
        // DatabaseAccess.init keeps its first instance. Calling this again with other arguments
        // reopens the original file and ignores the new ones.
        DatabaseAccess databaseAccess = DatabaseAccess.init(context, fileDbName, sourcePath, version, forceUpdate);
        databaseAccess.open();

        database = databaseAccess.getDatabase();
    }

    public static void destroyDatabase()
    {
        // initDatabase or resetDatabase must have run first. The static field keeps the now closed
        // database afterwards.
        DatabaseAccess.getInstance().close();
    }

	/**
	 * Same as 'initDatabase' but closes the previous db and creates a new database access.
	 *
	 * @param context current Application Context
	 * @param fileDbName SQlite DB File DB name
	 * @param sourcePath path to the path where is stored the sqlite database
	 * @param version   version of the assets database
	 * @param forceUpdate   ignored, the upgrade is never forced here
	 *
	 */
	public static void resetDatabase(Context context, String fileDbName, final String sourcePath, int version, boolean forceUpdate)
	{
		// The previous database is closed before the singleton is replaced, since resetInstance
		// does not close it.
		destroyDatabase();

		DatabaseAccess databaseAccess = DatabaseAccess.resetInstance(context, fileDbName, sourcePath, version, false);
		databaseAccess.open();

		database = databaseAccess.getDatabase();
	}
	//endregion
}
