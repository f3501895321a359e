package com.velrotro.commons.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but for a database file at any path (for example on external storage):
 * the file is path + dbName. The database's user_version decides what runs when it is opened: 0
 * calls onCreate, a lower version than the given one calls onUpgrade, then the version is stored.
 */
public abstract class BaseSQLiteSDCardHelper {

	private final String dbName;
	private final String path;
	private final int version;
	private SQLiteDatabase database;

	public BaseSQLiteSDCardHelper(Context context, String dbName, String path, int version) {
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		this.dbName = dbName;
		this.path = path;
		this.version = version;
	}

	/**
	 * Opens the file, creating it and its directory when missing. The open database is kept and
	 * returned again until it is closed.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null);
		int oldVersion = db.getVersion();
		if (oldVersion < version) {
			db.beginTransaction();
			try {
				if (oldVersion == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, oldVersion, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		database = db;
		return db;
	}

	public abstract void onCreate(SQLiteDatabase database);

	public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
