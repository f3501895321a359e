package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.ApproveApplyReq;
import com.velrotro.oetteacher.model.net.DeleteScheduleReq;
import com.velrotro.oetteacher.model.net.GetScheduleReq;

/**
 * Schedule list, deletion and apply approval requests, each answered through its callback.
 */
public class ScheduleRepository {

    /**
     * 获取申请列表
     *
     * @param context context
     * @param getWorkReplyCallBack 回调
     */
    public void getSchedule(Context context, RequestCallBack.GetScheduleCallBack getWorkReplyCallBack) {
        GetScheduleReq.getSchedule(context, getWorkReplyCallBack);
    }

    /**
     * 删除日程
     *
     * @param context
     * @param action
     * @param sid
     * @param positon
     * @param deleteScheduleCallBack
     */
    public void deleteSchedule(Context context, int action, String sid, int positon, RequestCallBack.DeleteScheduleCallBack deleteScheduleCallBack) {
        // positon is only forwarded to the request; this class does not use it.
        DeleteScheduleReq.deleteSchedule(context,action,sid,positon,deleteScheduleCallBack);
    }

    /**
     * 接受申请
     *
     * @param context
     * @param userId
     * @param action
     * @param approveApplyCallBack
     */
    public void approveApply(Context context, int userId, String action, int positon, RequestCallBack.ApproveApplyCallBack approveApplyCallBack) {
        // action is a String here, while deleteSchedule takes an int action.
        ApproveApplyReq.approveApply(context,userId,action,positon,approveApplyCallBack);

    }


}
