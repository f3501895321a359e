/*
 * Supplies a ranking screen with the teacher's classes and a ranking list from the server, plus
 * the books stored locally. Network results come back through callbacks, while the local book list
 * is read synchronously from the database.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.GetRankListReq;
import com.velrotro.oetteacher.model.net.GetTeacherClassReq;

import java.util.List;

public class RankRepository {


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
     * 获取排行榜
     *
     * @param context      context
     * @param appChannelId 书籍id
     * @param teacherClassCallBack 回调
     */
    public void getRankRequest(Context context, int appChannelId, String orderByState, boolean isSelf, int timestamp, RequestCallBack.GetRankListCallBack teacherClassCallBack) {
        // Passes the channel id, order key, self flag and timestamp to the request unchanged; the
        // ranking arrives through the callback.
        GetRankListReq.getRankListReq(context, appChannelId, orderByState, isSelf, timestamp, teacherClassCallBack);
    }


    /**
     * 获取本地存在的书籍的列表
     *
     * @return 书籍的列表
     */
    public List<Book> getBookList() {
        // Books are returned as stored, with no download state computed.
        return DBUtil.getBookDaoService().queryAll();
    }
}
