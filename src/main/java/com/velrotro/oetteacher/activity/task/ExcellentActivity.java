/*
 * Shows a task's excellent submissions for one class and downloads their audio through a bound
 * download service, drawing download progress on the rows. On setup it binds DownloadService and
 * reads the title, task id and class id from the launching intent. It then configures the list and
 * asks the presenter for the detail. refreshList puts a ShowOutput on screen and picks one of two
 * adapters by the output's type. A download tap queues a DownloadMedia carrying the row position,
 * and the service's reports come back through down, which updates that row if it is visible.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xh.xhcore.common.util.XHDensityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ExcellentAdapter;
import com.velrotro.oetteacher.activity.adapter.WorkDetailExAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.inteface.IExcellentView;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.output.ShowOutput;
import com.velrotro.oetteacher.presenter.ExcellentPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;
import com.velrotro.widget.PlayMediaDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ExcellentActivity extends BaseAct<IExcellentView, ExcellentPresenter> implements IExcellentView , IDownLoad< DownloadMedia > {

    @Bind(R.id.toolbar_back)
    ImageButton back;
    @Bind(R.id.recycleView)
    XRecyclerView recycleView;

    private static final String TAG = "ExcellentActivity";

    @Bind(R.id.title)
    TextView titleT;
    @Bind(R.id.line)
    TextView line;
    private ExcellentAdapter mAdapter;
    private WorkDetailExAdapter mExAdapter;
    private DownloadService downLoadService;
    private String sTaskId;
    private String sClassId;
    /**
     * Callback handed to ExcellentAdapter. It builds a download job for a row's audio and keeps
     * the row position so progress can be routed back to it. It relies on downLoadService having
     * been set by onServiceConnected.
     */
    private ExcellentAdapter.IMediaPlayer iMediaPlayer = new ExcellentAdapter.IMediaPlayer() {
        @Override
        public void downloadMedia( View view, int position, ShowOutput.Show show) {
            DownloadMedia downloadMedia = new DownloadMedia();
            downloadMedia.setUrl(show.getsAudiofileId());
            XHLog.d(TAG , "Url:" + show.getsAudiofileId());
            downloadMedia.setLocalPath(getMediaLocalPath(show.getsAudiofileId()) );
            downloadMedia.setRefreshView(true);
            downloadMedia.setPosition(position);
            downLoadService.addTaskInQueue( downloadMedia );
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Forwards the stop to the adapter, printing rather than rethrowing any exception so the
     * lifecycle call always completes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mAdapter != null) {
                mAdapter.onStop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (mAdapter != null) {
                mAdapter.onRestart();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the "REFREASH_LIST" key is acted on; it reloads with the stored task and class ids, and
     * every other key is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if ("REFREASH_LIST".equals(event.getKey())) {
            if(presenter != null){
                presenter.getExcellentDetail( sTaskId , sClassId);
            }
        }
    }


    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        // Binding completes asynchronously, so downLoadService stays null until onServiceConnected
        // runs.
        bindService( new Intent(this, DownloadService.class), serviceConnection, Service.BIND_AUTO_CREATE );
        String booktitle = getIntent().getStringExtra("title");
        sTaskId = getIntent().getStringExtra("sTaskId");
        sClassId = getIntent().getStringExtra("sClassId");
        titleT.setText(booktitle);
        line.setVisibility( View.GONE );
        // Pull-to-refresh is off, so the onRefresh reload below is not triggered by a pull
        // gesture.
        recycleView.setPullRefreshEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so finish and setResult run once.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
        recycleView.setLayoutManager(manager);
        recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getExcellentDetail(sTaskId , sClassId);
            }

            @Override
            public void onLoadMore() {
                // There is no paging here, so load-more just ends its indicator at once. The null
                // check covers a callback arriving after the views are unbound.
                if (recycleView == null){
                    return;
                }
                recycleView.loadMoreComplete();
            }
        });
        presenter.getExcellentDetail(sTaskId , sClassId);
    }

    /**
     * Builds the local path from the task's media directory followed by the file name taken from
     * the URL, so files are grouped per task.
     */
    private String getMediaLocalPath(String url){
        return FileUtil.getDownloadMediaPath( sTaskId ) + FileUtil.getFileNameByUrl(url);
    }

    @Override
    public ExcellentPresenter initPresenter() {
        return new ExcellentPresenter();
    }

    @Override
    public void refreshList(final ShowOutput output) {
        // The refresh indicator is stopped and the old adapter reset before the null checks, so
        // both happen even when the output is empty.
        recycleView.refreshComplete();
        if (mAdapter != null){
            mAdapter.init();
        }
        if(output==null){
            return;
        }
        if(output.getList()==null){
            return;
        }
        // A non-zero iType shows the presenter-converted list in a WorkDetailExAdapter, and zero
        // shows the raw list in an ExcellentAdapter. Each adapter is created on first use and
        // later only fed new data.
        if (output.getiType() != 0) {
            if (mExAdapter == null) {
                mExAdapter = new WorkDetailExAdapter(( (ExcellentPresenter)presenter ).convertList(output.getList()), true, output.getiEndTime() , 0 );
                mExAdapter.setTaskId(this.sTaskId);
                mExAdapter.setViewClick(new WorkDetailExAdapter.OnChildViewClick() {
                    @Override
                    public void onChildViewClick(View view, WorkDetailExAdapter.Holder holder, int position) {
                        if (mExAdapter != null) {
                            // The adapter position is one more than the data index, matching the
                            // +1 used in refreshDownloadView; tapping position 1 opens item 0 of
                            // the work detail list.
                            PlayMediaDialog.getInstance((ArrayList) mExAdapter.getWorkDetailList(), position - 1)
                                    .showAdd(false).setBookId(output.getiBookId() , ExcellentActivity.this.sTaskId)
                                    .setDimAmount(0.5f).setOutCancel(false).setAnimStyle(R.style.DefaultAnimation)
                                    .setMargin((int) XHDensityUtil.px2dp(73.0f))
                                    .show( getSupportFragmentManager() );
                        }
                    }
                });
                this.recycleView.setAdapter(mExAdapter);
            } else {
                this.mExAdapter.setNewData( ( (ExcellentPresenter)presenter ).convertList( output.getList() ), true);
            }
        } else {
            if (this.mAdapter == null) {
                this.mAdapter = new ExcellentAdapter(this, output.getList(), this.iMediaPlayer, this.sTaskId);
                this.recycleView.setAdapter(mAdapter);
            } else {

                mAdapter.refresh(output.getList());
            }
        }
    }

    /**
     * True when the position lies within the first and last visible positions, inclusive. For
     * example, with rows 3 to 8 visible, position 8 gives true and 9 gives false.
     */
    private boolean isCurrentListViewItemVisible(int position){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition)
            return true;
        else
            return false;
    }

    @Override
    protected void onDestroy() {
        // The activity is removed as a listener before unbinding, so the service stops calling
        // down on a destroyed activity.
        AppContext.appContext().removeActivity(this);
        if (null != mAdapter){
            mAdapter.onDestroy();
        }
        if (downLoadService != null) {
            downLoadService.remove( this );
        }
        unbindService( serviceConnection );
        super.onDestroy();
    }

    @Override
    public void down(DownloadMedia downloadMedia) {
        // State 0 marks a failed download, and only its error message is shown.
        if ( downloadMedia.getState() == 0 ){
            VToast.showShort( downloadMedia.getErrorMsg() );
        } else {
            //刷新视图界面下载视频的进度
            try {
                // Progress is now over total, scaled by 100 and truncated to an int. Any exception
                // in this update is printed and the update is skipped.
                int now = (int) (downloadMedia.getNow() / downloadMedia.getTotal() * 100.0);
                refreshDownloadView(now, downloadMedia.getPosition());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void refreshDownloadView( int progress, int position ){
        // The data position is shifted by one to get the layout position, and rows off screen are
        // skipped. The holder cast assumes the ExcellentAdapter is showing, which is the only
        // adapter that queues downloads here.
        if (!isCurrentListViewItemVisible(position + 1)){
            return;
        }
        ExcellentAdapter.ViewHolder viewHolder = (ExcellentAdapter.ViewHolder)recycleView.findViewHolderForLayoutPosition( position + 1 );
        viewHolder.imgLoading.setVisibility( View.VISIBLE );
        viewHolder.imgLoading.setPercent(progress);
        // At 100 the indicator is hidden again, so it shows only while a download is in progress.
        if ( progress == 100 ){
            viewHolder.imgLoading.setVisibility( View.GONE );
        }
    }

    /**
     * Stores the service and registers this activity for download reports. On disconnect it clears
     * the reference, so onDestroy skips the remove call.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downLoadService = ((DownloadService.ServiceBinder) service).getService();
            downLoadService.addListener( ExcellentActivity.this );
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downLoadService = null;
        }
    };

    /**
     * Back press returns RESULT_OK, the same result as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_excellent;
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
    public void showToast(String s) {
        VToast.showShort(s);
    }
}
