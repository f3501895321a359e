package com.velrotro.oetteacher.model.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.commons.db.dbhelper.BaseDBHelperBase;

/**
 * SQLite helper for a book's database ("book" in the book's download directory), unpacked from
 * the downloaded package. Its tables come with the package, so nothing is created or upgraded.
 */
public class UnZipDBHelperBase extends BaseDBHelperBase {

    public static final int DB_VERSION = 1;

    public UnZipDBHelperBase(Context context, String dbName, String path) {
        super(context, dbName, path, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
