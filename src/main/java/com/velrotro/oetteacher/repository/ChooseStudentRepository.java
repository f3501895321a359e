package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.AddStudentToClassReq;
import com.velrotro.oetteacher.model.net.GetClassStudentListReq;

/**
 * Thin wrapper over class roster requests. Results arrive only through the callbacks.
 */
public class ChooseStudentRepository {
    /**
     * 获取学生列表
     *
     * @param context
     * @param classId
     * @param getStuCache
     * @param resultCallBack
     */
    public void getStudentList(Context context, String classId, boolean getStuCache, RequestCallBack.GetStudentListCallBack resultCallBack) {
        // getStuCache is forwarded unchanged to GetClassStudentListReq.
        GetClassStudentListReq.getStudentList(context, classId, getStuCache, resultCallBack);// 获取学生列表
    }

    /**
     * 添加学生
     *
     * @param context
     * @param classId
     * @param sIds
     * @param commonCallBack
     */
    public void addStudentToClass(Context context, String classId, String sIds, RequestCallBack.CommonCallBack commonCallBack) {
        AddStudentToClassReq.addStuToClass(context, classId, sIds, commonCallBack);
    }

}
