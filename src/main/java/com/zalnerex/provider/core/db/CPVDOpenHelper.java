/*
 * Opens the shared local SQLite database with a user table and a cache table, and hands out one
 * data access object for each table. One helper per process is created lazily. On the first
 * writable open, the framework calls onCreate or onUpgrade, and those methods build short-lived
 * DAOs on the callback's database, so the table work finishes before the cached DAOs exist.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据共享库 (用户表, 缓存表), 并提供其表访问对象
 */
class CPVDOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cpvd.db";
    private static final int DB_VERSION = 1;

    /**
     * Created by getInstance with the application context, so it does not keep an activity alive.
     */
    private static CPVDOpenHelper instance;

    private CPVDUserDao userDao;
    private CPVDCacheDao cacheDao;

    private CPVDOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized CPVDOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CPVDOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new CPVDUserDao(db).createTable();
        new CPVDCacheDao(db).createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each DAO migrates its own table; the old and new version numbers are not passed on.
        new CPVDUserDao(db).updateTable();
        new CPVDCacheDao(db).updateTable();
    }

    public synchronized CPVDUserDao getUserDao() {
        if (userDao == null) {
            // The first call may run onCreate or onUpgrade inside getWritableDatabase before the
            // DAO gets the database.
            userDao = new CPVDUserDao(getWritableDatabase());
        }
        return userDao;
    }

    public synchronized CPVDCacheDao getCacheDao() {
        if (cacheDao == null) {
            cacheDao = new CPVDCacheDao(getWritableDatabase());
        }
        return cacheDao;
    }
}
