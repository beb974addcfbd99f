package com.dallatix.virtuallyyours.support;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * DatabaseOpenHelper class for use with a SQLite Database
 * The main responsibility of this class is to initialize the database if not present
 * or to update it according to the version present on the assets
 */

class DatabaseOpenHelper extends SQLiteAssetHelper
{
	// -------------------------------------------------------------------------------------------
	// region: constructor
	// -------------------------------------------------------------------------------------------

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources
     *
     * @param context          the current context, it will be used to acces to the application's resources
     * @param name             of the database file
     * @param storageDirectory path to the path where is stored the sqlite database
     * @param dbVersion        current version of the database
     *
     * @deprecated force update all the time
     */
    @Deprecated
	DatabaseOpenHelper(Context context, String name, String storageDirectory, int dbVersion)
	{
		// A null cursor factory makes queries return the default SQLiteCursor.
		super(context, name, storageDirectory, null, dbVersion);
		// This variant always forces the upgrade. Any older on-device database is replaced by a
		// fresh copy from the assets instead of being upgraded.
		setForcedUpgrade();
	}

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources
	 *
	 * @param context          the current context, it will be used to acces to the application's resources
	 * @param name             of the database file
	 * @param storageDirectory path to the path where is stored the sqlite database
	 * @param dbVersion        current version of the database
	 * @param isForcedUpgrade  forcing to update database data
	 */
	DatabaseOpenHelper(Context context, String name, String storageDirectory, int dbVersion, boolean isForcedUpgrade)
	{
		super(context, name, storageDirectory, null, dbVersion);
		// Without the flag, SQLiteAssetHelper upgrades an older on-device database with its
		// upgrade scripts rather than replacing it. Forcing replaces it, and rows written on the
		// device are lost.
		if (isForcedUpgrade)
		{
			setForcedUpgrade();
		}
	}
	//endregion
}
