/*
 * Validates a teacher's edit of one class name and sends it to the server through the repository.
 * initView must run first: it reads the class from the intent and fills the view, and
 * modifyClassName later reads that same object. Checks run in a fixed order and stop at the first
 * failure with a toast. Only a name that passes every check shows the loading dialog and sends the
 * request. The shared callback closes the dialog and, on success, writes the new name back into
 * the held class object.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.IModifyClassNameView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.ModifyClassNameRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class ModifyClassNamePresenter extends BasePresenter<IModifyClassNameView> {

	private TeacherClass teacherClass;
	private String modifiedClassName;
	/**
	 * On success the callback copies modifiedClassName, captured before the request, into the held
	 * object, so getTeacherClass then returns the new name.
	 */
	private RequestCallBack.ModifyClassNameCallBack modifyClassNameCallBack=new RequestCallBack.ModifyClassNameCallBack() {
		@Override
		public void success() {
			if (mView == null) {
				return;
			}
			mView.dismissLoadDialog();
			teacherClass.setsClassName(modifiedClassName);
			mView.showToast("编辑班级属性成功");
			mView.modifyClassNameSuccess();
		}

		@Override
		public void failed(final int errorCode, String msg) {
			if (mView == null) {
				return;
			}
			mView.dismissLoadDialog();
			// An error code of -1 stops after the dialog closes, with no message. Other codes try
			// the tip dialog first and fall back to a toast holding the message and code.
			if (-1 == errorCode) {
				return;
			}
			if (!TipDialogHelper.showTipDialog((Activity) mView, errorCode, null, null, null)) {
				VToast.showShort(msg + "，错误码：" + errorCode);
            }
		}
	};
	private ModifyClassNameRepository repository;

	public ModifyClassNamePresenter() {
		//创建本类的时候创建相应的Repository类
		repository = new ModifyClassNameRepository();
	}

	public void initView(Intent intent){
		teacherClass = (TeacherClass) intent.getSerializableExtra("TeacherClass");
		mView.setClassName(teacherClass.getsClassName());
	}

	public void modifyClassName(){
		modifiedClassName = mView.getClassName();
		if ("".equals(modifiedClassName)){
			mView.showToast("班级名称不能为空");
			return;
		}

		// Length counts chars, so an 8-character name is refused while a 7-character one passes.
		if(modifiedClassName.length() > 7){
			mView.showToast("班级名称字符数最多支持7个字符");
			return;
		}

		// Only the stored name is trimmed before comparing; the entered name is compared as read.
		if (teacherClass.getsClassName().trim().equals(modifiedClassName)){
			mView.showToast("班级名称没有变化");
			return;
		}

		List<TeacherClass> studentClassList = AppContext.appContext().getStudentClassList();
		// With no cached class list there is nothing to check for duplicates, so the request is
		// sent at once.
		if(studentClassList == null || studentClassList.size() == 0){
			mView.showLoadDialog();
			repository.modifyClassName((Context) mView, AppConfig.get("user_id", 0), teacherClass.getsClassId(), modifiedClassName, modifyClassNameCallBack);
		}else {
			//编辑班级名称的时候判断班级名称和已有的班级名称是否重复，重复则给予提示，让老师重新编辑
			for (TeacherClass tc : studentClassList){
				if(tc.getsClassName().equals(modifiedClassName)){
					mView.showToast("不能与已有的班级名称重复，请重新编辑");
					return;
				}
			}
			//编辑班级名称
			mView.showLoadDialog();
			repository.modifyClassName((Context) mView, AppConfig.get("user_id", 0), teacherClass.getsClassId(), modifiedClassName, modifyClassNameCallBack);
		}
	}

	public TeacherClass getTeacherClass() {
		return teacherClass;
	}
}
