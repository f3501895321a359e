package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

/**
 * 表访问基类: 建表语句, 增改语句和游标转实体由子类给出
 */
abstract class CPVDBaseDao<T> {

    protected SQLiteDatabase db;

    public CPVDBaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract void updateTable();

    public abstract void createTable();

    protected abstract String insertSql(T entity);

    protected abstract String updateSql(T entity);

    protected abstract String getTableName();

    public abstract T dealCursor(Cursor cursor);

    protected String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /** A column the cursor does not have reads as 0 */
    protected long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /** A column the cursor does not have reads as 0 */
    protected int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    /** A column the cursor does not have reads as null */
    protected String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
