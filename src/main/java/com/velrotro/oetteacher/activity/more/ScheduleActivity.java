/*
 * Shows the teacher's to-do items and lets each one be approved or deleted from its row.
 * initViewData sets up the header, builds the adapter over the presenter's schedule list, and then
 * asks the presenter to load the list. The presenter reports back through refreshScheduleList. Row
 * taps pass only the position to the presenter, which does the work.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ScheduleAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IScheduleView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;
import com.velrotro.oetteacher.presenter.SchedulePresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import java.util.List;

public class ScheduleActivity extends BaseAct<IScheduleView, SchedulePresenter> implements IScheduleView, ScheduleAdapter.IonSlidingViewClickListener {

    @Bind(R.id.listView)
    ListView listView;
    private ScheduleAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_schedule;
    }

    @Override
    public SchedulePresenter initPresenter() {
        return new SchedulePresenter();
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        HeaderView headerView = new HeaderView(this);
        headerView.setBack();
        headerView.setTitle("待办事项");
        // The adapter must exist before the request, because refreshScheduleList uses it without a
        // null check.
        initRecycleView();
        presenter.requestScheduleList();
    }

    private void initRecycleView() {
        // The adapter is given the presenter's list object once and is never replaced.
        adapter = new ScheduleAdapter(this, presenter.getScheduleList());
        adapter.setDeleteLister(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void refreshScheduleList(List<Schedule> scheduleList) {
        // The argument is not used; the adapter is only told to redraw from the list it was built
        // with.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateClick(View v, int position) {
        presenter.approveApply(position);
    }

    @Override
    public void onDeleteBtnClick(View v, int position) {
        presenter.deleteSchedule(position);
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
        VToast.showLong(tip);
    }

    @OnClick({R.id.toolbar_back})
    public void onClick(View view) {
        // Drops a too-quick second tap, in addition to the binder's debouncing.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call made in initViewData.
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }
}
