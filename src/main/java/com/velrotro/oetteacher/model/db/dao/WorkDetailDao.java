/*
 * Caches per-student results in the WorkDetail table of the database named from the stored
 * account, school and user ids, with rows keyed by homework id, student id and class id.
 * insertOrUpdatet writes a whole list in one transaction: for each student it calls getWorkDetail
 * and, if a row exists, deletes it before inserting. getList returns every student row for one
 * homework and class in iNo order. The questions list is kept as Gson JSON text, and a null list
 * is stored as an empty string. getList and insertOrUpdatet both turn a null classId into an empty
 * string before querying or writing.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkDetailDao extends BaseDao {

    public WorkDetailDao(Context context) {
        super(context, MainDBHelperBase.getDatabaseName(AppConfig.get("user_account", "")), MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)), DBType.main);
        // Adds the questions column once; later constructions hit the existing column and the
        // exception is caught. The column ends up last, matching the twelfth insert value.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE WorkDetail ADD questions varchar");//更新表结构
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCreateSQL() {
        return null;
    }

    /**
     * desc  查询列表
     *
     * @param id      作业id
     * @param classId 班级id
     * @return 作业详情列表
     */
    public List<WorkDetailOutput.WorkDetail> getList(String id, String classId) {
        List<WorkDetailOutput.WorkDetail> list = new ArrayList<WorkDetailOutput.WorkDetail>();

        if (sqLiteDatabase == null) {
            return list;
        }
        // Null and empty classId both select rows stored with an empty classId, which is the value
        // insertOrUpdatet writes for a null class.
        if(classId == null){
            classId = "";
        }
        synchronized (sqLiteDatabase) {
            WorkDetailOutput.WorkDetail workDetail;
            String sql;
            String[] args;
            if (classId == null) {
                sql = "select * from WorkDetail where _id = ? order by iNo";
                args = new String[]{String.valueOf(id)};
            } else {
                sql = "select * from WorkDetail where _id = ? and classId = ? order by iNo";
                args = new String[]{String.valueOf(id), classId};
            }
            Cursor cursor = sqLiteDatabase.rawQuery(sql, args);    //执行查询
            // Rows come out sorted by iNo; when nothing matches, the list is empty, not null.
            while (cursor.moveToNext()) {
                workDetail = new WorkDetailOutput.WorkDetail();
                workDetail.setId(cursor.getString(cursor.getColumnIndex("_id")));
                workDetail.setIStuId(cursor.getInt(cursor.getColumnIndex("iStuId")));
                workDetail.setIUploadTime(cursor.getInt(cursor.getColumnIndex("iUploadTime")));
                workDetail.setIScore(cursor.getInt(cursor.getColumnIndex("iScore")));
                workDetail.setSAudiofileId(cursor.getString(cursor.getColumnIndex("sAudiofileId")));
                workDetail.setSClassName(cursor.getString(cursor.getColumnIndex("sClassName")));
                workDetail.setSStuName(cursor.getString(cursor.getColumnIndex("sStuName")));
                workDetail.setINo(cursor.getInt(cursor.getColumnIndex("iNo")));
                workDetail.setPraise(cursor.getInt(cursor.getColumnIndex("praise")));
                workDetail.setStuTaskId(cursor.getString(cursor.getColumnIndex("stuTaskId")));
                String json = cursor.getString(cursor.getColumnIndex("questions"));
                // A NULL column, as in rows that predate the added column, and an empty string
                // both give an empty list, so getList never returns null questions.
                if (!TextUtils.isEmpty(json)) {
                    Type typeToken = new TypeToken<List<HomeWork.WorkBean.QuestionsBean>>() {
                    }.getType();
                    // Gson builds an ArrayList for a List type, the type setQuestions takes.
                    workDetail.setQuestions(new Gson().fromJson(json, typeToken));
                } else {
                    workDetail.setQuestions(new ArrayList<HomeWork.WorkBean.QuestionsBean>());
                }
                list.add(workDetail);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * desc 批量更新
     *
     * @param list    作业详情列表
     * @param id      作业id
     * @param classId 班级id
     */
    public void insertOrUpdatet(List<WorkDetailOutput.WorkDetail> list, String id, String classId) {
        if (sqLiteDatabase == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (classId == null) {
            classId = "";
        }
        synchronized (sqLiteDatabase) {
            //开启事务
            sqLiteDatabase.beginTransaction();
            try {
            // id and classId come from the parameters, not the beans, so every row in the list is
            // filed under the same homework and class and is told apart only by iStuId.
            for (WorkDetailOutput.WorkDetail bean : list) {
                // getWorkDetail takes the same lock again on this thread, which is allowed.
                WorkDetailOutput.WorkDetail existing = getWorkDetail(id, bean.getIStuId(), classId);
                String sql = null;

                // Null questions are stored as "", which getList and getWorkDetail read back as an
                // empty list.
                String questionsJson = bean.getQuestions() == null ? "" : (new Gson().toJson(bean.getQuestions()));
                //如果已存在，先删除旧记录
                if (existing.getId() != null && !"".equals(existing.getId())) {
                    // The delete uses the same key as the lookup: homework id, class id and the
                    // int iStuId. iStuId is joined into the SQL text, while the other two are
                    // bound.
                    sql = "delete from WorkDetail where _id = ? and iStuId = " + bean.getIStuId() + " and classId = ?";
                    sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(id), classId});
                }
                // The twelve values are positional, so their order must match the table's columns;
                // classId, taken from the parameter, is the sixth. String.valueOf stores a null
                // string field as the text "null".
                sql = "insert into WorkDetail values(?,?,?,?,?,?,?,?,?,?,?,?)";
                sqLiteDatabase.execSQL(sql, new Object[]{
                        String.valueOf(id), bean.getIStuId(), bean.getIUploadTime(), bean.getIScore(),
                        String.valueOf(bean.getSAudiofileId()), classId, String.valueOf(bean.getSClassName()), String.valueOf(bean.getSStuName()),
                        bean.getINo(), bean.getPraise(), String.valueOf(bean.getStuTaskId()), questionsJson
                });

                // Logs only the insert statement with its placeholders, not the values.
                Log.v("bbbb",sql);
            }

            //设置事务完成
            sqLiteDatabase.setTransactionSuccessful();
            } finally {
            //结束事务
            sqLiteDatabase.endTransaction();
            }
        }
    }

    public WorkDetailOutput.WorkDetail getWorkDetail(String id, int iStuid, String classId) {
        // When nothing matches, the object comes back as constructed, and insertOrUpdatet reads a
        // null or empty getId() as "no row". classId is bound through String.valueOf, so a null
        // would search for the text "null"; insertOrUpdatet passes "" in its place.
        WorkDetailOutput.WorkDetail workDetail = new WorkDetailOutput.WorkDetail();
        if (sqLiteDatabase == null) {
            return workDetail;
        }
        synchronized (sqLiteDatabase) {
            String sql = "select * from WorkDetail where _id = ? and classId = ? and iStuId = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(classId), String.valueOf(iStuid)});    //执行查询
            while (cursor.moveToNext()) {
                workDetail.setId(cursor.getString(cursor.getColumnIndex("_id")));
                workDetail.setIStuId(cursor.getInt(cursor.getColumnIndex("iStuId")));
                workDetail.setIUploadTime(cursor.getInt(cursor.getColumnIndex("iUploadTime")));
                workDetail.setIScore(cursor.getInt(cursor.getColumnIndex("iScore")));
                workDetail.setSAudiofileId(cursor.getString(cursor.getColumnIndex("sAudiofileId")));
                workDetail.setSClassName(cursor.getString(cursor.getColumnIndex("sClassName")));
                workDetail.setSStuName(cursor.getString(cursor.getColumnIndex("sStuName")));
                workDetail.setINo(cursor.getInt(cursor.getColumnIndex("iNo")));
                workDetail.setPraise(cursor.getInt(cursor.getColumnIndex("praise")));
                workDetail.setStuTaskId(cursor.getString(cursor.getColumnIndex("stuTaskId")));

                // Unlike getList, a NULL questions column leaves questions unset here; only an
                // empty string becomes an empty list.
                if (!cursor.isNull(cursor.getColumnIndex("questions"))) {
                    String json = cursor.getString(cursor.getColumnIndex("questions"));
                    Type typeToken = new TypeToken<List<HomeWork.WorkBean.QuestionsBean>>() {
                    }.getType();
                    if (TextUtils.isEmpty(json)) {
                        workDetail.setQuestions(new ArrayList<HomeWork.WorkBean.QuestionsBean>());
                    } else {
                        workDetail.setQuestions(new Gson().fromJson(json, typeToken));
                    }
                }
            }
            cursor.close();
            return workDetail;
        }
    }

}
