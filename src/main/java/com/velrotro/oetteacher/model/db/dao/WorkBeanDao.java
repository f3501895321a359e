/*
 * Reads and writes cached homework rows in the WorkBean table of a per-user database whose name
 * and path come from the stored account, school and user ids. The constructor adds the iType and
 * questions columns. insertOrUpdatet replaces each row by deleting and then inserting inside one
 * transaction, and it uses getWorkBeanById to find existing rows; getList and getWorkBeanById turn
 * rows back into beans. Nested objects are stored as JSON text and sQuestInfo as Base64, encoded
 * on write and decoded on read. getCount, getList, getWorkBeanById and insertOrUpdatet all lock on
 * the shared sqLiteDatabase object.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkBeanDao extends BaseDao {

    public WorkBeanDao(Context context) {
        super(context, MainDBHelperBase.getDatabaseName(AppConfig.get("user_account", "")), MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)), DBType.main);
        // Each ALTER runs on every construction. Once the column exists, SQLite rejects the
        // statement and the exception is caught, so the column is added only the first time. iType
        // and questions are appended to the end of the column list, which is why they are the last
        // two values in the insert below.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE WorkBean ADD iType integer");//更新表结构
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqLiteDatabase.execSQL("ALTER TABLE WorkBean ADD questions varchar");//更新表结构
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCreateSQL() {
        return null;
    }

    /**
     * 获取行数
     *
     * @return 行数
     */
    public int getCount() {
        // A missing database reads as 0 rows; otherwise count(*) yields a single row, so the loop
        // below runs once.
        if (sqLiteDatabase == null) {
            return 0;
        }
        int count = 0;
        //查询行数
        synchronized (sqLiteDatabase) {
            Cursor cursor = sqLiteDatabase.rawQuery("select count(*) from WorkBean", null);    //执行查询
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;
        }
    }

    /**
     * desc  查询列表
     *
     * @param iPage 页码，每页20条
     * @return 作业列表
     */
    public List<HomeWork.WorkBean> getList(int iPage) {
        List<HomeWork.WorkBean> list = new ArrayList<>();
        if (sqLiteDatabase == null) {
            return list;
        }
        synchronized (sqLiteDatabase) {
            HomeWork.WorkBean bean;
            // Pages start at 1 and hold 20 rows: page 1 gives offset 0 and page 3 gives offset 40.
            // SQLite's "limit offset,count" form then returns rows 41 to 60, ordered by latest end
            // time with ties broken by latest create time.
            int iStartNo = (iPage - 1) * 20;
            String sql = "select * from WorkBean order by iEndTime desc,iCreateTime desc" + " limit " + iStartNo + ",20";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);    //执行查询
            while (cursor.moveToNext()) {
                bean = new HomeWork.WorkBean();
                bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                bean.setiBookId(cursor.getInt(cursor.getColumnIndex("iBookId")));
                bean.setiTchId(cursor.getInt(cursor.getColumnIndex("iTchId")));
                bean.setiQuestId(cursor.getInt(cursor.getColumnIndex("iQuestId")));
                bean.setsTaskId(cursor.getString(cursor.getColumnIndex("sTaskId")));
                bean.setiState(cursor.getInt(cursor.getColumnIndex("iState")));
                bean.setiCreateTime(cursor.getInt(cursor.getColumnIndex("iCreateTime")));
                bean.setiEndTime(cursor.getInt(cursor.getColumnIndex("iEndTime")));
                bean.setiDoState(cursor.getInt(cursor.getColumnIndex("iDoState")));
                // doinfo, aClassId and questions hold the JSON text that insertOrUpdatet writes,
                // read back through JsonUtil.fromUrlDecodeJson and listFromUrlDecodeJson; each
                // TypeToken keeps the list element type for the generic parse.
                bean.setDoinfo(JsonUtil.fromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("doinfo")), HomeWork.WorkBean.DoInfoBean.class));
                Type type = new TypeToken<List<TeacherClass>>() {
                }.getType();
                bean.setaClassId(JsonUtil.listFromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("aClassId")), type));
                // If the sQuestInfo column is NULL or not valid Base64, the exception is caught
                // here; sQuestInfo stays unset but the row is still added to the list.
                try {
                    String temp = cursor.getString(cursor.getColumnIndex("sQuestInfo"));
                    bean.setsQuestInfo(new String(Base64.decode(temp.getBytes(), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setRemainTime(cursor.getString(cursor.getColumnIndex("remainTime")));
                bean.setiTime(cursor.getInt(cursor.getColumnIndex("iTime")));
                bean.setiPassScore(cursor.getInt(cursor.getColumnIndex("iPassScore")));
                bean.setiType(cursor.getInt(cursor.getColumnIndex("iType")));
                Type type1 = new TypeToken<List<HomeWork.WorkBean.QuestionsBean>>() {
                }.getType();
                bean.setQuestions(JsonUtil.listFromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("questions")), type1));
                list.add(bean);
            }

            cursor.close();
            return list;
        }
    }

    /**
     * desc
     * 清空表
     */
    public void clear() {
        // Removes every row but keeps the table; without a database it does nothing.
        if (sqLiteDatabase != null) {
            sqLiteDatabase.execSQL("delete from WorkBean");
        }
    }

    public HomeWork.WorkBean getWorkBeanById(String id) {
        // When no row matches, the bean comes back as constructed, untouched by the cursor, and
        // insertOrUpdatet reads a null or empty getId() as "no row". If several rows shared the
        // _id, the last one read would fill the bean.
        HomeWork.WorkBean bean = new HomeWork.WorkBean();
        if (sqLiteDatabase == null) {
            return bean;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = sqLiteDatabase.query("WorkBean", null, "_id = ?", new String[]{id},
                    null, null, null, null);    //执行查询
            while (cursor.moveToNext()) {
                bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                bean.setiBookId(cursor.getInt(cursor.getColumnIndex("iBookId")));
                bean.setiTchId(cursor.getInt(cursor.getColumnIndex("iTchId")));
                bean.setiQuestId(cursor.getInt(cursor.getColumnIndex("iQuestId")));
                bean.setsTaskId(cursor.getString(cursor.getColumnIndex("sTaskId")));
                bean.setiState(cursor.getInt(cursor.getColumnIndex("iState")));
                bean.setiCreateTime(cursor.getInt(cursor.getColumnIndex("iCreateTime")));
                bean.setiEndTime(cursor.getInt(cursor.getColumnIndex("iEndTime")));
                bean.setiDoState(cursor.getInt(cursor.getColumnIndex("iDoState")));
                bean.setDoinfo(JsonUtil.fromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("doinfo")), HomeWork.WorkBean.DoInfoBean.class));
                Type type = new TypeToken<List<TeacherClass>>() {
                }.getType();
                bean.setaClassId(JsonUtil.listFromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("aClassId")), type));
                try {
                    String temp = cursor.getString(cursor.getColumnIndex("sQuestInfo"));
                    bean.setsQuestInfo(new String(Base64.decode(temp.getBytes(), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setRemainTime(cursor.getString(cursor.getColumnIndex("remainTime")));
                bean.setiTime(cursor.getInt(cursor.getColumnIndex("iTime")));
                bean.setiPassScore(cursor.getInt(cursor.getColumnIndex("iPassScore")));
                bean.setiType(cursor.getInt(cursor.getColumnIndex("iType")));
                Type type1 = new TypeToken<List<HomeWork.WorkBean.QuestionsBean>>() {
                }.getType();
                bean.setQuestions(JsonUtil.listFromUrlDecodeJson(cursor.getString(cursor.getColumnIndex("questions")), type1));
            }

            cursor.close();
            return bean;
        }
    }

    /**
     * desc 批量更新
     *
     * @param list 作业列表
     */
    public void insertOrUpdatet(List<HomeWork.WorkBean> list) {
        if (sqLiteDatabase == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        synchronized (sqLiteDatabase) {
            //开启事务
            sqLiteDatabase.beginTransaction();
            try {
            for (HomeWork.WorkBean bean : list) {
                // The lookup runs on the same connection inside the open transaction, so it sees
                // rows inserted earlier in this loop. If the list holds id "7" twice, the second
                // pass deletes the first pass's row, and the later bean is the one that stays.
                // Re-entering synchronized on the same thread is allowed.
                HomeWork.WorkBean sc = getWorkBeanById(bean.getId());
                String questinfo = bean.getsQuestInfo();
                String sql = null;
                //如果已存在，先删除旧记录
                if (sc.getId() != null && !"".equals(sc.getId())) {
                    sql = "delete from WorkBean where _id = ?";
                    sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(bean.getId())});
                    XHLog.d("xqf","sql:"+sql);
                }
                // The insert names no columns, so the 17 values must follow the table's column
                // order. String.valueOf turns a null object into the text "null", so a null id or
                // sTaskId is stored as that text. questinfo must be non-null, because getBytes is
                // called on it and the resulting exception would roll back the batch.
                sql = "insert into WorkBean values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                sqLiteDatabase.execSQL(sql, new Object[]{
                        String.valueOf(bean.getId()), bean.getiBookId(), bean.getiTchId(), bean.getiQuestId(),
                        String.valueOf(bean.getsTaskId()), String.valueOf(bean.getiState()), String.valueOf(bean.getiCreateTime()), String.valueOf(bean.getiEndTime()),
                        bean.getiDoState(), String.valueOf(JsonUtil.toJson(bean.getDoinfo())), String.valueOf(JsonUtil.toJson(bean.getaClassId())),
                        Base64.encodeToString(questinfo.getBytes(), Base64.DEFAULT), String.valueOf(bean.getRemainTime()), bean.getiTime(),
                        bean.getiPassScore(),
                        bean.getiType(),
                        String.valueOf(JsonUtil.toJson(bean.getQuestions()))
                });
            }

            //设置事务完成
            sqLiteDatabase.setTransactionSuccessful();
            } finally {
            //结束事务
            sqLiteDatabase.endTransaction();
            }
        }
    }

    private String change(String s) {
        return s.replace("'", "'");
    }

    /**
     * Removes every homework row that shares this task id, whatever its _id. A null argument
     * becomes the text "null" and matches only rows stored with that text.
     */
    public void delete(String sTaskId) {
        String sql = "delete from WorkBean where sTaskId = ?";
        if (sqLiteDatabase != null) {
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(sTaskId)});
        }
    }
}
