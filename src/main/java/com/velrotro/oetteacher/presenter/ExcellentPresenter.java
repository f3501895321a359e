/*
 * Fetches detail data for a given student id and audio id through ExcellentDetailReq and hands the
 * ShowOutput to the view, with a loading dialog open around the request. convertList separately
 * maps ShowOutput.Show items onto WorkDetailOutput.WorkDetail objects. The view is cast to Context
 * and Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IExcellentView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.output.ShowOutput;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.model.net.ExcellentDetailReq;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

public class ExcellentPresenter extends BasePresenter<IExcellentView> {

    public void getExcellentDetail(String stuId, String audioId) {
        mView.showLoadDialog();
        // The result or error arrives in callback, which closes the dialog opened here.
        ExcellentDetailReq.getExcellentDetail((Context) mView, stuId, audioId, callback);
    }

    private NetBack.Modle<ShowOutput> callback = new NetBack.Modle<ShowOutput>() {
        @Override
        public void onSucess(ShowOutput showOutput) {
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.refreshList(showOutput);
            }
        }

        @Override
        public void onErro(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // Status -1 only closes the dialog; any other code goes to TipDialogHelper, with a
            // toast of the message and code when it returns false.
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };

    /**
     * Returns a new list in input order, one WorkDetail per Show with ten fields copied across.
     * Null or empty input gives an empty list rather than null. Any WorkDetail field not set here
     * keeps its default.
     */
    public List<WorkDetailOutput.WorkDetail> convertList(List<ShowOutput.Show> modles) {
        List<WorkDetailOutput.WorkDetail> list = new ArrayList<>();
        if (modles == null || modles.size() == 0) {
            return list;
        }
        for (ShowOutput.Show s : modles) {
            WorkDetailOutput.WorkDetail m = new WorkDetailOutput.WorkDetail();
            m.setQuestions(s.getQuestions());
            m.setINo(s.getiNo());
            m.setIScore(s.getiScore());
            m.setIStuId(s.getiStuId());
            m.setIUploadTime(s.getiUploadTime());
            m.setPraise(s.getPraise());
            m.setSAudiofileId(s.getsAudiofileId());
            m.setSClassName(s.getsClassName());
            m.setSStuName(s.getsStuName());
            m.setStuTaskId(s.getStuTaskId());
            list.add(m);
        }
        return list;
    }
}
