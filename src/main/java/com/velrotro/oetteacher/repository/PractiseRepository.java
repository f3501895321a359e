/*
 * Gathers what a practice view needs. From the server it fetches the queryable time range, the
 * teacher's classes and a practice ranking list; from the local database it reads the stored
 * books. The network methods deliver results through callbacks, while getBookList reads the
 * database synchronously.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.GetPractiseListReq;
import com.velrotro.oetteacher.model.net.GetTeacherClassReq;
import com.velrotro.oetteacher.model.net.GetTimeRangeReq;

import java.util.List;

public class PractiseRepository {

    /**
     * 获取可查询的时间范围
     *
     * @param context           context
     * @param getTimeRangeCallBack 回调
     */
    public void getTimeRange(Context context, RequestCallBack.GetTimeRangeCallBack getTimeRangeCallBack) {
        GetTimeRangeReq.getTimeRange(context, getTimeRangeCallBack);
    }

    /**
     * 获取班级列表
     *
     * @param context      context
     * @param teacherClassCallBack 回调
     */
    public void getTeacherClass(Context context, RequestCallBack.GetTeacherClassCallBack teacherClassCallBack) {
        GetTeacherClassReq.getTeacherClass(context, teacherClassCallBack);
    }


    /**
     * 获取自测排行
     *
     * @param context         context
     * @param bankId          书籍id
     * @param orderBy         排序方式
     * @param getRankCallBack 回调
     */
    public void getSelfPractiseList(Context context, int bankId, String orderBy, int type, boolean hasOld, RequestCallBack.GetPractiseListCallBack getRankCallBack) {
        // bankId, orderBy, type and hasOld are passed unchanged to the request; the list arrives
        // through getRankCallBack.
        GetPractiseListReq.getPractiseList(context, bankId, orderBy, type, hasOld, getRankCallBack);
    }


    /**
     * 获取书籍的列表
     *
     * @return 书籍的列表
     */
    public List<Book> getBookList() {
        // Returns all stored books without setting any download state on them.
        List<Book> bookList = DBUtil.getBookDaoService().queryAll();
        return bookList;
    }
}
