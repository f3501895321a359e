/*
 * Shows the teacher's classes in a list and lets the teacher open, archive or delete a class, or
 * start creating one. initViewData sets up the header and asks the presenter for the class list,
 * which comes back through refreshClassList and rebuilds the adapter. Row actions from the adapter
 * are passed to the presenter by position; archive and delete run only after a confirm dialog.
 * Event-bus events for a created class, student changes and class info changes each trigger a
 * fresh fetch. The activity registers itself with AppContext during setup and removes itself in
 * onDestroy.
 */
package com.velrotro.oetteacher.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHToast;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.MyClassAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IMyClassView;
import com.velrotro.oetteacher.model.db.parsebean.bean.AddStuToClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.ClassInfoChangedEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.CreateClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.DeleteStuFromClassEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.MyClassPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.DialogUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.NoScrollerListView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyClassActivity extends BaseAct<IMyClassView, MyClassPresenter> implements IMyClassView, MyClassAdapter.IonSlidingViewClickListener {


    @Bind(R.id.listView)
    NoScrollerListView listView;
    @Bind(R.id.tv_create_class)
    TextView createClassTextView;
    /**
     * Replaced on every refresh rather than updated in place.
     */
    private MyClassAdapter adapter;
    /**
     * Last non-null list given to refreshClassList; the dialog texts read class names from it by
     * position.
     */
    private List<TeacherClass> teacherClassList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_class;
    }

    @Override
    public MyClassPresenter initPresenter() {
        return new MyClassPresenter();
    }

    @Override
    public void initViewData() {
        // Undone by removeActivity in onDestroy.
        AppContext.appContext().addActivity(this);
        HeaderView headerView = new HeaderView(this);
        headerView.setBack();
        headerView.setTitle("我的班级");
        //获取班级列表
        presenter.getClassList();
    }

    /**
     * 刷新班级列表
     *
     * @param teacherClassList
     */
    @Override
    public void refreshClassList(List<TeacherClass> teacherClassList) {
        // A null result leaves the previous list and adapter in place.
        if (teacherClassList == null)
            return;
        this.teacherClassList = teacherClassList;
        // A new adapter is set each time instead of notifying the old one, so the view is bound to
        // the list just passed in.
        adapter = new MyClassAdapter(this, teacherClassList);
        adapter.setClickLister(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, ClassDetailActivity.class);
        // The detail screen gets both the whole class list and the chosen class. Both come from
        // the presenter's list rather than from the teacherClassList field, and the casts assume
        // the list and its elements are Serializable.
        intent.putExtra("TeacherClassList", (Serializable) presenter.getTeacherClassList());
        intent.putExtra("TeacherClass", (Serializable) presenter.getTeacherClassList().get(position));
        startActivity(intent);
    }

    @Override
    public void onPigeonholeClick(View v, int position) {
        // The class name at this position is read from teacherClassList and shown twice in the
        // confirm text; archiving runs only if the user confirms.
        DialogUtil.getInstance(this).pigeonholeDialog("“" + teacherClassList.get(position).getsClassName() +
                        "班级”归档后，不能再对“" + teacherClassList.get(position).getsClassName() +
                        "班级”进行布置及管理，是否确定要归档？",
                new DialogUtil.DoubleDialogInterface() {
                    @Override
                    public void confirm(Object obj) {
                        presenter.pigeonholeClass(position);
                    }

                    @Override
                    public void cancel(Object obj) {
                    }
                });
    }

    @Override
    public void onDeleteBtnClick(View v, int position) {
        // presenter.delete decides first whether this row may be deleted; when it returns false,
        // no dialog is shown.
        if (!presenter.delete(position))
            return;
        DialogUtil.getInstance(this).deleteWorkDialog("删除“" + teacherClassList.get(position).getsClassName() +
                        "班级”后，此班级消失，不能再对“" + teacherClassList.get(position).getsClassName() +
                        "班级”进行布置及管理，但已产生的数据保留，是否确定要删除？",
                "班级信息错误或为无效数据，可进行删除",
                new DialogUtil.DoubleDialogInterface() {
                    @Override
                    public void confirm(Object obj) {
                        // Deletion happens only on confirm; cancel does nothing.
                        presenter.deleteClass(position);
                    }

                    @Override
                    public void cancel(Object obj) {

                    }
                });
    }

    /**
     * 创建班级,add学生完成
     *
     * @param event
     */

    @Subscribe
    public void onEvent(CreateClassEvent event) {
        // Each of these events refetches the whole list, which comes back through
        // refreshClassList.
        presenter.getClassList();
    }

    @Subscribe
    public void onEvent(AddStuToClassEvent event) {
        presenter.getClassList();
    }

    @Subscribe
    public void onEvent(DeleteStuFromClassEvent event) {
        presenter.getClassList();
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
    public void showToast(String tip) {
        XHToast.showLong(tip);
    }

    @OnClick({R.id.toolbar_back, R.id.tv_create_class})
    public void onClick(View view) {
        // Drops a too-quick second tap, on top of the binder's debouncing listener.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_create_class:
                Intent intent = new Intent(this, CreateClassActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ClassInfoChangedEvent event) {
        presenter.getClassList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }


}
