/*
 * Backs a class settings screen: it shows a class passed in an Intent, loads and saves the class's
 * minimum self-practice score, and opens or closes enrolment. teacherClass supplies the class id
 * for each request. lockOrUnlock remembers the last requested action so the shared callback knows
 * which state to apply. In iLock, 1 means enrolment is open and 2 means closed, matching both the
 * startup display and what a successful lock or unlock writes back.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.inteface.ISettingClassView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.net.GetClsLimitScoreReq;
import com.velrotro.oetteacher.repository.SettingClassRepository;
import com.velrotro.oetteacher.util.VToast;

public class SettingClassPresenter extends BasePresenter<ISettingClassView> {
    private TeacherClass teacherClass;
    private SettingClassRepository repository;
    private boolean lockOrUnlock;

    public SettingClassPresenter() {
        repository = new SettingClassRepository();
    }

    /**
     * Reads the class from the "TeacherClass" extra. With a null intent, teacherClass must already
     * be set through setTeacherClass, because the score request reads its class id.
     */
    public void initView(Intent intent) {
        if(mView == null)
            return;
        if (intent != null) {
            teacherClass = (TeacherClass) intent.getSerializableExtra("TeacherClass");
            mView.setClassName(teacherClass.getsClassName(),teacherClass.isClazz());
            // iLock 1 shows enrolment open with the toggle checked. Any other value shows it
            // closed and unchecked.
            if (teacherClass.getiLock() == 1){
                mView.setClassState("报名开放中");
                mView.setToggleButtonChecked(true);
            }
            else{
                mView.setClassState("报名已关闭");
                mView.setToggleButtonChecked(false);
            }
        }
        mView.showLoadDialog();
        repository.getClsLimitScore((Context) mView, teacherClass.getsClassId(), new NetBack.Modle<GetClsLimitScoreReq.ClsLimitScore>() {
            @Override
            public void onSucess(GetClsLimitScoreReq.ClsLimitScore modle) {
                if(mView == null)
                    return;
                mView.dismissLoadDialog();
                int score ;
                try {
                    // Any failure here, such as a non-numeric string like "abc", gives the default
                    // score of 60.
                    score = Integer.parseInt(modle.getiLimitScore());
                } catch (Exception e) {
                    e.printStackTrace();
                    score = 60;
                }
                mView.show(score);
            }

            @Override
            public void onErro(int code, String msg) {
                if(mView == null)
                    return;
                mView.dismissLoadDialog();
                if (-1 == code)
                    return;
                if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                    VToast.showShort(msg + "，错误码：" + code);
                int score ;
                // After a failed request, the score comes from AppConfig under the class id,
                // defaulting to "60", and unparsable text again gives 60.
                String temScore = AppConfig.get(teacherClass.getsClassId(),"60");
                try {
                    score = Integer.parseInt(temScore);
                } catch (Exception e) {
                    e.printStackTrace();
                    score = 60;
                }
                mView.show(score);
            }
        });
    }

    /**
     * score is final so the success toast can report the value that was sent.
     */
    public void set(final int score){
        if(mView == null)
            return;
        mView.showLoadDialog();
        repository.setClsLimitScore((Context) mView, teacherClass.getsClassId(), score, new NetBack.Modle() {
            @Override
            public void onSucess(Object o) {
                if(mView == null)
                    return;
                mView.dismissLoadDialog();
                VToast.showShort("自练最低分数成功设置为"+ score + "分");
            }

            @Override
            public void onErro(int code, String msg) {
                if(mView == null)
                    return;
                mView.dismissLoadDialog();
                if (-1 == code)
                    return;
                if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                    VToast.showShort(msg + "，错误码：" + code);
            }
        });
    }

    public void lockOrUnlockClass(boolean lockOrUnlock) {
        this.lockOrUnlock = lockOrUnlock;
        // true (lock) sends 1 and false (unlock) sends 2.
        repository.lockOrUnlockClass((Context) mView,teacherClass.getsClassId(),lockOrUnlock? 1 : 2, lockOrUnlockClassCallBack);
    }

    private RequestCallBack.LockOrUnlockClassCallBack lockOrUnlockClassCallBack = new RequestCallBack.LockOrUnlockClassCallBack() {
        @Override
        public void success() {
            if(mView != null){
                if(lockOrUnlock){
                    mView.showToast("锁定班级成功");
                    // A successful lock stores iLock 2, which initView reads as closed.
                    teacherClass.setiLock(2);
                    mView.setClassState("报名已关闭");
                }
                else{
                    mView.showToast("解锁班级成功");
                    // A successful unlock stores iLock 1, which initView reads as open.
                    teacherClass.setiLock(1);
                    mView.setClassState("报名开放中");
                }
                mView.lockOrUnlockClassSuccess();
            }
        }

        @Override
        public void failed(int code, String msg) {
            if(mView == null)
                return;
            mView.dismissLoadDialog();
            if (-1 == code)
                return;
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                VToast.showShort(msg + "，错误码：" + code);
            // A checked toggle means open, so after a failed lock (true) it goes back to checked,
            // and after a failed unlock back to unchecked.
            if(lockOrUnlock){
                mView.setToggleButtonChecked(true);
            }
            else{
                mView.setToggleButtonChecked(false);
            }
        }
    };

    public TeacherClass getTeacherClass() {
        return teacherClass;
    }

    public void setTeacherClass(TeacherClass teacherClass) {
        this.teacherClass = teacherClass;
    }
}
