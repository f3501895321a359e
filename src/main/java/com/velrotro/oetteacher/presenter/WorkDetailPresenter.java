/*
 * Drives the screen that shows each student's result for one homework and plays back their
 * recorded audio. initView reads the homework from the launching intent and builds the class tabs.
 * getWorkDetail then asks the repository for results for one class or for all classes. Its
 * callback refills workDetailList, marks which audio files are already on disk and hands the list
 * to the view. A tap goes through playMedia, which either queues a download or passes the row to
 * operateMediaPlayer. That method and the player listener track the active row in playingPosition
 * and report changes through refreshMediaState. initView must run first, because almost every
 * other method dereferences workBean.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.chart.WorkDetailActivity;
import com.velrotro.oetteacher.activity.task.ExcellentActivity;
import com.velrotro.oetteacher.contract.WorkDetailContract;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestionInfo;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.repository.WorkDetailRepository;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.MediaManager;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.JsonUtil;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.ArticleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkDetailPresenter extends BasePresenter<WorkDetailContract.View> implements WorkDetailContract.Presenter {


    /**
     * Read from the intent in initView; methods other than redo and getLowScore dereference it
     * without a null check.
     */
    private HomeWork.WorkBean workBean;
    private WorkDetailRepository repository;
    private WorkDetailOutput workDetailOutput;
    private MediaManager mediaManager;
    /**
     * Refilled in place by the detail callback, so the reference given to the view and returned by
     * getWorkDetailList stays the same across reloads.
     */
    private List<WorkDetailOutput.WorkDetail> workDetailList;
    /**
     * Holds "-1" while the all-classes selection is active, so the praise callback can reload the
     * same selection.
     */
    private String classId;
    private String className;
    /**
     * Parent question loaded lazily by dialog and cached for later calls.
     */
    private ParentQuestion p;
    private String title;

    private boolean isAllClass;
    /**
     * Index in workDetailList of the row last started, or -1 when no row is active.
     */
    private int playingPosition = -1;
    private int type;
    private String name;


    /**
     * Field initializers, including iPlayMediaState further down, run before this body, so the
     * listener registered here is not null.
     */
    public WorkDetailPresenter() {
        repository = new WorkDetailRepository();
        mediaManager = new MediaManager();
        mediaManager.setPlayMediaState(iPlayMediaState);
        workDetailList = new ArrayList<>();
    }


    @Override
    public void initView(Intent intent) {
        workBean = (HomeWork.WorkBean) intent.getSerializableExtra("WorkBean");
        QuestionInfo info = JsonUtil.fromUrlDecodeJson(workBean.getsQuestInfo(), QuestionInfo.class);
        // When the question info can't be parsed, the activity is finished and the title and tabs
        // are never set up.
        if (info == null) {
            VToast.showShort("题目类型错误，请删除重新布置");
            ((Activity) mView).finish();
            return;
        }
        // Kept so show() can pass the same title to the next screen.
        title = info.getParentName() + " " + info.getChildName();
        mView.setTitle(title);
        getClassTabList();
    }

    @Override
    public void getWorkDetail(String classId, String className, int type) {

        // A null classId, or one that trims to "-1", selects all classes. The repository is then
        // called with a null class, while the field keeps "-1" and the fixed name. For example, "
        // -1 " trims to "-1" and sets isAllClass.
        if (classId == null || "-1".equals(classId.trim())) {
            classId = null;
            this.classId = "-1";
            this.className = "全体";
            isAllClass = true;
        } else {
            isAllClass = false;
            this.className = className;
            this.classId = classId;
        }

        this.type = type;
        mView.showLoadDialog();

        // The load dialog opened above is closed by refreshView on success or by the callback's
        // failed method.
        repository.getWorkDetail((Context) mView, workBean.getId(), classId, type, getWorkDetailCallBack);

    }


    /**
     * Falls back to 60 if reading the pass score throws, for example while workBean is still null.
     */
    public int getLowScore() {
        try {
            return workBean.getiPassScore();
        } catch (Exception e) {
            e.printStackTrace();
            return 60;
        }
    }

    /**
     * On success, the back callback reloads the details for the stored class and type.
     */
    public void praise(String id, int status) {
        mView.showLoadDialog();
        repository.praise((Context) mView, id, status, back);
    }


    public void show() {
        Intent intent = new Intent((Activity) mView, ExcellentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sTaskId", workBean.getsTaskId());
        intent.putExtra("sClassId", workBean.getClasses());
        ((Activity) mView).startActivityForResult(intent, 1);
    }


    /**
     * The parent question is read once, from the book and question ids of workBean, and then
     * reused.
     */
    public void dialog(String title) {
        if (p == null) {
            p = new QuestionBankDao((Activity) mView, workBean.getiBookId()).getParent(workBean.getiQuestId());
        }
        ArticleDialog at = new ArticleDialog((Activity) mView, R.style.WheelDialog, title, p);
        at.show();
    }

    /**
     * The real classes come first and the "-1" all-classes entry is appended last, matching
     * getClassTabList. The current classId is passed so the view can mark the selection.
     */
    @Override
    public void showClassList() {
        TeacherClass tc = new TeacherClass("-1", "全体");
        List<TeacherClass> list = new ArrayList<>();
        list.addAll(workBean.getaClassId());
        list.add(tc);
        mView.checkClass(list, classId);
    }

    @Override
    public void playMedia(int position) {
        // Rows with a score of 0 never need a download and go straight to operateMediaPlayer.
        if (isNeedDownloadMedia(workDetailList.get(position))) {
            startDownload(position);
        } else {
            operateMediaPlayer(position);
        }
    }

    @Override
    public void startDownload(int position) {
        DownloadMedia downloadMedia = new DownloadMedia();
        downloadMedia.setUrl(workDetailList.get(position).getSAudiofileId());
        downloadMedia.setLocalPath(getMediaLocalPath(workBean.getsTaskId(), workDetailList.get(position).getSAudiofileId()));
        downloadMedia.setActivityName(WorkDetailActivity.class.getSimpleName());
        // A refresh flag and position are set, so the finished download can update this one row;
        // downloadAllMedia sets the flag to false.
        downloadMedia.setRefreshView(true);
        downloadMedia.setPosition(position);
        mView.startDownLoadService(downloadMedia);
    }

    @Override
    public void resetIsNeedDownload(int position, boolean isNeedDownload) {
        workDetailList.get(position).setNeedDownload(isNeedDownload);
    }

    @Override
    public List<WorkDetailOutput.WorkDetail> getWorkDetailList() {
        return workDetailList;
    }

    @Override
    public void playAll() {
        // Missing audio is queued in the background first. The player opens only if some row
        // scores above zero; an empty list and an all-zero list both show the same toast.
        downloadAllMedia();
        if (workDetailList.size() > 0) {
            for (int i = 0; i < workDetailList.size(); i++) {
                if (workDetailList.get(i).getIScore() > 0) {
                    mView.gotoPlayerActivity();
                    return;
                }
            }
            mView.showToast("还没有学生提交作业");
        } else {
            mView.showToast("还没有学生提交作业");
        }
    }

    @Override
    public void redo(int studentId, String name) {
        // Ignored when studentId is 0 or no homework is loaded. The name is stored for the success
        // toast in callBack.
        if (studentId == 0 || workBean == null) {
            return;
        }
        this.name = name;
        repository.redo((Context) mView, workBean.getsTaskId(), studentId, callBack);
    }

    /**
     * 后台下载音频任务
     */
    public void downloadAllMedia() {
        // A row is queued only when its file is absent and its audio id is not blank. The list may
        // be empty and is still sent to the view.
        List<DownloadMedia> list = new ArrayList<>();
        for (WorkDetailOutput.WorkDetail wd : workDetailList) {
            if (!FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(wd.getSAudiofileId())) && !"".equals(wd.getSAudiofileId().trim())) {
                DownloadMedia downloadMedia = new DownloadMedia();
                downloadMedia.setUrl(wd.getSAudiofileId());
                downloadMedia.setLocalPath(getMediaLocalPath(workBean.getsTaskId(), wd.getSAudiofileId()));
                downloadMedia.setActivityName(WorkDetailActivity.class.getSimpleName());
                downloadMedia.setRefreshView(false);
                list.add(downloadMedia);
            }
        }
        mView.startDownLoadService(list);
    }

    /**
     * Task download directory plus the file name taken from the URL. The download, existence and
     * playback checks all build paths from these two pieces, so they agree on where a file lives.
     */
    private String getMediaLocalPath(String taskId, String mediaUrl) {
        return FileUtil.getDownloadMediaPath(taskId) + FileUtil.getFileNameByUrl(mediaUrl);
    }

    private RequestCallBack.CommonCallBack callBack = new RequestCallBack.CommonCallBack() {
        @Override
        public void success() {
            // The toast is shown even when the view is gone; only the row refresh needs mView.
            VToast.showShort("让" + name + "同学重做作业发送成功");
            if (mView != null) {
                mView.notifyItem();
            }
        }

        @Override
        public void failed(int code, String message) {
            if (mView == null) {
                return;
            }
            // showTipDialog returns false when it does not handle the code; in that case the
            // message and code are shown as a toast.
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null)) {
                VToast.showShort(message + "，错误码：" + code);
            }
        }
    };
    private NetBack.Modle back = new NetBack.Modle() {
        @Override
        public void onSucess(Object modle) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // Calling with the stored "-1" sends the reload back into all-classes mode.
            getWorkDetail(classId, className, type);
        }


        @Override
        public void onErro(int error, String msg) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // An error code of -1 only closes the dialog and shows nothing.
            if (-1 == error) {
                return;
            }
            if (!TipDialogHelper.showTipDialog((Activity) mView, error, null, null, null)) {
                VToast.showShort(msg + "，错误码：" + error);
            }
        }
    };

    private RequestCallBack.GetWorkDetailCallBack getWorkDetailCallBack = new RequestCallBack.GetWorkDetailCallBack() {
        @Override
        public void success(WorkDetailOutput output) {
            workDetailOutput = output;
            // Old rows are dropped first. A null or empty list, or an exception while reading it,
            // leaves the list empty.
            workDetailList.clear();
            try {
                if (output.getList() != null && output.getList().size() != 0) {
                    workDetailList.addAll(output.getList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Download flags are set before refreshView so the rows draw with the right state.
            setMediaDownloadState();
            refreshView();
        }

        @Override
        public void failed() {
            if (mView != null) {
                mView.showToast("获取作业详情失败");
                mView.dismissLoadDialog();
            }
        }
    };

    @Override
    public HomeWork.WorkBean getWorkBean() {
        return workBean;
    }


    @Override
    public void detach() {
        // The player is released before the base class detaches the view.
        mediaManager.onDestroy();
        super.detach();
    }

    @Override
    public int getDownloadPosition(String downloadUrl) {
        if (workDetailList != null) {
            for (int i = 0; i < workDetailList.size(); i++) {
                // Compares the trimmed audio id with the URL exactly. The first matching row wins,
                // and -1 means no match.
                if (workDetailList.get(i).getSAudiofileId().trim().equals(downloadUrl)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void refreshWorkDetailList() {
        // Rechecks the disk for every row, for example after a download finishes, then redraws the
        // list.
        setMediaDownloadState();
        if (mView != null) {
            mView.refreshRecycleView();
        }
    }

    /**
     * Returns false if the media manager throws.
     */
    public boolean isPaly() {
        try {
            return mediaManager.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Four cases. Playing the same row pauses it. Playing another row switches to it: with row 3
     * active and row 5 tapped, it calls refreshMediaState(5, 3, 1) and sets playingPosition to 5.
     * Not playing and the same row resumes it. Not playing and another row starts that row. If a
     * start fails, the active row is refreshed with state 3.
     */
    private void operateMediaPlayer(int position) {
        if (mediaManager.isPlaying()) {
            if (playingPosition == position) {
                pauseMedia();
                mView.refreshMediaState(playingPosition, -1, 2);
            } else {
                String localPath = getMediaLocalPath(workBean.getsTaskId(), workDetailList.get(position).getSAudiofileId());
                if (playMedia(localPath)) {
                    mView.refreshMediaState(position, playingPosition, 1);
                    playingPosition = position;
                } else {
                    // The unplayable file is reported to crash reporting and deleted, so
                    // isNeedDownloadMedia returns true on the next tap and the file is downloaded
                    // again.
                    try {
                        File file = new File(localPath);
                        if (file.exists()) {
                            VToast.showLong("文件错误");
                            CrashReport.postCatchedException(new Exception(FileUtil.getContent(localPath)));
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mView.refreshMediaState(playingPosition, -1, 3);
                }
            }
        } else {
            // After completion playingPosition is -1, so tapping that row again takes the
            // fresh-start branch, not restartMedia.
            if (playingPosition == position) {
                restartMedia();
                mView.refreshMediaState(position, -1, 1);
            } else {
                String localPath = getMediaLocalPath(workBean.getsTaskId(), workDetailList.get(position).getSAudiofileId());
                if (playMedia(localPath)) {
                    mView.refreshMediaState(position, -1, 1);
                    playingPosition = position;
                } else {
                    try {
                        File file = new File(localPath);
                        if (file.exists()) {
                            VToast.showLong("文件错误");
                            CrashReport.postCatchedException(new Exception(FileUtil.getContent(localPath)));
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mView.refreshMediaState(playingPosition, -1, 3);
                }
            }
        }
    }

    /**
     * Each row's flag comes only from whether its file exists on disk, whatever its score.
     */
    private void setMediaDownloadState() {
        for (WorkDetailOutput.WorkDetail wd : workDetailList) {
            if (FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(wd.getSAudiofileId()))) {
                wd.setNeedDownload(false);
            } else {
                wd.setNeedDownload(true);
            }
        }
    }


    /**
     * Same list as showClassList, with the "-1" entry last. The load dialog opened here is not
     * closed in this method.
     */
    private void getClassTabList() {
        mView.showLoadDialog();
        List<TeacherClass> list = new ArrayList<>();
        list.addAll(workBean.getaClassId());
        list.add(new TeacherClass("-1", "全体"));
        mView.refreshClassTabList(list);
    }

    private void refreshView() {
        if (mView != null) {
            mView.dismissLoadDialog();
            // Passes the end time from the latest detail response, so workDetailOutput must
            // already be set.
            mView.initRecycleView(workDetailList, isAllClass, workDetailOutput.getiEndTime());
        }
    }


    private String getTime() {
        // Multiplying by 1000L widens the seconds to long before the product, so the millisecond
        // value cannot overflow int.
        return DateTimeUtil.timeMillisToString(workBean.getiCreateTime() * 1000L, "yyyy-MM-dd") + "~" + DateTimeUtil.timeMillisToString(workBean.getiEndTime() * 1000L, "yyyy-MM-dd");
    }


    //=======================================================MediaPlayer========================================================
    private MediaManager.IPlayMediaState iPlayMediaState = new MediaManager.IPlayMediaState() {
        @Override
        public void prepared() {
        }

        @Override
        public void complete() {
            // Clearing playingPosition after reporting makes the next tap on this row start a new
            // playback.
            mView.refreshMediaState(playingPosition, -1, 3);
            playingPosition = -1;
        }

        @Override
        public void error(String error) {
            // Unlike complete, an error leaves playingPosition unchanged.
            mView.refreshMediaState(playingPosition, -1, 3);
        }
    };

    private boolean isNeedDownloadMedia(WorkDetailOutput.WorkDetail workDetail) {
        // A zero score never needs a download; otherwise a download is needed only when the local
        // file is absent.
        if (workDetail.getIScore() == 0) {
            return false;
        }
        String path = getMediaLocalPath(workBean.getsTaskId(), workDetail.getSAudiofileId());
        File file = new File(path);
        if (file.exists()) {
            return false;
        }
        return true;
    }

    private boolean playMedia(String urlPath) {
        return mediaManager.playMedia(urlPath);
    }

    private void restartMedia() {
        mediaManager.restartMedia();
    }


    public void pauseMedia() {
        mediaManager.pauseMedia();
    }

    public void stopMediaWhenViewPause() {
        // The active row is passed as both positions, with state 2, before the index is cleared
        // and playback stops.
        mView.refreshMediaState(playingPosition, playingPosition, 2);
        playingPosition = -1;
        mediaManager.stopMedia();
    }

    public void stopMedia() {
        // Stops without refreshing any row in the view.
        playingPosition = -1;
        mediaManager.stopMedia();
    }


    public void onDestroy() {
        mediaManager.onDestroy();
    }
}
