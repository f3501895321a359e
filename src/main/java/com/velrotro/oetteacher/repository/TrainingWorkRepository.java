package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.GetStudentLevelReq;
import com.velrotro.oetteacher.model.net.PushWorkReq;

/**
 * Student level lookup and test work push.
 */
public class TrainingWorkRepository {

    /**
     * 获取学生的信息（level 和 weakInfo）
     *
     * @param context       context
     * @param levelCallBack 回调
     */
    public void getStudentLevel(Context context, RequestCallBack.GetStudentLevelCallBack levelCallBack) {
        GetStudentLevelReq.getStudentLevel(context, levelCallBack);
    }

    /**
     * 推送测试作业
     *
     * @param context            context
     * @param classId            班级id
     * @param iQBankId           题库id
     * @param correctStudentIds  学生id列表
     * @param questionCount      题目数量
     * @param pushTestCallBack 回调
     */
    public void pushTestWOrk(Context context, int classId, int iQBankId, String correctStudentIds, int questionCount, RequestCallBack.PushWorkCallBack pushTestCallBack) {
        // groupId is fixed at 1, so this is pushWork with the group preset. All other values are
        // forwarded unchanged.
        int groupId = 1;
        PushWorkReq.pushWork(context, classId, iQBankId, correctStudentIds, groupId, questionCount, pushTestCallBack);
    }
}
