/*
 * Keeps one open SQLite database per file, cached in a static map under the key path + dbName.
 * getSQLiteDatabase returns the cached database or, on a miss, builds the helper chosen by DBType
 * and caches its writable database. closeDB and closeAllDB close and drop entries, so a later
 * request reopens the file. Every method that touches the map is synchronized on the single
 * instance.
 */
package com.velrotro.commons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.commons.db.dbhelper.BaseDBHelperBase;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.helper.UnZipDBHelperBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DBManager {
	public static DBManager instance;

	/**
	 * The key is a plain concatenation, e.g. path "/sdcard/x/" and dbName "main.db" give
	 * "/sdcard/x/main.db", so path must end with a separator.
	 */
	private static HashMap<String, SQLiteDatabase> cacheManagers = new HashMap<String, SQLiteDatabase>();

	private DBManager() {

	}

	/**
	 * The instance is created lazily on the first call.
	 */
	public static DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	public synchronized SQLiteDatabase getSQLiteDatabase(Context context, String dbName, String path, DBType dbType) {
		SQLiteDatabase dbManager = cacheManagers.get(path + dbName);
		if (dbManager == null) {
			return initDBHelper(context, dbName, path, dbType);
		}
		return dbManager;
	}

	/**
	 * For a DBType without a case, the method caches nothing and returns null.
	 */
	private synchronized SQLiteDatabase initDBHelper(Context context, String dbName, String path, DBType dbType) {
		BaseDBHelperBase dbHelper = null;
		switch (dbType) {
		case main:
			dbHelper = new MainDBHelperBase(context, dbName, path);
			break;
		case UnZip:
			dbHelper = new UnZipDBHelperBase(context, dbName, path);
			break;

		}
		if (dbHelper != null) {
			// The database is stored under the same key that getSQLiteDatabase looks up.
			cacheManagers.put(path + dbName, dbHelper.getWritableDatabase());
			return dbHelper.getWritableDatabase();
		}
		return null;
	}

	/** Closes the cached database of that file, if any, so the next request reopens the file. */
	public synchronized void closeDB(String dbName, String path) {
		// The entry is removed before closing, so the key is gone even if the database was already
		// closed.
		SQLiteDatabase dbManager = cacheManagers.remove(path + dbName);
		if (dbManager != null && dbManager.isOpen()) {
			dbManager.close();
		}
	}

	public synchronized void closeAllDB() {
		Set<String> keys = cacheManagers.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			SQLiteDatabase dbManager = cacheManagers.get(key);
			if (dbManager.isOpen()) {
				dbManager.close();
			}
		}
		// The map is emptied only after every open database has been closed.
		cacheManagers.clear();
	}

}
