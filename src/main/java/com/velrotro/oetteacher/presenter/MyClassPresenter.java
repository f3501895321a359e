/*
 * Loads the teacher's class list and runs delete and archive requests on entries picked by list
 * position. getClassList shows the loading dialog and requests the list. The success callback
 * stores the list in teacherClassList and refreshes the view, and positions passed in later index
 * into that stored list. Deleting takes two steps: delete checks that the class has no students,
 * then deleteClass sends the request. A successful delete or archive reloads the whole list
 * through getClassList.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IMyClassView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.MyClassRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class MyClassPresenter extends BasePresenter<IMyClassView> {

	/**
	 * Stays null until the first list request succeeds, so the position-based calls need a loaded
	 * list.
	 */
	private List<TeacherClass> teacherClassList; //存放老师所属班级列表数据的集合
	private MyClassRepository repository;

	public MyClassPresenter() {
		//创建本类的时候创建相应的Repository类
		repository = new MyClassRepository();
	}

	private RequestCallBack.GetTeacherClassCallBack teacherClassCallBack = new RequestCallBack.GetTeacherClassCallBack() {
        @Override
        public void success(List<TeacherClass> teacherClasses) {
			// The list is stored before the view check, so it is kept even when no view is
			// attached.
			teacherClassList = teacherClasses;
			if(mView != null){
				mView.dismissLoadDialog();
				mView.refreshClassList(teacherClasses);
			}
        }

        @Override
        public void failed(int errorCode, String msg) {
			if(mView == null){
				return;
			}
			mView.dismissLoadDialog();
			// -1 closes the dialog without any message. Other codes try the tip dialog and fall
			// back to a toast with the message and code.
			if(-1 == errorCode){
				return;
			}
			if (!TipDialogHelper.showTipDialog((Activity) mView, errorCode, null, null, null)) {
				VToast.showShort(msg + "，错误码：" + errorCode);
			}
        }
    };

	private RequestCallBack.DeleteClassCallBack deleteClassCallBack = new RequestCallBack.DeleteClassCallBack() {
        @Override
        public void success() {
            if (mView == null) {
                return;
            }
			mView.dismissLoadDialog();
			// Reloading fetches the list again, so teacherClassList and the view show the server's
			// state after the deletion.
			getClassList();
        }

        @Override
        public void failed(int errorCode, String msg) {
			if (mView==null) {
				return;
			}
			mView.dismissLoadDialog();
			if (-1 == errorCode) {
				return;
			}
            if (!TipDialogHelper.showTipDialog((Activity) mView, errorCode, null, null, null)) {
				VToast.showShort(msg + "，错误码：" + errorCode);
            }
        }
    };

	private RequestCallBack.PigeonholeClassCallBack pigeonholeClassCallBack = new RequestCallBack.PigeonholeClassCallBack() {
		@Override
		public void success() {
            if (mView==null) {
                return;
            }
			mView.dismissLoadDialog();
			getClassList();
        }

		@Override
		public void failed(int errorCode, String msg) {
            if (mView==null) {
                return;
            }
			mView.dismissLoadDialog();
            if(errorCode == -1){
                return;
            }
            if(!TipDialogHelper.showTipDialog((Activity) mView, errorCode, null, null, null)){
				VToast.showShort(msg + "，错误码：" + errorCode);
            }
		}
	};

	public void getClassList(){
		mView.showLoadDialog();
		repository.getTeachClass((Context) mView, teacherClassCallBack);
	}
	
	/**
	 * 删除班级
	 * @param position 班级在列表中的位置
	 * @return 班级里没有学生时返回true
	 */
	public boolean delete(int position){
        // Any non-zero getiNum, for example 3, blocks deletion with a toast and returns false.
        // Only 0 lets the caller go on to deleteClass.
        if(teacherClassList.get(position).getiNum() != 0){
			mView.showToast("必须清空班级里的学生，才可以删除班级。");
            return false;
        } else {
			return true;
        }
    }

	/**
	 * 确定调用删除班级接口
	 * @param position 班级在列表中的位置
	 */
	public void deleteClass(int position){
		mView.showLoadDialog();
		try {
			// An exception from the lookup or the request is printed and not rethrown.
			repository.deleteClass((Context) mView, teacherClassList.get(position).getsClassId(), deleteClassCallBack);
		}catch (Exception e){
			e.printStackTrace();
		}
    }

	/**
	 * 归档班级
	 * @param position 班级在列表中的位置
	 */
	public void pigeonholeClass(int position){
		// The archive callback reloads the list on success, the same way delete does.
		repository.pigeonholeClass((Context) mView, teacherClassList.get(position).getsClassId(), pigeonholeClassCallBack);
	}

	public List<TeacherClass> getTeacherClassList() {
		return teacherClassList;
	}
}
