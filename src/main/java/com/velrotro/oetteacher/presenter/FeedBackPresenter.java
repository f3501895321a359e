/*
 * Submits feedback text and loads the feedback history through FeedBackRepository, using the
 * Context passed to the constructor for the requests. A successful submission reports its state to
 * the view and then reloads the history. No loading dialog is used. Failures show a tip dialog or
 * an error toast, which needs mView to be an Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IFeedBackView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;
import com.velrotro.oetteacher.repository.FeedBackRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPresenter extends BasePresenter<IFeedBackView> {

    private FeedBackRepository feedBackRepository;
    private Context context;

    public FeedBackPresenter(Context context) {
        this.context = context;
        feedBackRepository = new FeedBackRepository();
    }

    public void submitFeedback(String content) {
        // Only null or exactly empty text is rejected; text made only of spaces is sent.
        if (content == null || "".equals(content)) {
            if (mView != null) {
                mView.showToast("意见与反馈不能为空，请输入后提交");
            }
            return;
        }

        // The request uses the stored context, not mView.
        feedBackRepository.submitFeedback(context, content, submitFeedbackCallBack);
    }

    private RequestCallBack.SubmitFeedbackCallBack submitFeedbackCallBack = new RequestCallBack.SubmitFeedbackCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                mView.showSubmitState("提交反馈信息成功");
                getFeedBackList();
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            // Status -1 is dropped silently; any other code goes to TipDialogHelper and falls back
            // to a toast with the message and code when it returns false.
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };

    public void getFeedBackList() {
        if (mView != null) {
            // The view is cleared with an empty list before the request, so after a failure it
            // stays empty instead of showing the old entries.
            mView.refreshList(new ArrayList<FeedBack>());
        }
        feedBackRepository.getFeedBackListRequest(context, feedBackListCallBack);
    }


    private RequestCallBack.GetFeedBackListCallBack feedBackListCallBack = new RequestCallBack.GetFeedBackListCallBack() {


        @Override
        public void success(List<FeedBack> list) {
            if (mView != null) {
                mView.refreshList(list);
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };
}
