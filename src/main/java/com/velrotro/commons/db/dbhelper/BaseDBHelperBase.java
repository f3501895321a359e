/*
 * Base for helpers that open databases from an explicit path through BaseSQLiteSDCardHelper,
 * passing name, path and version to it. Subclasses define schema creation and upgrade.
 * getBaseDatabasePath builds a per-person directory under external storage.
 */
package com.velrotro.commons.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velrotro.oetteacher.AppContext;

import java.io.File;

public abstract class BaseDBHelperBase extends BaseSQLiteSDCardHelper {
	/**
	 * Top-level directory under external storage used by getBaseDatabasePath.
	 */
	public static final String DIR_ZALNEREX = "zalnerex";

	/**
	 * Directory segment placed between the person id and the package name.
	 */
	public static final String DIR_DATABASE = "databases_sqlcrypt";

	public BaseDBHelperBase(Context context, String dbName, String path,int version) {
		super(context, dbName, path, version);
	}

	/**
	 * For personId 42: <external storage>/zalnerex/42/databases_sqlcrypt/<package name>/; the
	 * trailing separator lets a file name be appended directly.
	 */
	public static String getBaseDatabasePath(int personId) {
		// Nothing is created on disk here; only the path string is built.
		return Environment.getExternalStorageDirectory().getPath() + File.separator + DIR_ZALNEREX + File.separator + personId + File.separator
				+ DIR_DATABASE + File.separator + AppContext.appContext().getPackageName() + File.separator;
	}

	public abstract void onCreate(SQLiteDatabase database);

	public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
