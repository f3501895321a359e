/*
 * Stores and reads the teacher's classes in the TeacherClass table of the main database. The
 * database is chosen from the account, school id and user id that AppConfig holds when the DAO is
 * built. The constructor makes sure the isxz and iTchId columns exist. Readers, writers and clear
 * all lock on the shared sqLiteDatabase and do nothing, or return empty results, when it is null.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.ArrayList;
import java.util.List;

public class ClassDao extends BaseDao {

    public ClassDao(Context context) {
        // The defaults are "" and 0 when AppConfig has no stored account, school id or user id, so
        // the DAO still opens a database path built from those values.
        super(context, MainDBHelperBase.getDatabaseName(AppConfig.get("user_account", "")),
                MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", Integer.valueOf(0)).intValue(),
                        AppConfig.get("user_id", Integer.valueOf(0)).intValue()), DBType.main);
        // SQLite throws when a column already exists, so on later runs this ALTER fails harmlessly
        // into the catch. A null database also ends up there.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE TeacherClass ADD isxz integer");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try block means a failure adding isxz does not stop iTchId from being added.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE TeacherClass ADD iTchId integer");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one TeacherClass per row, reading isxz and iTchId along with the original columns. An
     * empty list comes back when there is no database or no rows.
     */
    public List<TeacherClass> getClassList(){
        List<TeacherClass> mClasses = new ArrayList<>();

        if (sqLiteDatabase == null) {
            return mClasses;
        }

        synchronized (sqLiteDatabase) {
            Cursor cursor = sqLiteDatabase.query("TeacherClass", null, null, null, null, null,
                    null, null);
            while (cursor.moveToNext()) {
                TeacherClass teacherClass = new TeacherClass();
                teacherClass.setsClassId(cursor.getString(cursor.getColumnIndex("sClassId")));
                teacherClass.setsClassName(cursor.getString(cursor.getColumnIndex("sClassName")));
                teacherClass.setiNum(cursor.getInt(cursor.getColumnIndex("iNum")));
                teacherClass.setiLock(cursor.getInt(cursor.getColumnIndex("iLock")));
                teacherClass.setIsxz(cursor.getInt(cursor.getColumnIndex("isxz")));
                teacherClass.setiTchId(cursor.getInt(cursor.getColumnIndex("iTchId")));

                mClasses.add(teacherClass);
            }
            cursor.close();
            return mClasses;
        }
    }

    /**
     * 批量插入classList
     * @param teacherClassArray
     */
    public void insert(List<TeacherClass> teacherClassArray) {
        // A null list is ignored. Each class is inserted by its own call, with no enclosing
        // transaction, so rows written before a failure stay.
        if (teacherClassArray != null) {
            for (TeacherClass ic : teacherClassArray) {
                insert(ic);
            }
        }
    }
    /**
     * 插入单条班级数据
     * @param teacherClass
     */
    public void insert(TeacherClass teacherClass) {
        if (sqLiteDatabase == null) {
            return;
        }

        synchronized (sqLiteDatabase) {
            // The six placeholders are bound in the order of the Object array below, so the column
            // list and the array must change together.
            String sql = "insert into TeacherClass(sClassId,sClassName,iNum,iLock,isxz,iTchId) values(?,?,?,?,?,?)";

            sqLiteDatabase.execSQL(sql, new Object[]{
                    teacherClass.getsClassId(),
                    teacherClass.getsClassName(),
                    teacherClass.getiNum(),
                    teacherClass.getiLock(),
                    teacherClass.getIsxz(),
                    teacherClass.getiTchId()});

        }
    }

    /**
     * Despite the name, this matches sClassId against the int converted to text, so 7 matches "7".
     * It returns a blank TeacherClass when nothing matches, and the last row wins when several do.
     */
    public TeacherClass getBookById(int classId){
        TeacherClass teacherClass = new TeacherClass();

        if (sqLiteDatabase == null) {
            return teacherClass;
        }

        synchronized (sqLiteDatabase) {
            Cursor cursor = sqLiteDatabase.query("TeacherClass", null, "sClassId = ?", new String[]{classId+""}, null, null,
                    null, null);
            while (cursor.moveToNext()) {
                teacherClass.setsClassId(cursor.getString(cursor.getColumnIndex("sClassId")));
                teacherClass.setsClassName(cursor.getString(cursor.getColumnIndex("sClassName")));
                teacherClass.setiNum(cursor.getInt(cursor.getColumnIndex("iNum")));
                teacherClass.setiLock(cursor.getInt(cursor.getColumnIndex("iLock")));
                teacherClass.setIsxz(cursor.getInt(cursor.getColumnIndex("isxz")));
                teacherClass.setiTchId(cursor.getInt(cursor.getColumnIndex("iTchId")));
            }
            cursor.close();
            return teacherClass;
        }
    }

    /**
     * Removes every row but keeps the table and its added columns, so insert can follow straight
     * away.
     */
    public void clear() {
        if (sqLiteDatabase != null) {
            synchronized (sqLiteDatabase) {
                sqLiteDatabase.execSQL("delete from TeacherClass");

            }
        }
    }

    /**
     * Returns null: the table is not created here, and the constructor only alters it.
     */
    @Override
    public String getCreateSQL() {
        return null;
    }
}
