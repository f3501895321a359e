/*
 * Adds two open helpers and two Context wrappers to the generated DaoMaster, so databases live in
 * directories chosen by FileUtil on external storage. OpenSDCardDbHelper serves the main database
 * and rebuilds its schema on upgrade. UnZipDbHelper opens a per-book database whose tables are
 * never created or changed here. Each wrapper overrides getDatabasePath to point at a file under a
 * FileUtil directory, creating the directory and an empty file when needed. It falls back to the
 * normal location when storage is not mounted or the file cannot be made.
 */
package com.velrotro.oetteacher.model.greeddao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.DaoMaster;
import com.velrotro.oetteacher.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.greendao.database.Database;

public class MyDaoMaster extends DaoMaster {

    public static class OpenSDCardDbHelper extends DevOpenHelper {
        /**
         * This constructor passes the context unwrapped, so its database stays in the default
         * location.
         */
        public OpenSDCardDbHelper(Context context, String name) {
            super(context, name);
        }
        public OpenSDCardDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory) {
            super(getContextWrapper(context), name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any schema version change drops every generated table and recreates them, so stored
            // rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }


    public static class UnZipDbHelper extends OpenHelper {
        public UnZipDbHelper(Context context, String name) {
            super(context, name);
        }
        public UnZipDbHelper(Context context, String name, int bookId, SQLiteDatabase.CursorFactory factory) {
            super(getUnZipContextWrapper(context,bookId), name, factory);
        }



        /**
         * With empty onUpgrade and onCreate, this helper neither builds nor migrates tables, so
         * the file must already hold the tables UnZipDao queries.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }


        @Override
        public void onCreate(Database db) {
        }
    }


    public MyDaoMaster(SQLiteDatabase db) {
        super(db);
    }



    public MyDaoMaster(Database db) {
        super(db);
    }



    /**
     * 改变DB存放的位置
     *
     * @param context 把原来的Context封装一层
     * @return ContextWrapper 返回新的context
     */
    public static ContextWrapper getContextWrapper(Context context) {
        return new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                        .getExternalStorageState());
                // Falls back to the context's own path when external storage is not mounted.
                if (!sdExist) {//如果不存在,
                    XHLog.e("SD卡管理：", "SD卡不存在，请加载SD卡");
                    return super.getDatabasePath(name);
                } else {
                    //如果存在
                    //获取数据库目录
                    File dir = new File(FileUtil.getBaseDatabasePath());
                    boolean bExists = false;
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The path is plain string concatenation, so the base path must end with a
                    // separator. With the name default.db, the file is that directory plus
                    // default.db.
                    File dbFile = new File(FileUtil.getBaseDatabasePath() + name);//数据库文件
                    // A missing file is created empty, and SQLite opens an empty file as a new
                    // empty database.
                    if (!dbFile.exists()) {
                        try {
                            bExists = dbFile.createNewFile();//创建文件
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bExists = true;
                    }
                    if (bExists) {
                        return dbFile;
                    } else {//否则，使用content原来的方法进行创建
                        return super.getDatabasePath(name);
                    }
                }
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

                // Mode, cursor factory and error handler are ignored; the database is always
                // opened at the file getDatabasePath picks.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {

                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }
        };
    }
    /**
     * Same logic as getContextWrapper, but rooted at the download directory for bookId. With the
     * name book and bookId 12, the file is getDownLoadDBDir(12) plus book.
     */
    public static ContextWrapper getUnZipContextWrapper(Context context, int bookId) {
        return new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                        .getExternalStorageState());
                // Falls back to the context's own path when external storage is not mounted.
                if (!sdExist) {//如果不存在,
                    XHLog.e("SD卡管理：", "SD卡不存在，请加载SD卡");
                    return super.getDatabasePath(name);
                } else {
                    //如果存在
                    //获取教材数据库目录

                    File dir = new File(FileUtil.getDownLoadDBDir(bookId));
                    boolean bExists = false;
                    if (!dir.exists()) {
                        // The result of mkdirs is not checked. If it failed, createNewFile below
                        // throws, the exception is caught and bExists stays false, so the default
                        // path is used.
                        dir.mkdirs();
                    }
                    File dbFile = new File(FileUtil.getDownLoadDBDir(bookId) + name);//数据库文件
                    if (!dbFile.exists()) {
                        try {
                            bExists = dbFile.createNewFile();//创建文件
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bExists = true;
                    }
                    if (bExists) {
                        return dbFile;
                    } else {//否则，使用content原来的方法进行创建
                        return super.getDatabasePath(name);
                    }
                }
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {

                // As above, the error-handler variant drops its extra arguments.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }
        };
    }


}
