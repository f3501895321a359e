/*
 * Reads text values from a per-book database: version strings and the outline from the key/val
 * table tblDesc, and a media path from tblProblems. Each method takes the first matching row while
 * holding a lock on the database object and returns its column. On a missing database, no match or
 * any exception, it returns a default instead.
 */
package com.velrotro.oetteacher.model.greeddao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UnZipDao {
    private SQLiteDatabase sqLiteDatabase;
    private static String TABLE_DESC="tblDesc";
    private static String TABLE_PROBLEMS="tblProblems";
    public UnZipDao(SQLiteDatabase sqLiteDatabase){
        this.sqLiteDatabase=sqLiteDatabase;
    }
    public String getDBVersion() {

        // A null database gives an empty string here and in getMediaPath, but null from the other
        // two methods, so callers must handle both defaults.
        if (sqLiteDatabase == null) return "";
        try {
            synchronized (sqLiteDatabase) {
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key =  ?", new String[]{"sQBVersion"}, null, null, null, null);
                if (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                // On a miss the database itself is closed too, so later queries on this instance
                // throw inside the try and return the default. A hit leaves the database open.
                cursor.close();
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * 从数据库获取课程大纲目录
     */
    public String getBookCatalogueFromDb() {

        if (sqLiteDatabase == null) return null;
        try {
            synchronized (sqLiteDatabase) {
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key =  ?", new String[]{"outline"}, null, null, null, null);
                if (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                cursor.close();
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 从数据库中获取音频路径
     */
    public String getMediaPath(int adId) {

        if (sqLiteDatabase == null) return "";
        try {
            synchronized (sqLiteDatabase) {
                // The int id becomes a string argument, and only rows with ho_parent_id 0 match.
                // For adId 57 the arguments are 57 and 0, and the first row the cursor yields is
                // used.
                Cursor cursor = sqLiteDatabase.query(TABLE_PROBLEMS, null,
                        "ho_ad_id =  ? and ho_parent_id = ?", new String[]{adId + "", "0"}, null, null, null, null);
                if (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("ho_wdpath"));
                    cursor.close();
                    return path;
                }
                cursor.close();
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getUpdateDBVersion() {

        if (sqLiteDatabase == null) return null;
        try {
            synchronized (sqLiteDatabase) {
                // Same lookup as getDBVersion with the key sQBUpdateVersion, but a miss returns
                // null.
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC, null, "key =  ?", new String[]{"sQBUpdateVersion"}, null, null, null, null);
                if (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                cursor.close();
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
