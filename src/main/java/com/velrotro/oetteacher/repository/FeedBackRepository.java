/*
 * Delegates feedback work to two network requests: submitting a feedback text and fetching the
 * list of earlier feedback. Neither method returns data; each result arrives through the supplied
 * callback.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.GetFeedbackListReq;
import com.velrotro.oetteacher.model.net.SubmitFeedbackReq;

public class FeedBackRepository {

    /**
     * 提交意见
     *
     * @param context          context
     * @param feedBackContact  意见 内容
     * @param submitFeedbackCallBack 回调
     */
    public void submitFeedback(Context context, String feedBackContact, RequestCallBack.SubmitFeedbackCallBack submitFeedbackCallBack) {
        // The text is sent as given, with no local empty or length check.
        SubmitFeedbackReq.submitFeedback(context, feedBackContact, submitFeedbackCallBack);
    }


    /**
     * 获取意见列表
     *
     * @param context             context
     * @param getFeedBackListCallBack 回调
     */
    public void getFeedBackListRequest(Context context, RequestCallBack.GetFeedBackListCallBack getFeedBackListCallBack) {
        // The list comes only through the callback's result.
        GetFeedbackListReq.getFeedBackList(context, getFeedBackListCallBack);
    }

}
