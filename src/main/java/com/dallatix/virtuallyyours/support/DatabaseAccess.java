package com.dallatix.virtuallyyours.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DatabaseAccess class for use with a SQLite Database
 * The main responsibility of this class is to initialize the database if not present
 * or to update it according to the version present on the assets
 */

class DatabaseAccess
{
	// --------------------------------------------------------------------------------------------
	// region: variables and constants
	// --------------------------------------------------------------------------------------------
	/**
	 * Singleton instance of the database access
	 */
	private static DatabaseAccess instance;

	/**
     * The open helper to use to get access to the database.
     */
	private SQLiteOpenHelper openHelper;

	/**
     * The database instance
     */
	private SQLiteDatabase database;
	// endregion

	// -------------------------------------------------------------------------------------------
	// region: constructor
	// -------------------------------------------------------------------------------------------
	/**
	 * Private constructor to aid in preventing instantiation
	 *
	 * @param context          the current context, it will be used to access the application's resources
	 * @param name             of the database file
	 * @param storageDirectory path to the path where is stored the sqlite database
	 * @param dbVersion        current version of the database
	 * @param isForcedUpgrade  forcing to update database data
	 */
    private DatabaseAccess(Context context, String name, String storageDirectory, int dbVersion, boolean isForcedUpgrade)
    {
		// Only the helper is built here. No database is opened until open() runs, so getDatabase()
		// returns null before that.
		this.openHelper = new DatabaseOpenHelper(context, name, storageDirectory, dbVersion, isForcedUpgrade);
	}
	// endregion

	// -------------------------------------------------------------------------------------------
	// region: getters and setters
	// -------------------------------------------------------------------------------------------
	/**
     * Return the database
     *
     * @return the database
     */
    public SQLiteDatabase getDatabase()
    {
        // Null before open(). After close() the field still points to the closed database, because
        // it is never cleared.
        return database;
    }
	// endregion

	// -------------------------------------------------------------------------------------------
	// region: static initializers
	// -------------------------------------------------------------------------------------------
	/**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context          the current context, it will be used to acces to the application's resources, <b>WARNING:
     *                         USE GLOBAL APPLICATION CONTEXT VALUE</b>
     * @param name             of the database file
     * @param storageDirectory path to the path where is stored the sqlite database
     * @param dbVersion        current version of the database
     * @param isForcedUpgrade  if true force database upgrading
     * @return the singleton instance of DatabaseAccess
     */
	public static DatabaseAccess init(Context context, String name, String storageDirectory, int dbVersion, boolean isForcedUpgrade)
	{
		// Only the first call's arguments take effect. Later calls return the existing instance
		// and ignore their name, directory, version and upgrade flag.
		if (DatabaseAccess.instance == null)
		{
			DatabaseAccess.instance = new DatabaseAccess(context, name, storageDirectory, dbVersion, isForcedUpgrade);
		}
		return DatabaseAccess.instance;
	}

	/**
	 * Replace the singleton instance of DatabaseAccess with a new one.
	 *
	 * @param context          the current context, it will be used to acces to the application's resources, <b>WARNING:
	 *                         USE GLOBAL APPLICATION CONTEXT VALUE</b>
	 * @param name             of the database file
	 * @param storageDirectory path to the path where is stored the sqlite database
	 * @param dbVersion        current version of the database
	 * @param isForcedUpgrade  if true force database upgrading
	 * @return the singleton instance of DatabaseAccess
	 */
	public static DatabaseAccess resetInstance(Context context, String name, String storageDirectory, int dbVersion, boolean isForcedUpgrade)
	{
		// Unlike init, this always builds a new instance. The previous one is dropped without
		// being closed here, so the caller closes it first, as VirtuallyYoursSupport.resetDatabase
		// does.
		DatabaseAccess.instance = new DatabaseAccess(context, name, storageDirectory, dbVersion, isForcedUpgrade);
		return DatabaseAccess.instance;
	}

    /**
     * Get the singleton instance of DatabaseAccess
     *
     * @return the singleton instance of DatabaseAccess
     */
    public static DatabaseAccess getInstance()
	{
		// Null until init or resetInstance has run.
		return DatabaseAccess.instance;
	}
	// endregion

	// -------------------------------------------------------------------------------------------
	// region: DB Life cycle methods
	// -------------------------------------------------------------------------------------------
	/**
     * Open the database connection.
     */
	public void open()
	{
		// SQLiteAssetHelper copies or upgrades the database from the assets inside
		// getWritableDatabase. The first open therefore does file I/O and can throw if the asset
		// is absent.
		this.database = this.openHelper.getWritableDatabase();
	}

	/**
     * Close the database connection.
     */
	public void close()
	{
		// Safe to call before open(), when database is still null.
		if (this.database != null)
		{
			this.database.close();
		}
	}
	//endregion
}
