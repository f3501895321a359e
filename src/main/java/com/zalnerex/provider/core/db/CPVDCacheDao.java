/*
 * Maps the key-value cache table to CPVDCache objects for the shared base DAO. It supplies the
 * table's schema, builds literal INSERT and UPDATE statements from an entity, and turns a cursor
 * row back into an entity. Values are embedded in the SQL text, so each one goes through escape
 * first.
 */
package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDCache;

import java.util.Locale;

class CPVDCacheDao extends CPVDBaseDao<CPVDCache> {

    public static class Properties {

        public static final String TABLE_NAME = "cahce";

        public static final String ID = "_id";

        public static final String KEY = "_key";

        public static final String VALUE = "_value";

    }

    public CPVDCacheDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void updateTable() {

    }

    @Override
    public void createTable() {
        // The key column has no unique constraint, so one key can hold several rows; callers that
        // want one value per key delete before inserting.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Properties.TABLE_NAME + "(" +
                        Properties.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Properties.KEY + " VARCHAR, " +
                        Properties.VALUE + " VARCHAR" + ")"
        );
    }

    @Override
    protected String insertSql(CPVDCache entity) {
        return format("INSERT INTO %s(%s) VALUES(%s);",
                Properties.TABLE_NAME,
                format("%s, %s", Properties.KEY, Properties.VALUE),
                format("'%s', '%s'", escape(entity.getKey()), escape(entity.getValue()))
        );
    }

    @Override
    protected String updateSql(CPVDCache entity) {
        // Rows are matched by key, so this rewrites the value of every row that shares that key.
        return String.format(Locale.getDefault(), "UPDATE %s SET %s='%s' WHERE %s='%s';",
                Properties.TABLE_NAME,
                Properties.VALUE, escape(entity.getValue()),
                Properties.KEY, escape(entity.getKey())
        );
    }

    @Override
    protected String getTableName() {
        return Properties.TABLE_NAME;
    }

    @Override
    public CPVDCache dealCursor(Cursor cursor) {
        CPVDCache cache = new CPVDCache();
        cache.setId(this.getLong(cursor, Properties.ID));
        cache.setKey(this.getString(cursor, Properties.KEY));
        cache.setValue(this.getString(cursor, Properties.VALUE));
        return cache;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(Object value) {
        // For example it's becomes it''s; a null value becomes the text null, because
        // String.valueOf turns null into that string.
        return String.valueOf(value).replace("'", "''");
    }

}
