/*
 * Shows one work item's student results as a list, with class tabs across a header, score or time
 * sorting, and per-row media play and download, while WorkDetailPresenter makes most decisions.
 * initViewData configures the lists and toolbar, starts binding DownloadService and then asks the
 * presenter to read the launching Intent. The presenter answers through view callbacks such as
 * refreshClassTabList, initRecycleView and refreshMediaState. selectedClass and type together form
 * the current query: every reload calls getWorkDetail with the selected class's id and name, or
 * with null and an empty name when no single class is selected. Download progress reaches down
 * from the service listener and is drawn only on rows that are currently on screen.
 */
package com.velrotro.oetteacher.activity.chart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ClassTabAdapter;
import com.velrotro.oetteacher.activity.adapter.WorkDetailListAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.WorkDetailContract;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.parsebean.bean.BulkDownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.presenter.WorkDetailPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.NoAlphaItemAnimator;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.MyLinearLayoutManager;
import com.velrotro.widget.ExChangeClassDialog;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;
import com.velrotro.widget.MyRecycleView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkDetailActivity extends BaseAct<WorkDetailContract.View, WorkDetailPresenter>
        implements WorkDetailContract.View, View.OnClickListener,
        ExChangeClassDialog.ICheckedClassListener,
        WorkDetailListAdapter.IMediaPlayer, IDownLoad<DownloadMedia> {
    @Bind(R.id.img_play_media)
    ImageView playMediaImageView;// 播放全部语音图标
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.recycleView)
    RecyclerView recycleView; //  作业recycleView列表
    @Bind(R.id.recycleView_class)
    MyRecycleView classRecycleView;//班级标签列表view
    /**
     * Not bound by the ViewBinder; measureTopLayoutHeight finds it and uses its measured height to
     * size the class tab list.
     */
    ImageView topBgImageView;// 上半部分的切圆形

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toolbar_action_1)
    TextView action;
    /**
     * Stays 0 until the first global layout pass of topBgImageView assigns it.
     */
    private int topLayoutHeight = 0;// 上部分高

    private List<TeacherClass> studentClassList;
    private ClassTabAdapter classTabAdapter;
    private WorkDetailListAdapter workListAdapter; // work list adapter
    /**
     * Set in onPause when media was playing and consumed once in onRestart to resume playback;
     * refreshMediaState clears it on state 3.
     */
    private boolean play = false;// 用于解决暂停全部react,再次进入播放
    /**
     * The score and time click handlers switch this value and keep the selected state of those two
     * TextViews in step with it.
     */
    private int type = 1;// 1:按分数,2:按时间
    private HeaderView headerView;
    /**
     * A null value means no single class is selected, and reloads then pass a null id and an empty
     * name. It is set by the class tabs, the class dialog and refreshClassTabList.
     */
    private TeacherClass selectedClass;
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected.
     */
    private DownloadService downLoadService;
    /**
     * Row of the last media click; onPause and onRestart pass it back to presenter.playMedia.
     */
    private int position;

    /**
     * bindService is asynchronous, so downLoadService stays null until serviceConnection reports
     * the connection, which can happen after presenter.initView returns. The class tab list is
     * sized later, from the layout callback registered here.
     */
    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        headerView = new HeaderView(this);// setup headerView
        headerView.setBack();
        measureTopLayoutHeight(); // 测量上部分高度
        initWorkRecycle(); // init work recycleView
        // Score sorting is selected initially, matching the starting value 1 of type.
        score.setSelected(true);
        time.setSelected(false);
        // setup rightHeaderView
        action.setVisibility(View.VISIBLE);
        action.setBackgroundResource(R.drawable.show_back);
        action.setText("优展");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin and padding values here are raw pixels, not dp.
        params.rightMargin = 20;
        action.setLayoutParams(params);
        action.setPadding(10, 6, 10, 6);
        action.setTextColor(Color.parseColor("#6F81E4"));
        // bind download service
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // setup presenter
        presenter.initView(getIntent());
    }

    /**
     * getHeight returns 0 before layout, so reading the height waits for the first global layout.
     * The listener removes itself on its first call, so the tabs are sized only once.
     */
    private void measureTopLayoutHeight() {
        // 第一次加载获得高,参考第一次Tab,可以在图片未加载前获得高使用。
        topBgImageView = (ImageView) findViewById(R.id.img_top_bg);
        // reset class tab Recycle
        ViewTreeObserver viewTreeObserver = topBgImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBgImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topLayoutHeight = topBgImageView.getHeight();
                initClassTabRecycle();
            }
        });
    }

    /**
     * Only layout, divider and animator are set here; the adapter is attached later in
     * initRecycleView.
     */
    private void initWorkRecycle() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
        recycleView.setItemAnimator(new NoAlphaItemAnimator());
        recycleView.setLayoutManager(layoutManager);
    }

    // init class tab recycle
    private void initClassTabRecycle() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) classRecycleView.getLayoutParams();
        params.height = topLayoutHeight;
        classRecycleView.setLayoutParams(params);
        classRecycleView.setLayoutManager(layoutManager);
    }

    // implements WorkDetailContract.View -------------------------------------------------

    @Override
    public void refreshClassTabList(List<TeacherClass> studentClassList) {
        this.studentClassList = studentClassList;
        // create recycleView adapter;
        classTabAdapter = new ClassTabAdapter(this, studentClassList, checkedItemClicker);
        // A failure here is only printed, so the query below still runs.
        try {
            classRecycleView.setAdapter(classTabAdapter);  // set adapter
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With exactly one class, the whole set is queried with a null id and no class selected.
        // With more than one, the first entry becomes selectedClass and is queried by id and name.
        // An empty list reaches get(0), which throws IndexOutOfBoundsException.
        if (studentClassList.size() == 1) {
            selectedClass = null;
            presenter.getWorkDetail(null, "", type);
        } else {
            selectedClass = studentClassList.get(0);
            presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
        }
    }

    @Override
    public void initRecycleView(List<WorkDetailOutput.WorkDetail> workDetailList, boolean hasItemBg, int selectPosition) {
        // A null or empty result hides the list and leaves the previous adapter in
        // workListAdapter.
        if (workDetailList == null || workDetailList.size() == 0) {
            recycleView.setVisibility(View.GONE);
            return;
        }
        recycleView.setVisibility(View.VISIBLE);
        // A new adapter is built on every reload, given the row to mark as selected and
        // presenter.getLowScore().
        workListAdapter = new WorkDetailListAdapter(this, workDetailList, hasItemBg, selectPosition, presenter.getLowScore());
        try {
            recycleView.setAdapter(workListAdapter);
            // This sits in the same try as setAdapter, so if setAdapter throws, the media callback
            // is never registered.
            workListAdapter.setiMediaPlayer(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkClass(List<TeacherClass> studentClassList, String message) {
        // The dialog window is pinned to the top and offset 48dp down, converted to pixels by
        // ScreenUtil. The chosen class comes back through checkedClass.
        ExChangeClassDialog exChangeClassDialog = new ExChangeClassDialog(this, R.style.ExchangeClassDialog, studentClassList, message, ExChangeClassDialog.CENTER);
        WindowManager.LayoutParams attributes = exChangeClassDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.y = ScreenUtil.getInstance(this).dip2px(48);
        exChangeClassDialog.getWindow().setAttributes(attributes);
        exChangeClassDialog.setCanceledOnTouchOutside(true);
        exChangeClassDialog.setChooseClassCallBack(this);
        exChangeClassDialog.show();
    }

    /**
     * Progress for rows that are off screen is dropped. At 100 the loading view is shown and then
     * hidden in the same call.
     */
    public void refreshDownloadView(int percentage, int position) {
        if (isCurrentListViewItemVisible(position)) {
            WorkDetailListAdapter.ViewHolder viewHolder = getViewHolder(position);
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.loadingView.setPercent(percentage);
            if (percentage == 100) {
                viewHolder.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when the lookup or the cast throws.
     */
    private WorkDetailListAdapter.ViewHolder getViewHolder(int position) {
        try {
            return (WorkDetailListAdapter.ViewHolder) recycleView.findViewHolderForLayoutPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 当前ListView Item是否可见.
    private boolean isCurrentListViewItemVisible(int position) {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (position >= first && position <= last) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * State 3 means playback stopped and clears play, so onRestart will not resume. Both the new
     * row and the previous row are redrawn; -1 means there was no previous row.
     */
    @Override
    public void refreshMediaState(int position, final int lastMediaPosition, int state) {
        if (3 == state) //  播放停止
            play = false;
        if (workListAdapter != null) {
            workListAdapter.setPlayMediaPosition(position, state);
            workListAdapter.notifyItemChanged(position);
            if (-1 != lastMediaPosition) {
                workListAdapter.notifyItemChanged(lastMediaPosition);
            }
        }
    }

    @Override
    public void refreshRecycleView() {
        // Requires that initRecycleView has already created workListAdapter.
        workListAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItem() {
        // Repeats the current query, class plus sort type, to reload the list.
        if (selectedClass == null)
            presenter.getWorkDetail(null, "", type);
        else
            presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
    }


    /**
     * Both overloads hand work to the bound service's queue, so they need onServiceConnected to
     * have run first.
     */
    @Override
    public void startDownLoadService(DownloadMedia bean) {
        downLoadService.addTaskInQueue(bean);
    }

    @Override
    public void startDownLoadService(List<DownloadMedia> beans) {
        downLoadService.addTaskListInQueue(beans);
    }

    // implements ClassItem  clicker-------------------------------------------------
    private ClassTabAdapter.OnCheckedItemClicker checkedItemClicker = new ClassTabAdapter.OnCheckedItemClicker() {
        @Override
        public void onItemChecked(View view, int position, int itemCount, String classId) {
            presenter.stopMedia();
            try {
                classTabAdapter.setNewCheckedIndex(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            classTabAdapter.notifyDataSetChanged();

            try {
                scrollRecycleView(position, itemCount);
                if (position == itemCount - 1) {
                    selectedClass = null;
                    presenter.getWorkDetail(null, "", type);
                } else {
                    try {
                        selectedClass = studentClassList.get(position);
                        presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 修正选中班级标签位置
    private void scrollRecycleView(int clickedPosition, int itemCount) {
        try {
            if (clickedPosition - classRecycleView.getFirstVisiblePosition() < 2) {
                if (clickedPosition < 2) {
                    classRecycleView.scrollToPosition(0);
                } else {
                    classRecycleView.scrollToPosition(clickedPosition - 2);
                }
            } else {
                if (classRecycleView.getLastVisiblePosition() - clickedPosition < 2) {
                    int i = clickedPosition + 2;
                    if (i > (itemCount - 1)) {
                        classRecycleView.scrollToPosition(itemCount - 1);
                    } else {
                        classRecycleView.scrollToPosition(clickedPosition + 2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // implements WorkDetailListAdapter.IMediaPlayer -------------------------------------------------

    @Override
    public void mediaClick(View view, int position) {
        presenter.playMedia(position);
        this.position = position;
    }

    @Override
    public void downloadMedia(View view, int position) {
        presenter.startDownload(position);
    }

    @Override
    public void delete(int position, String studentId) {
        presenter.redo(position, studentId);
    }

    /**
     * Playback is stopped before the message check, so even an empty message pauses media. Only a
     * non-empty message reaches praise.
     */
    @Override
    public void show(String message, int position) {
        if (presenter == null)
            return;
        if (presenter.isPaly())
            presenter.stopMediaWhenViewPause();
        if (message == null || "".equals(message))
            return;
        presenter.praise(message, position);
    }

    // implements ExChangeClassDialog.ICheckedClassListener -------------------------------------------------
    @Override
    public void checkedClass(TeacherClass teacherClass, int position) {
        this.selectedClass = teacherClass;
        presenter.getWorkDetail(teacherClass.getsClassId(), teacherClass.getsClassName(), type);
    }

    // 设置标题
    @Override
    public void setTitle(String className) {
        // Two trailing spaces separate the name from the icon. setCompoundDrawables draws a
        // drawable using its current bounds, so the 30x30 pixel bounds must be set first.
        headerView.setTitle(className + "  ");
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_character);
        drawable.setBounds(0, 0, 30, 30);// 第一0是距左边距离，第二0是距上边距离，第三30分别是长宽
        toolbarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    @OnClick({R.id.img_play_media, R.id.score, R.id.time,
            R.id.toolbar_title, R.id.toolbar_action_1, R.id.toolbar_title_width_img,
            R.id.toolbar_back})
    public void onClick(View v) {
        // Quick repeat taps on any bound view are dropped before the switch.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            // Current playback is stopped before playAll starts.
            case R.id.img_play_media:
                presenter.stopMediaWhenViewPause();
                presenter.playAll();
                break;
            // Tapping the sort that is already active returns without reloading. Switching stops
            // media, updates both toggles and type, and then reloads the current class.
            case R.id.score:
                if (1 == type)
                    return;
                presenter.stopMedia();
                score.setSelected(true);
                time.setSelected(false);
                type = 1;
                if (selectedClass == null)
                    presenter.getWorkDetail(null, "", type);
                else
                    presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
                break;
            case R.id.time:
                if (2 == type)
                    return;
                presenter.stopMedia();
                score.setSelected(false);
                time.setSelected(true);
                type = 2;
                if (selectedClass == null)
                    presenter.getWorkDetail(null, "", type);
                else
                    presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
                break;
            case R.id.toolbar_title:
                // Passes the title's current text to the presenter.
                presenter.dialog(((TextView) v).getText().toString());
                break;
            case R.id.toolbar_title_width_img:
                presenter.showClassList();
                break;
            case R.id.toolbar_action_1:
                // Same pause-then-act step as in show.
                if (presenter.isPaly())
                    presenter.stopMediaWhenViewPause();
                presenter.show();
                break;
        }
    }

    @Override
    public WorkDetailPresenter initPresenter() {
        return new WorkDetailPresenter();
    }

    /**
     * The work list is cast to Serializable, so its runtime type must implement it or the cast
     * throws. Request code 0 comes back through onActivityResult.
     */
    @Override
    public void gotoPlayerActivity() {
        Intent intent = new Intent(this, PlayMediaActivity.class);
        intent.putExtra("WorkDetailList", (Serializable) presenter.getWorkDetailList());
        intent.putExtra("WorkBean", presenter.getWorkBean());
        startActivityForResult(intent, 0);
    }

    /**
     * Once the service is bound, this activity registers itself as a download listener, and down
     * then receives the progress callbacks.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downLoadService = ((DownloadService.ServiceBinder) service).getService();
            downLoadService.addListener(WorkDetailActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downLoadService = null;
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadMedia event) {
    }

    /**
     * A bulk download event, delivered on the main thread, makes the presenter refresh the work
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDownloadMedia event) {
        presenter.refreshWorkDetailList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Acts only while media is playing: it sets play, calls presenter.playMedia on the last
     * clicked row and resets the adapter through init. onRestart later calls playMedia on the same
     * row if play is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (!presenter.isPaly())
                return;
            play = true;
            presenter.playMedia(position);
            try {
                workListAdapter.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only when onPause recorded play and nothing has cleared it since; refreshMediaState
     * state 3 clears it. play is reset first, so the resume fires once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (!play)
                return;
            play = false;
            presenter.playMedia(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each teardown step has its own try, so a failure, such as downLoadService still being null,
     * does not skip unbinding or super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        try {
            presenter.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            downLoadService.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void down(DownloadMedia media) {
        // Events for other activities are ignored by comparing the trimmed activity name with this
        // class's simple name. State 0 shows the error message. State 1 marks the row as still
        // needing a download, and any other state clears that mark and hides the loading view.
        if (media.getActivityName().trim().equals(WorkDetailActivity.class.getSimpleName())) {
            if (media.getState() == 0) {
                showToast(media.getErrorMsg());
            } else {
                try {
                    if (media.getState() == 1) {
                        presenter.resetIsNeedDownload(media.getPosition(), true);
                    } else {
                        presenter.resetIsNeedDownload(media.getPosition(), false);
                        refreshDownloadView(100, media.getPosition());
                    }
                    // Runs for every non-zero state, including after the 100 call for finished
                    // downloads, so the computed percent decides the loading view's final
                    // appearance.
                    refreshDownloadView((int) (media.getNow() / media.getTotal() * 100.0), media.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, which also covers leaving with back, and causes no
        // reload. Any other result repeats the current query.
        if (resultCode == 0) {
            return;
        }
        if (selectedClass == null) {
            presenter.getWorkDetail(null, "", type);
        } else {
            presenter.getWorkDetail(selectedClass.getsClassId(), selectedClass.getsClassName(), type);
        }
    }
}
