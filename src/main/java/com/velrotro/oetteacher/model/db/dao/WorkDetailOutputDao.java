/*
 * Keeps one summary row per homework id and class id in the WorkDetailOutput table of the per-user
 * database, holding book, teacher, question, state and time fields. insertOrUpdatet looks up the
 * pair with getWorkDetailOutput, then either updates those six fields in place or inserts a new
 * eight-value row. getWorkDetailOutput fills a new WorkDetailOutput from the matching row.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;

public class WorkDetailOutputDao extends BaseDao {

    public WorkDetailOutputDao(Context context) {
        super(context, MainDBHelperBase.getDatabaseName(AppConfig.get("user_account", "")), MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)), DBType.main);
    }

    @Override
    public String getCreateSQL() {
        return null;
    }

    /**
     * desc 新增或更新
     *
     * @param bean    作业详情
     * @param classId 班级id
     */
    public void insertOrUpdatet(WorkDetailOutput bean, String classId) {
        if (sqLiteDatabase == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        synchronized (sqLiteDatabase) {
            // getWorkDetailOutput takes the same lock again on this thread, so the existence check
            // and the write happen as one step.
            WorkDetailOutput existing = getWorkDetailOutput(bean.getId(), String.valueOf(classId));
            String sql = null;
            Object[] args;
            //如果已存在，执行更新
            if (existing.getId() != null && !"".equals(existing.getId())) {
                // The update keeps _id and classId and rewrites the other six columns; the insert
                // puts _id first and classId last.
                sql = "update WorkDetailOutput set iBookId = ?, iTchId = ?, iQuestId = ?, iState = ?, iCreateTime = ?, iEndTime = ? where _id = ? and classId = ?";
                args = new Object[]{bean.getiBookId(), bean.getiTchId(), bean.getiQuestId(), bean.getiState(), bean.getiCreateTime(), bean.getiEndTime(),
                        String.valueOf(bean.getId()), String.valueOf(classId)};
            } else {
                sql = "insert into WorkDetailOutput values(?,?,?,?,?,?,?,?)";
                args = new Object[]{String.valueOf(bean.getId()), bean.getiBookId(), bean.getiTchId(), bean.getiQuestId(), bean.getiState(),
                        bean.getiCreateTime(), bean.getiEndTime(), String.valueOf(classId)};
            }
            sqLiteDatabase.execSQL(sql, args);
        }
    }

    public WorkDetailOutput getWorkDetailOutput(String id, String classId) {
        // With no database or no match, the object comes back as constructed, and insertOrUpdatet
        // reads a null or empty getId() as "no row".
        WorkDetailOutput workDetail = new WorkDetailOutput();
        if (sqLiteDatabase == null) {
            return workDetail;
        }
        synchronized (sqLiteDatabase) {
            String sql;
            String[] args;
            // A null classId matches on _id alone, so a row from any class for that homework may
            // be returned; with several matches, the last row read fills the object.
            if (classId == null) {
                sql = "select * from WorkDetailOutput where _id = ?";
                args = new String[]{String.valueOf(id)};
            } else {
                sql = "select * from WorkDetailOutput where _id = ? and classId = ?";
                args = new String[]{String.valueOf(id), classId};
            }
            Cursor cursor = sqLiteDatabase.rawQuery(sql, args);    //执行查询
            while (cursor.moveToNext()) {
                workDetail.setId(cursor.getString(cursor.getColumnIndex("_id")));
                workDetail.setiBookId(cursor.getInt(cursor.getColumnIndex("iBookId")));
                workDetail.setiTchId(cursor.getInt(cursor.getColumnIndex("iTchId")));
                workDetail.setiQuestId(cursor.getInt(cursor.getColumnIndex("iQuestId")));
                workDetail.setiState(cursor.getInt(cursor.getColumnIndex("iState")));
                workDetail.setiCreateTime(cursor.getInt(cursor.getColumnIndex("iCreateTime")));
                workDetail.setiEndTime(cursor.getInt(cursor.getColumnIndex("iEndTime")));
                // classId is copied from the argument, not read from the column, and only when a
                // row is read.
                workDetail.setClassId(classId);
            }
            cursor.close();
            return workDetail;
        }
    }
}
