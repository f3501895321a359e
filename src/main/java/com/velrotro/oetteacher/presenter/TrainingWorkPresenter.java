/*
 * Loads student levels and pushes training work through TrainingWorkRepository, sending results to
 * an ITrainingWorkView. Failures from either request show a tip dialog for the error code, falling
 * back to a toast with the message and code. The view is cast to Activity and Context, so it must
 * be an Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.ITrainingWorkView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.StudentLevel;
import com.velrotro.oetteacher.repository.TrainingWorkRepository;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class TrainingWorkPresenter extends BasePresenter<ITrainingWorkView> {

    private Context context;
    private TrainingWorkRepository repository;


    public TrainingWorkPresenter(Context context){
        this.context = context;
        repository = new TrainingWorkRepository();
    }

    public void getLevelList(){
        repository.getStudentLevel(context,levelCallBack);
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * getLevelList can be called.
     */
    private RequestCallBack.GetStudentLevelCallBack levelCallBack = new RequestCallBack.GetStudentLevelCallBack() {
        @Override
        public void success(List<StudentLevel> levels) {
            if(null!=mView){
                mView.refreshLevelSelect(levels);
            }
        }

        @Override
        public void failed(int code, String error) {
            if(null==mView){
                return;
            }
            // showTipDialog returns whether it handled the code; the toast appears only when it
            // did not.
            boolean b = TipDialogHelper.showTipDialog((Activity) mView,code,null,null,null);
            if(!b){
                VToast.showShort(error+"，错误码："+code);
            }
        }
    };

    private RequestCallBack.PushWorkCallBack pushWorkCallBack = new RequestCallBack.PushWorkCallBack() {
        @Override
        public void success() {
        }

        @Override
        public void failed(int code, String error) {
            if(null==mView){
                return;
            }
            boolean b = TipDialogHelper.showTipDialog((Activity) mView,code,null,null,null);
            if(!b){
                VToast.showShort(error+"，错误码："+code);
            }
        }
    };

    /**
     * The level argument is not sent; a fixed 2 is passed instead. The day value is converted from
     * milliseconds to seconds, so 86400000 becomes 86400.
     */
    public void pushWork(int level, long day,int iClassId) {
        //备注：level暂时忽略
        repository.pushTestWOrk((Context) mView,2,(int)(day/1000),"",iClassId,pushWorkCallBack);
    }

    /**
     * Passes the end-time options from CommonUtil straight to the view, and only if a view is
     * attached.
     */
    public void getEndTime() {
        List<EndTime> fourEndTime = CommonUtil.getEndTimes();
        if(null!=mView){
            mView.refreshDaySelect(fourEndTime);
        }
    }

    public void initData(Intent intent) {

    }
}
