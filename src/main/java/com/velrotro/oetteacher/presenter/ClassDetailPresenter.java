/*
 * Drives the class-detail screen: initView reads the chosen class and the teacher's class list
 * from the Intent and loads that class's students through ClassDetailRepository. The fetched
 * students are cached in studentList, so searchStudentList filters locally without another
 * request. deleteStudent removes one student on the server, posts a DeleteStuFromClassEvent and
 * reloads the list. mView is cast to Context and Activity, so the view must be an Activity; the
 * callbacks do nothing once mView is null.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IClassDetailView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.DeleteStuFromClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.ClassDetailRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassDetailPresenter extends BasePresenter<IClassDetailView> {

    /**
     * The current class; every request and refresh reads it, so initView or setTeacherClass must
     * run first.
     */
    private TeacherClass teacherClass;
    private List<TeacherClass> teacherClassList = new ArrayList<>();
    private long beforeTime;
    private ClassDetailRepository repository;
    private List<Student> studentList = new ArrayList<>();
    private List<Student> searchedStudentList;

    public ClassDetailPresenter() {
        repository = new ClassDetailRepository();
    }

    public void initView(Intent intent) {
        teacherClass = (TeacherClass) intent.getSerializableExtra("TeacherClass");
        teacherClassList = (ArrayList) intent.getSerializableExtra("TeacherClassList");
        // Drops the current class so showClassList offers only the other classes; the break ends
        // the loop right after the removal. Each stored id is trimmed before comparing, but the
        // current class's id is not.
        for (TeacherClass t : teacherClassList) {
            if (t.getsClassId().trim().equals(teacherClass.getsClassId())) {
                teacherClassList.remove(t);
                break;
            }
        }
        mView.showTitleWithImage(teacherClass.getsClassName(), teacherClass.isClazz());
        mView.showLoadDialog();
        requestStudentList();
    }

    public void requestStudentList() {
        // Results arrive in studentListCallBack, which closes any loading dialog the caller
        // opened.
        repository.getStudentList((Context) mView, teacherClass.getsClassId(), teacherClass.isClazz(), studentListCallBack);
    }

    public void deleteStudent(Student student) {
        mView.showLoadDialog();
        repository.deleteStudent((Context) mView, teacherClass.getsClassId(), student.getIStuId(), deleteStudentCallBack);
    }

    private RequestCallBack.GetStudentListCallBack studentListCallBack = new RequestCallBack.GetStudentListCallBack() {
        @Override
        public void success(List<Student> students) {
            if (mView != null) {
                mView.dismissLoadDialog();
                // Replaces the cache that searchStudentList filters; a null result becomes an
                // empty list there.
                studentList = students;
                mView.refreshStudentList(students, teacherClass.getsClassName());
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // Status -1 is ignored after the dialog closes; any other code goes to
            // TipDialogHelper, and a toast with the message and error code appears only when it
            // returns false.
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };

    private RequestCallBack.RequestCallback deleteStudentCallBack = new RequestCallBack.RequestCallback() {

        @Override
        public void success(com.velrotro.commons.T t) {
            if (mView != null) {
                mView.dismissLoadDialog();
                // Listeners learn of the deletion before the list reloads; the reload opens no
                // dialog of its own.
                EventBus.getDefault().post(new DeleteStuFromClassEvent());
                requestStudentList();
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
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
     * 显示班级列表
     */
    public void showClassList() {
        if (mView != null) {
            if (teacherClassList == null) {
                teacherClassList = new ArrayList<TeacherClass>();
            }
            mView.checkClass(teacherClassList);
        }
    }

    public void searchStudentList(String str) {
        beforeTime = System.currentTimeMillis();
        if (studentList == null) {
            studentList = new ArrayList<Student>();
        }
        // A blank query restores the full cache. Otherwise each trimmed name is matched with
        // case-sensitive contains against the untrimmed query: names "Wang Li" and "Li Na" both
        // match "Li", and neither matches "li".
        if (str == null || str.trim().isEmpty()) {
            mView.refreshStudentList(studentList, teacherClass.getsClassName());
        } else {
            // One list object is cleared and refilled on each search, so the list the view
            // received last time changes under it.
            if (searchedStudentList == null) {
                searchedStudentList = new ArrayList<>();
            } else {
                searchedStudentList.clear();
            }
            for (Student s : studentList) {
                if (s.getSStuName().trim().contains(str)) {
                    searchedStudentList.add(s);
                }
            }
            if (searchedStudentList.size() == 0) {
                mView.showToast("找不到" + str + "学生，请检查搜索关键词");
            }
            mView.refreshStudentList(searchedStudentList, teacherClass.getsClassName());
        }
    }

    public TeacherClass getTeacherClass() {
        return teacherClass;
    }

    public void setTeacherClass(TeacherClass teacherClass) {
        this.teacherClass = teacherClass;
    }

    public List<Student> getStudentList() {
        return studentList;
    }
}
