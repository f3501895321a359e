/*
 * Validates the class name and description typed into the view, then asks CreateClassRepository to
 * create the class under the stored school id. On success it posts a CreateClassEvent so class
 * lists refresh, then closes the screen. On failure it closes the loading dialog and shows a tip
 * dialog or an error toast. The view is cast to Context and Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.ICreateClassView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.CreateClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.CreateClassRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateClassPresenter extends BasePresenter<ICreateClassView> {

    private CreateClassRepository repository;

    public CreateClassPresenter() {
        repository = new CreateClassRepository();
    }

    private RequestCallBack.CreateClassCallBack createClassCallBack = new RequestCallBack.CreateClassCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.showToast("创建班级成功");
                //刷新班级列表
                EventBus.getDefault().post(new CreateClassEvent());
                mView.finishActivity();
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // Status -1 closes the dialog silently; any other code goes to TipDialogHelper, with a
            // toast of the message and code only when it returns false.
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };

    public void createClass() {
        // The checks run in order, and each one stops at its first failure with a toast: blank
        // name, more than 7 chars (String length, so UTF-16 units), an exact duplicate of a name
        // in AppContext's cached class list, then a description over 100 chars.
        final String s_classname = mView.getClassName().trim();
        if ("".equals(s_classname)) {
            mView.showToast("班级名称不能为空");
            return;
        }
        if (s_classname.length() > 7) {
            mView.showToast("班级名称字符数最多支持7个字符");
            return;
        }
        List<TeacherClass> list = AppContext.appContext().getStudentClassList();
        if (list != null && list.size() != 0) {
            for (TeacherClass t : list) {
                if (t.getsClassName().equals(s_classname)) {
                    mView.showToast("不能与已有的班级名称重复，请重新编辑");
                    return;
                }
            }
        }
        String classInfo = mView.getClassInfo();
        // The description is not trimmed, so spaces count toward the 100-character limit.
        if (classInfo.length() > 100) {
            mView.showToast("说明不能超过100字");
            return;
        }
        mView.showLoadDialog();
        // The school id stays 0 when reading it from AppConfig throws.
        int schoolId = 0;
        try {
            schoolId = AppConfig.get("school_id", Integer.valueOf(0)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        repository.createClass((Context) mView, schoolId, s_classname, classInfo, createClassCallBack);
    }
}
