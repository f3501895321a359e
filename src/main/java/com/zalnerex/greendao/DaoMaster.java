/*
 * Ties the two DAOs to schema version 6. createAllTables and dropAllTables run each table's DDL,
 * the open helpers call them when the database is created or upgraded, and the constructor
 * registers both DAO classes so newSession can hand their configs to a DaoSession. newDevSession
 * chains opening, master and session in one call.
 */
package com.zalnerex.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this to the SQLite open helper, so a stored version that differs triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The FORCE_UPDATA_BOOK table is created before BOOK, and dropAllTables keeps the same
        // order.
        ForceUpdataBookDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ForceUpdataBookDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a database with no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in both tables is lost; ifExists true keeps the drop from failing
            // on a missing table before onCreate rebuilds both.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills daoConfigMap, which DaoSession reads for both DAO classes.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ForceUpdataBookDao.class);
        registerDaoClass(BookDao.class);
    }
    
    public DaoSession newSession() {
        // The no-argument form uses session-scoped identity caching.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Opens a writable database through {@link DevOpenHelper} and starts a new {@link DaoSession} on it.
     */
    public static DaoSession newDevSession(Context context, String name) {  
        // Each call opens the database and builds a new master, so the sessions it returns do not
        // share caches.
        Database db = new DevOpenHelper(context, name).getWritableDb();  
        return new DaoMaster(db).newSession();  
    } 

}
