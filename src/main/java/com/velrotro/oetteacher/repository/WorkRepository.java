/*
 * Loads a class's homework list and deletes homework through network requests, and reads the
 * locally stored books from the database. The list arrives through a NetBack.Modle typed to
 * HomeWork, deletion results arrive through their own callback, and the book list is returned
 * directly.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.DeleteWorkReq;
import com.velrotro.oetteacher.model.net.GetTaskPage;

import java.util.List;

public class WorkRepository {

    /**
     * 获取作业列表
     *
     * @param context       context
     * @param classId       班级id
     * @param getWorkModle 回调
     */
    public void getWorkList(Context context, int classId, NetBack.Modle<HomeWork> getWorkModle) {
        // The class id is forwarded unchanged; the HomeWork result comes only through
        // getWorkModle.
        GetTaskPage.getTaskPage(context, classId, getWorkModle);
    }


    /**
     * 删除作业
     *
     * @param context            context
     * @param tutorialTaskId     作业id
     * @param deleteWorkCallBack 回调
     */
    public void deleteWork(Context context, String tutorialTaskId, RequestCallBack.DeleteWorkCallBack deleteWorkCallBack) {
        // The homework id is passed as a string exactly as received.
        DeleteWorkReq.deleteWork(context, tutorialTaskId, deleteWorkCallBack);
    }

    /**
     * 获取本地存在的书籍的列表
     *
     * @return 书籍的列表
     */
    public List<Book> getBookList() {
        // Returns every stored book, read synchronously, without setting download states.
        return DBUtil.getBookDaoService().queryAll();
    }
}
