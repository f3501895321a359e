/*
 * Holds process-wide static database state. init records the application context and the database
 * file name; later calls lazily open the main database through MyDaoMaster, then cache a DaoMaster
 * and a DaoSession. init must run before any getter, because every helper is built from the stored
 * context and name. The vocabulary and per-book unzip DAOs are opened through their own helpers
 * rather than the shared session.
 */
package com.velrotro.oetteacher.model.greeddao;

import android.content.Context;

import com.zalnerex.greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库核心管理类
 *
 */
public class DBCore {
    /**
     * 上下文引用
     */
    private static Context mContext;

    /**
     * DaoMaster
     */
    private static MyDaoMaster daoMaster;

    /**
     * 数据库名
     */
    private static String DB_NAME;

    /**
     * 默认数据库名
     */
    private static final String DEFAULT_DB_NAME = "default.db";

    /**
     * 根据教材创建的数据库
     */
    private static final String BOOK_DB_NAME = "book";

    /**
     * DaoMaster.DevOpenHelper
     */
    private static MyDaoMaster.OpenSDCardDbHelper helper;

    /**
     * DaoSession,保存在该类中
     */
    private static DaoSession daoSession;

    private static VocabularyDao vocabularyDao;
    /**
     * 初始化，最好放在Application中初始化
     *
     * @param context
     */
    public static void init(Context context) {
        init(context, DEFAULT_DB_NAME);
    }

    /**
     * 初始化，最好放在Application中初始化
     *
     * @param context
     * @param username 数据库名
     */
    public static void init(Context context, String username) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // 通过Application的Context
        mContext = context.getApplicationContext();
        // Only the name is stored. Once getDaoMaster has run, the DaoMaster keeps its database, so
        // calling init again with another name has no effect on it.
        DB_NAME = username;
    }

    /**
     * 获取DaoMaster
     *
     * @return
     */
    public static MyDaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // This local helper is separate from the static helper field, so getVocabularyDao
            // opens the same file through a second helper.
            MyDaoMaster.OpenSDCardDbHelper helper = new MyDaoMaster.OpenSDCardDbHelper(
                    mContext, DB_NAME, null);
            daoMaster = new MyDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
    public static VocabularyDao getVocabularyDao() {
        if (helper == null) {
            helper = new MyDaoMaster.OpenSDCardDbHelper(
                    mContext, DB_NAME, null);
        }
        return new VocabularyDao(helper.getWritableDatabase());
    }

    /**
     * Not cached: each call builds a new helper for the file named book under that book's
     * directory and opens a fresh database.
     */
    public static UnZipDao getUnZipDao(int bookId) {
        MyDaoMaster.UnZipDbHelper unZipHelper = new MyDaoMaster.UnZipDbHelper(
                mContext, BOOK_DB_NAME, bookId, null);
        return new UnZipDao(unZipHelper.getWritableDatabase());
    }

    /**
     * 获取DaoSession
     *
     * @return
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    public static void enableQueryBuilderLog() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }
}
