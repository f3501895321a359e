/*
 * Defines the SQLite schema for the app's local database and how its location and file name are
 * built. The constructor passes the caller's path and name to BaseDBHelperBase together with
 * DB_VERSION. onCreate runs five CREATE TABLE statements, for books, teacher classes, work items,
 * work details and work output. The static helpers build the directory and file name that callers
 * pass into the constructor.
 */
package com.velrotro.oetteacher.model.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.commons.db.dbhelper.BaseDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import java.io.File;

public class MainDBHelperBase extends BaseDBHelperBase {

    /**
     * 数据库版本号
     */
    public static final int DB_VERSION = 3;
    /**
     * 数据库名
     */
    public static final String DB_NAME = "chinese_knowledge.db";
    /**
     * 创建书库的表
     */
    private static final String BOOK_SQL = "create table if not exists Book(" +
            Book.I_QB_BANK_ID + " integer primary key ," +
            Book.BOOK_INTRO + " varchar," +
            Book.BOOK_NAME + " varchar," +
            Book.COVER_URL + " varchar," +
            Book.GRADE_NAME + " varchar," +
            Book.QB_DOWN_URL + " varchar," +
            Book.QB_UPDATE_URL + " varchar," +
            Book.QB_VERSION + " varchar," +
            Book.QB_UPDATE_VERSION + " varchar," +
            Book.SCOURSENAME + " varchar," +
            Book.SORT_NAME + " varchar," +
            Book.QB_BOOK_SIZE + " integer" +
            ");";

    /**
     * 创建老师班级的表
     */
    private static final String TEACHERCLASS = "create table if not exists TeacherClass (" +
            "sClassId varchar," +
            "sClassName varchar," +
            "iNum integer ," +
            "iLock integer," +
            "isxz integer," +
            "iTchId integer)";
    /**
     * 创建作业本的表
     */
    private static final String WORKBEAN = "create table if not exists WorkBean (" +
            "_id varchar," +
            "iBookId integer," +
            "iTchId integer," +
            "iQuestId integer," +
            "sTaskId varchar," +
            "iState integer," +
            "iCreateTime integer," +
            "iEndTime integer," +
            "iDoState integer," +
            "doinfo varchar," +
            "aClassId varchar," +
            "sQuestInfo varchar," +
            "remainTime varchar," +
            "iTime integer," +
            "iPassScore integer," +
            "iType integer," +
            "questions varchar" +
            ")";

    /**
     * 创建作业详情的表
     */
    private static final String WORKDETAIL = "create table if not exists WorkDetail(" +
            "_id varchar," +
            "iStuId integer," +
            "iUploadTime integer," +
            "iScore integer," +
            "sAudiofileId varchar," +
            "classId varchar," +
            "sClassName varchar," +
            "sStuName varchar," +
            "iNo integer," +
            "praise integer," +
            "stuTaskId varchar," +
            "questions varchar" +
            ")";
    //创建作业输出表
    private static final String WORKDETAILOUTPUT = "create table if not exists WorkDetailOutput(" +
            "_id varchar," +
            "iBookId integer," +
            "iTchId integer," +
            "iQuestId integer," +
            "iState integer," +
            "iCreateTime integer," +
            "iEndTime integer," +
            "classId varchar" +
            ")";

    public MainDBHelperBase(Context context, String path, String name) {
        super(context, path, name, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses create table if not exists, so running this on a database that
        // already holds some of the tables only adds the missing ones.
        db.execSQL(BOOK_SQL);
        db.execSQL(TEACHERCLASS);
        db.execSQL(WORKBEAN);
        db.execSQL(WORKDETAIL);
        db.execSQL(WORKDETAILOUTPUT);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * 获取数据库路径
     */
    public static String getDatabasePath(int baseNum, int codeNum) {
        // Appends codeNum and the platform separator to the base path for baseNum; for codeNum 5
        // on Android the result is that base path followed by 5/.
        return getBaseDatabasePath(baseNum) + codeNum + File.separator;
    }

    /**
     * 获取数据库名
     */
    public static String getDatabaseName(String dbName) {
        // Prefixes the fixed file name with dbName, so getDatabaseName("12_") returns
        // 12_chinese_knowledge.db.
        return dbName + DB_NAME;
    }
}
