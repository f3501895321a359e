/*
 * Shows a media player screen and runs a bulk download through a bound DownloadService. Its
 * presenter drives the play, previous and next controls, the progress bar, and the catalogue, name
 * and duration texts. The presenter passes the media list to startDownLoadService, and the
 * activity hands only the head item to the service. Each report through down removes that item and
 * submits the next, one at a time, until the list is empty and the download icon is reset.
 * EventBus events reset the icon or end the session. Closing or going back returns RESULT_OK only
 * if some item was queued.
 */
package com.velrotro.oetteacher.activity.chart;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnerex.provider.core.CPVDProcess;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.contract.PlayMediaContract;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.parsebean.bean.BulkDownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.ErroMessageEvent;
import com.velrotro.oetteacher.presenter.PlayMediaPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMediaActivity extends AppCompatActivity implements PlayMediaContract.View, IDownLoad<DownloadMedia> {

    @Bind(R.id.head_progressBar)
    ProgressBar headProgressBar;
    @Bind(R.id.tv_catalogue)
    TextView catalogueTextView;
    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.tv_time)
    TextView timeTextView;
    @Bind(R.id.img_previous)
    ImageView previousImageView;
    @Bind(R.id.img_play_media)
    ImageView playMediaImageView;
    @Bind(R.id.img_next)
    ImageView nextImageView;
    @Bind(R.id.img_close)
    ImageView closeImageView;
    @Bind(R.id.img_download_all)
    ImageView downloadAllImageView;
    private PlayMediaPresenter presenter;
    private DownloadService downLoadService;
    /**
     * Held by reference to the list the presenter passed in, not copied. down shrinks it in place,
     * and index 0 is always the item the service is working on.
     */
    private List<DownloadMedia> downloadMediaList;
    /**
     * Set once an item is queued with the service and never reset; it chooses between RESULT_OK
     * and RESULT_CANCELED when the screen closes.
     */
    private boolean down = false;
    /**
     * Set when a queued task found no service; onServiceConnected clears it and retries.
     */
    private boolean pendingDownLoad = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_media);
        // Paired with unregister in onDestroy; both onEvent handlers receive events only while
        // registered.
        EventBus.getDefault().register(this);
        AppContext.appContext().addActivity(this);
        presenter = initPresenter();
        presenter.attach(this);
        ButterKnife.bind(this);
        // Binding is asynchronous, so downLoadService stays null until onServiceConnected runs.
        // A download requested before then is deferred until the connection completes.
        bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
        // Called after ButterKnife.bind, so any view setter the presenter calls from here finds
        // non-null fields.
        presenter.initView(getIntent());
    }


    @Override
    protected void onStop() {
        super.onStop();
        presenter.onstop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onrestart();
    }

    @OnClick({R.id.img_play_media, R.id.img_previous, R.id.img_next, R.id.img_close, R.id.img_download_all})
    public void onClick(View view) {
        // A true result drops the click, on top of the listener's own debouncing.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_play_media:
                presenter.playOrPauseMedia();
                break;
            case R.id.img_previous:
                presenter.playPrevious();
                break;

            case R.id.img_next:
                presenter.playNext();
                break;

            case R.id.img_close:
                // down means a download was queued, so the caller learns of it through RESULT_OK.
                if (down) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.img_download_all:
                // A true result from VToast.neterro stops here before the presenter is asked to
                // download.
                if (VToast.neterro(this)) return;
                presenter.downloadAllMedia();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Uses the same result choice as the close button, so back and close end the same way.
        if (down) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDownloadMedia downloadMedia) {
        // Any BulkDownloadMedia event, whatever its content, restores the idle download icon. It
        // runs on the main thread because it touches a view.
        changeImageSourceByState(0);
    }

    @Override
    public void setProgressBarMax(int max) {
        headProgressBar.setMax(max);
    }

    @Override
    public void setProgressBarIndex(int index) {
        headProgressBar.setProgress(index);
    }

    public PlayMediaPresenter initPresenter() {
        return new PlayMediaPresenter();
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
        VToast.showLong(msg);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(ErroMessageEvent event) {
        VToast.showShort(event.getMsg());
        // The flag is app-wide, so while it is set, later error events only show their toast and
        // do not call sessionFailed again.
        if (AppContext.appContext().isReload()) return;
        AppContext.appContext().setReload(true);
        CPVDProcess.sessionFailed(this);
        // finish is posted to the main handler 10 ms later rather than called directly.
        AppContext.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10);
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        EventBus.getDefault().unregister(this);
        presenter.detach();
        try {
            // downLoadService is still null if the connection never completed, and the catch
            // absorbs the resulting exception.
            downLoadService.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindService(serviceConnection);
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadService.ServiceBinder, so the service runs in this
            // process and is reached directly.
            downLoadService = ((DownloadService.ServiceBinder) service).getService();
            // Registering the listener before any deferred download starts means the first report
            // for that item reaches down.
            downLoadService.addListener(PlayMediaActivity.this);
            if (pendingDownLoad) {
                pendingDownLoad = false;
                downLoad();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downLoadService = null;
        }
    };

    @Override
    public void startDownLoadService(List<DownloadMedia> dms) {
        downloadMediaList = dms;
        downLoad();
    }


    private void downLoad() {
        // A null list means the presenter has sent none yet. An empty list means every item is
        // done, so the idle icon returns.
        if (downloadMediaList == null) return;
        if (downloadMediaList.size() == 0) {
            changeImageSourceByState(0);
            return;
        }
        // new Handler() takes the looper of the thread that calls downLoad, so the task runs on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs 10 ms later. An unbound service defers the task until it connects; an
                    // emptied list ends in the catch.
                    if (downLoadService == null) {
                        pendingDownLoad = true;
                        return;
                    }
                    // Only the head item is queued; the next one waits until down receives this
                    // item's report.
                    downLoadService.addTaskInQueue(downloadMediaList.get(0));
                    down = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void setCatalogueText(String text) {
        catalogueTextView.setText(text);
    }

    @Override
    public void setMediaUserInfo(String userName, int userGroup) {
        // For example, userName "user" and userGroup 3 show "user 3".
        nameTextView.setText(userName + " " + userGroup);
    }

    @Override
    public void setMediaDuration(String text) {
        timeTextView.setText(text);
    }

    /**
     * 设置当前播放时间点
     *
     * @param currentPosition 当前时间点
     */
    @Override
    public void setMediaCurrentPosition(int currentPosition) {
        // Same effect as setProgressBarIndex; the position is on the scale set by
        // setProgressBarMax.
        headProgressBar.setProgress(currentPosition);
    }

    @Override
    public void changeImageSourceByState(int stateCode) {
        // Code 0 shows the static icon, and any other code swaps in the animation and starts it.
        // The cast expects animation_downloading to be an animation drawable.
        if (stateCode == 0) {
            downloadAllImageView.setImageResource(R.mipmap.ic_download);
        } else {
            downloadAllImageView.setImageResource(R.drawable.animation_downloading);
            AnimationDrawable animationDrawable = (AnimationDrawable) downloadAllImageView.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void setMediaPlayState(int stateCode) {
        // Code 1 shows the pause icon; every other code shows the play icon.
        if (stateCode == 1) {
            playMediaImageView.setImageResource(R.mipmap.ic_pause_foreground);
        } else {
            playMediaImageView.setImageResource(R.mipmap.ic_play_foreground);
        }
    }

    /**
     * 始终使用默认配置，使界面不受系统字体设置影响
     */
    @Override
    public Resources getResources() {
        // The reset is repeated on every call rather than done once, so a later system
        // configuration change cannot bring the font scale back.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void down(DownloadMedia media) {
        // The catch also covers a report that arrives while downloadMediaList is still null.
        try {
            // A state of 1 is ignored. Any other state of the head's download advances the queue.
            if (1 == media.getState()) {
                return;
            }
            // Example with three items: three reports shrink the list 3→2→1→0, and downLoad then
            // sees it empty and resets the icon. The service reports one bean more than once (a
            // progress report read after its end) and other screens' downloads too: only the
            // head's report counts.
            if (downloadMediaList.size() != 0) {
                // The comparison is by identity, so only the same bean object that was handed to
                // addTaskInQueue advances the queue.
                if (media != downloadMediaList.get(0)) {
                    return;
                }
                downloadMediaList.remove(0);
                downLoad();
            } else {
                // An empty list here means a report came after the queue had finished, so the icon
                // is reset again.
                changeImageSourceByState(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
