package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.GetTeacherClassReq;
import com.velrotro.oetteacher.model.net.GetWorkDetailReq;
import com.velrotro.oetteacher.model.net.PraiseReq;
import com.velrotro.oetteacher.model.net.RedoStuTaskReq;

/**
 * Work detail, class list, redo and praise requests.
 */
public class WorkDetailRepository {


    /**
     * 获取作业详情
     *
     * @param context         context
     * @param tutorialId      作业id
     * @param iXStudentId     学生id
     * @param page            页号,从1开始
     * @param getWorkReplyCallBack 回调
     */
    public void getWorkDetail(Context context, String tutorialId, String iXStudentId, int page, RequestCallBack.GetWorkDetailCallBack getWorkReplyCallBack) {
        GetWorkDetailReq.getWorkDetail(context, tutorialId, iXStudentId, page, getWorkReplyCallBack);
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
     * 指定重做作业
     *
     * @param taskId         作业id
     * @param sid        学生id
     * @param commonCallBack 回调
     */
    public void redo(Context context, String taskId, int sid, RequestCallBack.CommonCallBack commonCallBack) {
        // taskId and sid are forwarded unchanged; the outcome arrives through commonCallBack.
        RedoStuTaskReq.redo(context, taskId, sid, commonCallBack);
    }

    /**
     * 点赞
     *
     * @param taskId   作业id
     * @param sid  学生id
     * @param modle 回调
     */
    public void praise(Context context, String taskId, int sid, NetBack.Modle modle) {
        // Unlike redo, praise reports through a raw NetBack.Modle rather than a RequestCallBack.
        PraiseReq.praise(context, taskId, sid, modle);
    }
}
