/*
 * Displays a list of HomeWork.WorkBean rows with pull to refresh, load more and a swipe delete
 * action, all driven by WorkPresenter. initViewData sets up the toolbar, configures the list and
 * creates the adapter, then asks the presenter to load through initView. The presenter answers
 * through refreshWorkList and loadMoreComplete, which refill workBeanList in place and switch
 * between the empty layout and the list. A tap on a row opens a detail screen chosen by the row's
 * type. The toolbar buttons open the practice and rank activities, and the empty layout asks the
 * host to change its selection.
 */
package com.velrotro.oetteacher.activity.chart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ChartAdapter;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IChangeSelect;
import com.velrotro.oetteacher.inteface.IWorkView;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestionInfo;
import com.velrotro.oetteacher.presenter.WorkPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.JsonUtil;
import com.velrotro.widget.swiplist.SwipeMenu;
import com.velrotro.widget.swiplist.SwipeMenuCreator;
import com.velrotro.widget.swiplist.SwipeMenuItem;
import com.velrotro.widget.swiplist.SwipeMenuListViewBase;
import com.velrotro.widget.zrc.BaseZrcListView;
import com.velrotro.widget.zrc.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends BaseFragment<IWorkView, WorkPresenter> implements IWorkView, SwipeMenuListViewBase
        .OnMenuItemClickListener, SwipeMenuCreator, View.OnClickListener {
    
    private SwipeMenuListViewBase lisView;
    private ChartAdapter adapter;
    /**
     * The adapter receives this same list instance in initAdapter, and it is always cleared and
     * refilled rather than replaced. Row positions from clicks and the swipe menu index into it.
     */
    private List<HomeWork.WorkBean> workBeanList = new ArrayList<>();
    private RelativeLayout pushWorkLayout;
    private RelativeLayout noWorkLayout;
    private ImageButton toolbarBack;
    private TextView toolbarLeft;
    private TextView toolbarTitle;
    private TextView toolbarAction1;
    
    @Override protected int getLayoutResId() {
        return R.layout.fragment_chart_two;
    }
    
    /**
     * The adapter must exist before presenter.initView, because the presenter's callbacks refresh
     * the list through it.
     */
    @Override protected void initViewData() {
        pushWorkLayout = getView(R.id.layout_push_work);
        noWorkLayout = getView(R.id.layout_no_work);
        lisView = getView(R.id.listView);
        toolbarBack = getView(R.id.toolbar_back);
        // The back button is hidden and the left text button is shown in its place, opening the
        // practice screen.
        toolbarBack.setVisibility(View.GONE);
        toolbarLeft = getView(R.id.toolbar_left);
        toolbarTitle = getView(R.id.toolbar_title);

        toolbarLeft.setVisibility(View.VISIBLE);
        toolbarLeft.setText("自练情况");

        toolbarAction1 = getView(R.id.toolbar_action_1);
        toolbarAction1.setVisibility(View.VISIBLE);
        toolbarAction1.setText("排行榜");

        toolbarTitle.setText("作业列表");

        pushWorkLayout.setOnClickListener(this);
        toolbarLeft.setOnClickListener(this);
        toolbarAction1.setOnClickListener(this);

        initListView();
        initAdapter();
        presenter.initView();
    }
    
    /**
     * 刷新作业列表
     *
     * @param workHomeWork 加载的作业
     */
    @Override
    public void refreshWorkList(HomeWork workHomeWork) {
        
        // The field starts as an empty list, so this only matters if it has been set to null
        // somewhere.
        if (this.workBeanList == null) {
            this.workBeanList = new ArrayList<>();
        }
        this.workBeanList.clear();
        // If the result is null or has null content, the list ends up empty and the empty layout
        // is shown.
        if (workHomeWork != null && workHomeWork.getContent() != null) {
            this.workBeanList.addAll(workHomeWork.getContent());
        }
        // For example, 0 rows shows noWorkLayout and hides the list, while 3 rows shows the list
        // and sets the book list before the rows are refreshed.
        if (this.workBeanList.size() == 0) {
            noWorkLayout.setVisibility(View.VISIBLE);
            lisView.setVisibility(View.GONE);
        } else {
            noWorkLayout.setVisibility(View.GONE);
            lisView.setVisibility(View.VISIBLE);
            this.adapter.setBookList(presenter.getBookList());
            this.adapter.refresh(this.workBeanList);
        }
        // Called in both branches, so the pull-to-refresh indicator always stops.
        lisView.setRefreshSuccess();
    }

    
    @Override public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // Index 0 is the only item that create adds to the menu. Every path returns false.
        if (index == 0) {  //删除
            
            // Guards against a stale position: with 2 rows, position 2 returns false and no dialog
            // appears.
            if (position >= workBeanList.size()) {
                return false;
            }

            QuestionInfo info = JsonUtil.fromUrlDecodeJson(workBeanList.get(position).getsQuestInfo(), QuestionInfo
                    .class);


            // Deletion happens only on the positive button. The row position, not the bean, goes
            // to presenter.deleteWork, and any exception it throws is printed and swallowed.
            TipDialogHelper.showNoTitleDialog((Activity) activity,"删除作业同时清除相关的学生作业数据，清除后不可恢复，是否确定要删除？", null, null,
                    new XHAlertDialog.DialogActionListener() {
                        @Override public void onReportAction(Dialog dialog) {
                        }
                        @Override public void onNegativeAction(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override public void onPositiveAction(Dialog dialog) {
                            dialog.dismiss();

                            try {
                                presenter.deleteWork(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
        return false;
    }

    /**
     * Adds one red delete item, 90 dp wide with an 18 size white title, to each row's swipe menu.
     */
    @Override public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        item.setWidth(ScreenUtil.getInstance(activity).dip2px(90));
        item.setTitle("删除");
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }
    @Override public void startLoadMore() {
        lisView.startLoadMore();
    }
    @Override public void stopLoadMore() {
        lisView.stopLoadMore();
    }

    /**
     * Checks presenter for null because it only exists after onAttach.
     */
    @Override public void refresh() {
        if (presenter != null) {
            presenter.initView();
        }
    }

    @Override public Activity activity() {
        return activity;
    }
    
    private void initAdapter() {
        adapter = new ChartAdapter(activity, workBeanList);
        // Uses the same book list that the refresh callbacks set again before each adapter
        // refresh.
        adapter.setBookList(presenter.getBookList());
        lisView.setAdapter(adapter);
    }
    
    
    private void initListView() {
        SimpleHeader header = new SimpleHeader(activity);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        lisView.setHeadable(header);
        // Pulling down reloads from the start through getWorkList.
        lisView.setOnRefreshStartListener(new BaseZrcListView.OnStartListener() {
            @Override public void onStart() {
                presenter.getWorkList();
            }
        });
        // Rows are separated by a 10 dp divider drawn with the app background drawable.
        lisView.setDivider(activity.getResources().getDrawable(R.drawable.app_background));
        lisView.setDividerHeight(ScreenUtil.getInstance(activity).dip2px(10));
        lisView.setOnLoadMoreStartListener(new BaseZrcListView.OnStartListener() {
            @Override public void onStart() {
                // The adapter's current row count is passed on, for example loadMoreWorkList(20)
                // after 20 rows have loaded.
                presenter.loadMoreWorkList(adapter.getCount());
            }
        });

        lisView.setMenuCreator(this);
        lisView.setOnMenuItemClickListener(this);
        lisView.setOnItemClickListener(onItemClickListener);
    }

    @Override public void showLoadDialog() {
        CommonUtil.showLoadingView(activity);
    }

    @Override public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(activity);
    }

    @Override public void showToast(String msg) {
        VToast.showLong(msg);
    }

    @Override
    public void loadMoreComplete(HomeWork homeWork) {
        // The load-more indicator is stopped even when the result is null. In that case the
        // displayed rows stay unchanged.
        lisView.setLoadMoreSuccess();
        if (homeWork != null && homeWork.getContent() != null) {
            // The list is replaced rather than appended to, so after a load more the screen shows
            // exactly the rows in homeWork's content.
            workBeanList.clear();
            workBeanList.addAll(homeWork.getContent());
            if (workBeanList.size() == 0) {
                noWorkLayout.setVisibility(View.VISIBLE);
                lisView.setVisibility(View.GONE);
            } else {
                noWorkLayout.setVisibility(View.GONE);
                lisView.setVisibility(View.VISIBLE);
                adapter.setBookList(presenter.getBookList());
                adapter.refresh(workBeanList);
            }
        }
    }

    @Override public WorkPresenter initPresenter() {
        return new WorkPresenter();
    }

    /**
     * Returns early when activity is null, because each branch needs it as the host or as the
     * Intent context.
     */
    @Override public void onClick(View view) {
        if (activity == null) {
            return;
        }
        switch (view.getId()) {
            // Assumes the host activity implements IChangeSelect; any other host throws
            // ClassCastException here.
            case R.id.layout_push_work: {
                ((IChangeSelect) activity).change(0);
                break;
            }

            case R.id.toolbar_left:
                Intent intent = new Intent(activity, PractiseActivity.class);
                startActivity(intent);
                break;

            case R.id.toolbar_action_1:
                Intent rankIntent = new Intent(activity, RankActivity.class);
                startActivity(rankIntent);
                break;
            default:
                break;

        }
    }


    /**
     * 跳转到作业详情
     */
    private BaseZrcListView.OnItemClickListener onItemClickListener = new BaseZrcListView.OnItemClickListener() {

        // An iType of 0 opens WorkDetailActivity and any other value opens WorkDetailExActivity,
        // with the bean passed under the "WorkBean" extra. Errors such as a position past the list
        // end are printed and swallowed.
        @Override
        public void onItemClick(BaseZrcListView parent, View view, int position, long id) {
            try {
                HomeWork.WorkBean workBean = workBeanList.get(position);
                Intent intent = null;
                if(workBean.getiType() == 0) {
                    intent = new Intent(activity, WorkDetailActivity.class);
                }else{
                    intent = new Intent(activity, WorkDetailExActivity.class);
                }
                intent.putExtra("WorkBean", workBean);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
