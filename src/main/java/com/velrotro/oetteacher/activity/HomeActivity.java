/*
 * Hosts the main screen: a non-scrolling pager of three tab fragments with a bottom bar. onCreate
 * sets the layout, registers for EventBus, binds views, registers with AppContext, starts
 * ClearDataService and builds the tabs, in that order. Error events show a toast and, on the first
 * one only, run the session-failure handling and close the screen. A matching assign-work result
 * refreshes and selects the second tab.
 */
package com.velrotro.oetteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalnerex.provider.core.CPVDProcess;
import com.velrotro.commons.BaseActivity;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.TabAdapter;
import com.velrotro.oetteacher.activity.chart.ChartFragment;
import com.velrotro.oetteacher.activity.more.MoreFragment;
import com.velrotro.oetteacher.activity.task.AssignWorkActivity;
import com.velrotro.oetteacher.activity.task.TaskFragment;
import com.velrotro.oetteacher.inteface.IChangeSelect;
import com.velrotro.oetteacher.inteface.IWorkView;
import com.velrotro.oetteacher.model.db.parsebean.bean.ErroMessageEvent;
import com.velrotro.oetteacher.service.ClearDataService;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.widget.NoScrollViewpager;
import com.velrotro.widget.bottom.BottomBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主界面
 *
 */
public class HomeActivity extends BaseActivity implements IChangeSelect{

    @Bind(R.id.pager)
    NoScrollViewpager pager;
    @Bind(R.id.bar)
    BottomBar bar;
    /**
     * Order is fixed by initTab: index 0 tasks, 1 chart, 2 more. onActivityResult relies on index
     * 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        EventBus.getDefault().register(this);
        // Binding must come before initTab, which sets the adapter on pager.
        ButterKnife.bind(this);
        AppContext.appContext().addActivity(this);
        startClearDataService();
        initTab();
    }

    private void startClearDataService(){
        startService(new Intent(this,ClearDataService.class));
    }

    private void initTab(){
        TaskFragment fragment = new TaskFragment();
        fragments.add(fragment);

        ChartFragment chartFragment = new ChartFragment();
        fragments.add(chartFragment);

        MoreFragment moreFragment = new MoreFragment();
        fragments.add(moreFragment);

        adapter = new TabAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(adapter);
    }
    /**
     * Runs on the main thread. Every event shows its message, but once AppContext's reload flag is
     * set, later events stop after the toast, so the session-failure call and finish happen only
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErroMessageEvent event) {
        VToast.showShort(event.getMsg());
        if (AppContext.appContext().isReload()){
            return;
        }
        AppContext.appContext().setReload(true);
        CPVDProcess.sessionFailed(HomeActivity.this);
        // Finishing is posted 10 ms later on the main handler, so it runs after this event handler
        // has returned rather than inside it.
        AppContext.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the task fragment's assign request code combined with AssignWorkActivity's result
        // code triggers this. The fragment at index 1 is refreshed only if it implements
        // IWorkView.
        if (requestCode == TaskFragment.REQUEST_CODE_ASSIGN_WORK && resultCode == AssignWorkActivity.RESULT_CODE_ASSIGN_WORK){
            Fragment fragment = fragments.get(1);
            if (fragment instanceof IWorkView){
                ((IWorkView)fragment).refresh();
            }
            // Only the bottom bar is moved here, whereas change() moves both pager and bar.
            bar.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves AppContext's activity list first, unregisters from EventBus to pair with the
        // register in onCreate, and calls AppContext.finish() last.
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppContext.appContext().finish();
    }

    /**
     * IChangeSelect callback that keeps the pager and bottom bar on the same position.
     */
    @Override
    public void change(int position) {
        pager.setCurrentItem(position);
        bar.setCurrentItem(position);
    }
}
