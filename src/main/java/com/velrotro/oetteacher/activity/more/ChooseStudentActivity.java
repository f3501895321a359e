/*
 * Lets the teacher mark students from one class and add them to another. initViewData sets up the
 * header's confirm action, the search watcher and a list view backed by studentList, then gives
 * the intent to the presenter. The presenter pushes results back through refreshStudentList and
 * refreshTitle. Tapping a row stores a select state on that Student object. Confirm passes the
 * list to presenter.addStuToClass, and addStuToClassSuccess closes the screen.
 */
package com.velrotro.oetteacher.activity.more;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ChooseStudentAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.ChooseStudentContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.presenter.ChooseStudentPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentActivity extends BaseAct<ChooseStudentContract.View,ChooseStudentPresenter>implements ChooseStudentContract.View, ChooseStudentAdapter.OnItemClickListener, View.OnClickListener{

    @Bind(R.id.recycleView)
    RecyclerView recycleView;
    @Bind(R.id.et_search)
    EditText searchEditText;
    private List<Student> studentList;
    private ChooseStudentAdapter adapter;
    private HeaderView headerView;
    /**
     * Each edit sends the whole current text to the presenter, not just the changed characters, so
     * every keystroke triggers a fresh search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.searchStudentList(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        headerView = new HeaderView(this);
        headerView.setAction1("确定",true);
        searchEditText.addTextChangedListener(textWatcher);

        // The list must exist before initRecycleView, because the adapter is given this same list
        // object and later redraws from it.
        studentList = new ArrayList<>();
        initRecycleView();

        presenter.initView(getIntent());
    }
    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }
    private void initRecycleView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());

        adapter = new ChooseStudentAdapter(this, studentList);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
    }
    @Override
    public void refreshStudentList(List<Student> studentList) {
        // Updating in place, rather than replacing the field, keeps the adapter pointing at the
        // list it was built with.
        this.studentList.clear();
        this.studentList.addAll(studentList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTitle(String classNameTo) {
        headerView.setTitle(classNameTo);
    }

    @Override
    public void onItemClick(View view, int position, int from) {
        // The "from" value reported by the adapter becomes the tapped student's select state, and
        // the whole list is redrawn.
        studentList.get(position).setSelectState(from);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addStuToClassSuccess() {
        finish();
    }

    @OnClick({R.id.toolbar_back,R.id.toolbar_action_1})
    @Override
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()){//解决点击过快的问题
            return;
        }
        switch(v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_action_1:
                // The whole list is passed; which students were chosen is carried by each
                // Student's select state as set in onItemClick.
                presenter.addStuToClass(studentList);
                break;
        }
    }



    @Override
    public ChooseStudentPresenter initPresenter() {
        return new ChooseStudentPresenter();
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
        // Messages are shown as long toasts.
        VToast.showLong(msg);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_choose_student;
    }
}
