/*
 * Forwards class-detail operations to the matching network requests: loading a class's students
 * and removing one student. Results come back only through the supplied callbacks.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.DeleteStudentReq;
import com.velrotro.oetteacher.model.net.GetClassStudentListReq;

public class ClassDetailRepository {


    /**
     * 获取学生列表
     *
     * @param context
     * @param classId
     * @param getStuCache
     * @param resultCallBack
     */
    public void getStudentList(Context context, String classId, boolean getStuCache, RequestCallBack.GetStudentListCallBack resultCallBack) {
        // The getStuCache flag is passed to the request unchanged.
        GetClassStudentListReq.getStudentList(context, classId, getStuCache, resultCallBack);// 获取学生列表
    }
    /**
     * 移除学生
     *
     * @param sid
     */
    public void deleteStudent(final Context context, String classId, final int sid, RequestCallBack.RequestCallback callback) {
        // classId and sid are forwarded as given; the outcome arrives through callback.
        DeleteStudentReq.deleteStudent(context, classId, sid,callback);// 移除学生
    }
}
