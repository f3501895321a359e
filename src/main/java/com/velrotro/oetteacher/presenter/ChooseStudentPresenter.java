/*
 * Lets the user pick students from one class to add to another. initView reads the two classes and
 * a student list from the intent, then fetches the students of teacherClassFrom, and each reply is
 * marked and shown. Search filters that fetched list locally. addStuToClass sends the ids of newly
 * selected students to the repository for teacherClassTo and posts AddStuToClassEvent on success.
 * initView has to run first, because both requests read the classes it stores.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.contract.ChooseStudentContract;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.AddStuToClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.ChooseStudentRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseStudentPresenter extends BasePresenter<ChooseStudentContract.View> implements
        ChooseStudentContract.Presenter {

    /**
     * Students taken from the intent. A fetched student with the same id as one of these is marked
     * as already in the target class.
     */
    private List<Student> studentList;
    /**
     * The students fetched for teacherClassFrom, which both search and marking work on. It stays
     * null until the first reply arrives.
     */
    private List<Student> targetStudentList;
    private TeacherClass teacherClassTo;
    private TeacherClass teacherClassFrom;
    private ChooseStudentRepository repository = new ChooseStudentRepository();
    private RequestCallBack.CommonCallBack addStuToClassCallBack = new RequestCallBack.CommonCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                // On success the event is posted before the view is told, and only while a view is
                // attached.
                mView.dismissLoadDialog();
                mView.showToast("添加学生成功");
                EventBus.getDefault().post(new AddStuToClassEvent());
                mView.addStuToClassSuccess();
            }
        }

        @Override
        public void failed(int erroCode, String message) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // A code of -1 only closes the loading dialog. Any other code tries the tip dialog and
            // falls back to a toast when showTipDialog returns false.
            if (-1 == erroCode) {
                return;
            }

            if (!TipDialogHelper.showTipDialog((Activity) mView, erroCode, null, null, null)) {
                VToast.showShort(message + "，错误码：" + erroCode);
            }
        }
    };
    private RequestCallBack.GetStudentListCallBack studentListCallBack = new RequestCallBack.GetStudentListCallBack() {
        @Override
        public void success(List<Student> studentList) {
            if (mView != null) {
                mView.dismissLoadDialog();
                // Each reply replaces the list and is marked before it is shown, so the states
                // reflect the current studentList.
                targetStudentList = studentList;
                setStudentState();
                mView.refreshStudentList(targetStudentList);
            }
        }

        @Override
        public void failed(int erroCode, String message) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            if (-1 == erroCode) {
                return;
            }

            if (!TipDialogHelper.showTipDialog((Activity) mView, erroCode, null, null, null)) {
                VToast.showShort(message + "，错误码：" + erroCode);
            }
        }
    };

    @Override
    public void initView(Intent intent) {
        studentList = (List<Student>) intent.getSerializableExtra("StudentList");
        teacherClassTo = (TeacherClass) intent.getSerializableExtra("TeacherClassTo");
        teacherClassFrom = (TeacherClass) intent.getSerializableExtra("TeacherClassFrom");
        // teacherClassFrom must be present in the intent, and its class name becomes the title.
        mView.refreshTitle(teacherClassFrom.getsClassName());
        mView.showLoadDialog();
        getStudentList();
    }

    @Override
    public void searchStudentList(String s) {
        if (targetStudentList == null) {
            targetStudentList = new ArrayList<>();
        }
        // A null or blank query shows the whole fetched list. Matching is a case-sensitive
        // substring test of the trimmed name against the untrimmed query, so a query with a
        // trailing space only matches names that have that space inside them.
        if (s == null || s.trim().isEmpty()) {
            mView.refreshStudentList(targetStudentList);
            return;
        }
        List<Student> searchStudentList = new ArrayList<>();
        for (Student student : targetStudentList) {
            if (student.getSStuName().trim().contains(s)) {
                searchStudentList.add(student);
            }
        }

        mView.refreshStudentList(searchStudentList);


    }

    @Override
    public void addStuToClass(List<Student> studentList) {
        // A null list and a list with no student in state 3 both stop with the same prompt. Ids
        // are joined with commas in list order, so states 3, 1, 3 with ids 11, 12, 42 give
        // "11,42".
        String studentIds = "";
        if (studentList == null) {
            mView.showToast("请先选择学生");
            return;
        }
        for (int i = 0; i < studentList.size(); i++) {
            // 3: newly selected student
            if (studentList.get(i).getSelectState() == 3) {
                if ("".equals(studentIds.trim())) {
                    studentIds = studentIds + studentList.get(i).getIStuId();
                } else {
                    studentIds = studentIds + "," + studentList.get(i).getIStuId();
                }
            }
        }
        if ("".equals(studentIds.trim())) {
            mView.showToast("请先选择学生");
            return;
        }
        mView.showLoadDialog();
        // The students are added to teacherClassTo, and the reply comes back through
        // addStuToClassCallBack.
        repository.addStudentToClass((Context) mView, studentIds, teacherClassTo.getsClassId(), addStuToClassCallBack);
    }

    private void getStudentList() {
        // The isClazz flag of the source class is passed along with its id.
        repository.getStudentList((Context) mView, teacherClassFrom.getsClassId(), teacherClassFrom.isClazz(), studentListCallBack);

    }

    /**
     * Every fetched student is first reset to 1, then set to 2 when studentList holds a student
     * with the same id, so a state 3 selection made before a refetch is cleared. Null lists become
     * empty, which makes every student 1 when the intent brought no list.
     */
    private void setStudentState() {
        if (targetStudentList == null) {
            targetStudentList = new ArrayList<>();
        }
        if (studentList == null) {
            studentList = new ArrayList<>();
        }

        // 1: can be added, 2: already in the target class
        for (int i = 0; i < targetStudentList.size(); i++) {
            targetStudentList.get(i).setSelectState(1);
            for (int j = 0; j < studentList.size(); j++) {
                if (targetStudentList.get(i).getIStuId() == studentList.get(j).getIStuId()) {
                    targetStudentList.get(i).setSelectState(2);
                    break;
                }
            }
        }
    }
}
