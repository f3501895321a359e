/*
 * Shows one class's students, with search, removal, adding from another class and a link to class
 * settings. The presenter reads the intent, then calls refreshStudentList and showTitleWithImage.
 * Adding goes through checkClass, which opens a class-picker dialog, then checkedClass, which
 * opens ChooseStudentActivity. The settings screen returns an updated TeacherClass through
 * onActivityResult, and an AddStuToClassEvent also triggers a reload. The clazz flag hides the add
 * button and is passed into each new adapter.
 */
package com.velrotro.oetteacher.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.StudentListAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IClassDetailView;
import com.velrotro.oetteacher.model.db.parsebean.bean.AddStuToClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.ClassDetailPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseOneClassDialog;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 班级详情
 */
public class ClassDetailActivity extends BaseAct<IClassDetailView,ClassDetailPresenter> implements IClassDetailView, ChooseOneClassDialog.IChooseClassCallBack,StudentListAdapter.IonSlidingViewClickListener {

    /**
     * onActivityResult only reads the returned class when the result code equals this value and
     * the request code equals REQUEST_CODE.
     */
    public static int RESULT_CODE = 1000;
    private static int REQUEST_CODE = 1001;
    @Bind(R.id.recycleView)
    RecyclerView recycleView;

    @Bind(R.id.et_search)
    EditText searchEditText;

    @Bind(R.id.img_add_student)
    ImageView addStudentImageView;

    private HeaderView headerView;

    private List<Student> students;

    private StudentListAdapter adapter;

    /**
     * Set only by showTitleWithImage and read only when an adapter is built. A change therefore
     * reaches the list on the next refreshStudentList.
     */
    private boolean clazz = false;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search runs after the text has changed, so the presenter always gets the full
            // new text, including "" when the field is cleared.
            presenter.searchStudentList(s.toString());
        }
    };

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        // 初始化 Header View
        headerView = new HeaderView(this);
        headerView.setAction1("自练上交设置");
        initRecycleView();
        searchEditText.addTextChangedListener(textWatcher);
        presenter.initView(getIntent());
    }

    /**
     * No adapter is set here; one is created on every refreshStudentList.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
    }

    @Override
    public void refreshStudentList(List<Student> studentList,String classId) {
        // A null list leaves the current adapter and the students field untouched.
        if (studentList == null){
            return;
        }
        // A new adapter is built each time, capturing classId and the clazz value as they are at
        // this moment.
        adapter = new StudentListAdapter(this,studentList, classId,clazz);
        adapter.setClickListener(this);
        recycleView.setAdapter(adapter);
        // Kept so onDeleteBtnClick can turn an adapter position into a Student; positions refer to
        // this list.
        this.students=studentList;
    }

    @OnClick({R.id.img_add_student, R.id.toolbar_action_1, R.id.toolbar_back})
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()){//解决点击过快的问题
            return;
        }
        switch (v.getId()) {
            case R.id.img_add_student:
                presenter.showClassList();
                break;
            case R.id.toolbar_action_1:
                Intent intent = new Intent(this,SettingClassActivity.class);
                // The presenter's current class goes to the settings screen; any change comes back
                // in onActivityResult under REQUEST_CODE.
                intent.putExtra("TeacherClass",presenter.getTeacherClass());
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onDeleteBtnClick(View view, final int position) {
        // The Student is read before the dialog opens, so confirming removes the student whose
        // delete button was tapped.
        final Student student = students.get(position);
        TipDialogHelper.showNoTitleDialog(this,
                "是否确定要移除" + student.getSStuName() + "同学",
                null, null, new XHAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeAction(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                dialog.dismiss();
                // If the list has become empty, confirming does nothing.
                if (students == null || students.size() == 0){
                    return;
                }
                presenter.deleteStudent(student);
                // Clearing the field fires the watcher, which reruns the search with an empty
                // string.
                searchEditText.setText("");
            }

            @Override
            public void onReportAction(Dialog dialog) {

            }
        });
    }

    //接受到event返回刷新界面
    @Subscribe
    public void onEvent(AddStuToClassEvent event) {
        // Clears the search filter before reloading, so the refreshed list is not filtered by the
        // old search text.
        searchEditText.setText("");
        presenter.requestStudentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search is cleared on every returning result, including cancelled or unrelated ones.
        searchEditText.setText("");
        // The returned class is used only for request 1001 with result 1000 and a non-null intent;
        // any other combination changes nothing else.
        if (requestCode == REQUEST_CODE&&resultCode == RESULT_CODE&&data != null){
            TeacherClass teacherClass = (TeacherClass) data.getSerializableExtra("TeacherClass");
            if (teacherClass != null){
                presenter.setTeacherClass(teacherClass);
                presenter.requestStudentList();
                showTitleWithImage(teacherClass.getsClassName(),teacherClass.isClazz());
            }
        }
    }

    @Override
    public void showTitleWithImage(String className,boolean clazz) {
        headerView.setTitle(className);
        this.clazz = clazz;
        // When clazz is true the add-student button is hidden; when false it is shown.
        if (clazz){
            addStudentImageView.setVisibility(View.GONE);
        } else {
            addStudentImageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void checkClass(List<TeacherClass> teacherClasses) {
        // 选择班级
        ChooseOneClassDialog dialog = new ChooseOneClassDialog(this,R.style.DeleteWorkDialog,teacherClasses);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseClassCallBack(this);
        dialog.show();
    }
    @Override
    public void checkedClass(TeacherClass teacherClass) {
        // 选择完班级后
        Intent intent = new Intent(this, ChooseStudentActivity.class);
        // The current class is the destination and the picked class is the source. The presenter's
        // current student list is also sent, cast to Serializable so it fits in the intent.
        intent.putExtra("TeacherClassTo",presenter.getTeacherClass());
        intent.putExtra("TeacherClassFrom",teacherClass);
        intent.putExtra("StudentList", (Serializable) presenter.getStudentList());
        startActivity(intent);
    }
    @Override
    public void showLoadDialog() {
        CommonUtil.showLoadingView(this);
    }

    @Override
    public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)){
            VToast.showShort(msg);
        }
    }

    @Override
    public ClassDetailPresenter initPresenter() {
        return new ClassDetailPresenter();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_detail;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates; the setup happens in initViewData.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }
}
