/*
 * A dialog for stepping through students' homework one student at a time, playing each recorded
 * answer and adjusting one question's score. onCreate loads the student list, either passed in
 * with a start index or fetched by task and class ids. refreshView then takes mDatas[mPosition],
 * sums its scores and hands its questions to MyAdapter. MyAdapter.setNewData reorders those
 * questions, fills the ReadView, SceneView, Duihua and TalkView panels and stores the reordered
 * list back on the student. Row audio goes through MediaManager, tracked by mQuestionPos and
 * mPlayStatus, while the panels play through a separate MediaPlayer via the IPlay methods; each
 * view switch or student change stops the other player. An edited talk score is sent with
 * ChangeScore when leaving a student or dismissing.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IPlay;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.model.db.parsebean.bean.ScoreDetail;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.model.greeddao.BookDaoService;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.ChangeScore;
import com.velrotro.oetteacher.model.net.GetWorkDetailReq;
import com.velrotro.oetteacher.model.net.PraiseReq;
import com.velrotro.oetteacher.model.net.RedoStuTaskReq;
import com.velrotro.oetteacher.service.DLManager;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.HtmlFormatUtil;
import com.velrotro.oetteacher.util.MediaManager;
import com.velrotro.oetteacher.util.ScoreUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IPlay so the panel views can start and stop audio through play and stop, ask for the
 * batch download through down, and step the talk score through addScore, all on this dialog's
 * shared state.
 */
public class PlayMediaDialog extends BaseDialog implements IPlay {


    /**
     * Argument keys. ONE, TWO and THREE carry the task, class and student task ids for the
     * deprecated factory. ORIGIN_DATA and FORE carry the list and start index for the other
     * factory. onCreate reads ORIGIN_DATA first and falls back to the id keys only when it is
     * null.
     */
    private static final String KEY_PARAMS_ONE = "PARAMS_ONE";
    private static final String KEY_PARAMS_TWO = "PARAMS_TWO";
    private static final String KEY_PARAMS_THREE = "PARAMS_THREE";
    private static final String KEY_ORIGIN_DATA = "ORIGIN_DATA";
    private static final String KEY_PARAMS_FORE = "PARAMS_FORE";

    private MyClickListener mClickListener;
    private View llAutoPlayContainer;
    private View ivAutoPlay;
    private View tvAutoPlay;
    private View llAutoDownloadContainer;
    private View ivAutoDownload;
    private View tvAutoDownload;
    private View tvPre;
    private View tvNext;
    private RecyclerView recycleView;
    private TextView tvExcentStatus;
    private View tvRedo;
    private LinearLayout parent;

    /**
     * Auto play lives only in memory and starts false. Auto download is loaded from the
     * "AUTO_DOWNLOAD" preference in bindView and written back when the toggle is tapped.
     */
    private boolean mIsAutoPlay;
    private boolean mIsAutoDownload;
    /**
     * Recomputed by getStudentFileUrls for every student. It is true only when every http audio id
     * of the shown student already has a local file, so refreshView skips the automatic download.
     */
    private boolean mIsDownloaded;

    private MediaManager mManager;
    /**
     * 0 not playing, 1 playing, 2 paused. It describes only the row at mQuestionPos;
     * onBindViewHolder reads it to pick that row's icon, and every other row shows play.
     */
    private int mPlayStatus = 0;
    /**
     * Index into the adapter's reordered list, with -1 meaning no row chosen. Auto play relies on
     * -1 so that the first increment lands on row 0.
     */
    private int mQuestionPos = -1;//全局播放的位置

    private WorkDetailOutput mDetailOutput;
    private ArrayList<String> mUrls;
    private String mStuTaskId;

    /**
     * Every student's detail for this task. mPosition indexes into it and is kept within 0..size-1
     * by updateList.
     */
    private ArrayList<WorkDetailOutput.WorkDetail> mDatas;
    /**
     * The student currently shown. After setNewData its question list is the adapter's reordered
     * list, so question indexes elsewhere match row positions.
     */
    private WorkDetailOutput.WorkDetail mStuWorkDetail;
    private ScrollView sv;
    private FrameLayout rP;
    private ReadView read;
    private SceneView scene;
    private Duihua duihua;
    private Duihua dubai;
    private TalkView talk;
    private TextView tvScore;
    private TextView tvTotal;
    private TextView tvStudentName;
    private MyAdapter mAdapter;
    /**
     * Index of the shown student in mDatas. It starts from the FORE argument, which getInt returns
     * as 0 when the key is absent.
     */
    private int mPosition;
    private String mTaskId;
    private View emptyView;
    private String mClazzId;

    /**
     * True from download() until the download callback reports success or failure. While it is
     * set, updateList leaves auto play to the success callback.
     */
    private boolean isdown = false;


    /**
     * Sum of getNewScore over the shown student's questions. The plus and minus handlers step it
     * by one to match each question step, and the header shows it through CommonUtil.div(score,
     * 10, 1).
     */
    private int score = 0;
    /**
     * Maximum score for the shown student. setNewData rebuilds it from the question types:
     * ScoreUtil values for read, scene and talk, and a fixed 3 for dialogue and monologue.
     */
    private int total = 0;

    /**
     * Set through showAdd before the view is built. False hides the parent container, hides the
     * talk row's plus and minus buttons and is passed on to talk.setText.
     */
    private boolean show = true;

    /**
     * Position of the talk question in the reordered question list. The score handlers and
     * addScore write the edited score there.
     */
    private int showPosition = 0;

    /**
     * 每一个问题的点击事件
     */
    OnItemClick mOnItemClick = new OnItemClick() {
        // Row play button handler. The caller passes the row position in the adapter's reordered
        // list and the global mPlayStatus, not a per-row status.
        @Override
        public void onClick(View v, int position, HomeWork.WorkBean.QuestionsBean bean, boolean down, int playStatus) {
            // The row's button has already passed DoubleClick for this tap.
            // down true means the audio file is already stored locally. Otherwise a tap downloads
            // the whole batch for this student.
            if (down) {
                // Same row tapped again: cycle through its state. 0 starts the file, 1 pauses, 2
                // resumes. For example, tapping a playing row sets mPlayStatus to 2 and pauses
                // MediaManager.
                if (position == mQuestionPos) {
                    if (playStatus == 0) {//未播放
                        mPlayStatus = 1;
                        try {
                            mManager.play(activity, FileUtil.getMediaFilePath(mTaskId, bean.getsAudiofileId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (playStatus == 1) {//播放中
                        mPlayStatus = 2;
                        mManager.pauseMedia();
                    } else if (playStatus == 2) {//暂停
                        mPlayStatus = 1;
                        mManager.restartMedia();
                    }
                } else {//播放位置变了
                    // A different row was tapped: remember it and stop the running audio first, so
                    // only one row plays, then start the new file as playing.
                    mQuestionPos = position;
                    if (mManager.isPlaying()) {
                        mManager.stopMedia();
                    }
                    mPlayStatus = 1;
                    try {
                        mManager.play(activity, FileUtil.getMediaFilePath(mTaskId, bean.getsAudiofileId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Rebind every row so the previous row's icon goes back to play and the chosen row
                // shows pause.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                //下载
                download();
            }
        }
    };

    /**
     * Id-based factory. onCreate then fetches the student list with GetWorkDetailReq.getWD(taskId,
     * classId) and starts at the first student, because the FORE key is absent.
     */
    @Deprecated
    public static PlayMediaDialog getInstance(String taskId, String classId, String stuTaskId) {
        PlayMediaDialog playMediaDialog = new PlayMediaDialog();
        Bundle b = new Bundle();
        b.putString(KEY_PARAMS_ONE, taskId);
        b.putString(KEY_PARAMS_TWO, classId);
        b.putString(KEY_PARAMS_THREE, stuTaskId);
        playMediaDialog.setArguments(b);
        return playMediaDialog;
    }

    /**
     * datas must be an ArrayList of WorkDetail, because onCreate casts it to that type. position
     * is the index of the first student shown. The task id must then come from setBookId, or
     * refreshView dismisses.
     */
    public static PlayMediaDialog getInstance(Serializable datas, int position) {

        PlayMediaDialog playMediaDialog = new PlayMediaDialog();
        Bundle b = new Bundle();
        b.putSerializable(KEY_ORIGIN_DATA, datas);
        b.putInt(KEY_PARAMS_FORE, position);
        playMediaDialog.setArguments(b);
        return playMediaDialog;
    }

    /**
     * Returns this for chaining. It must run before the view is bound, because bindView and
     * setNewData read show.
     */
    public PlayMediaDialog showAdd(boolean show) {
        this.show = show;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A value of another type fails this cast. A null value sends control to the id-based
            // path below.
            mDatas = (ArrayList<WorkDetailOutput.WorkDetail>) bundle.getSerializable(KEY_ORIGIN_DATA);
            mPosition = bundle.getInt(KEY_PARAMS_FORE);
            if (mDatas == null) {
                mTaskId = bundle.getString(KEY_PARAMS_ONE);
                mClazzId = bundle.getString(KEY_PARAMS_TWO);
                mStuTaskId = bundle.getString(KEY_PARAMS_THREE);

                // Only this path sets mTaskId, mClazzId and mStuTaskId from arguments. A null
                // result leaves mDatas null and triggers the error toast below.
                mDetailOutput = GetWorkDetailReq.getWD(mTaskId, mClazzId);
                if (mDetailOutput != null) {
                    mDatas = (ArrayList<WorkDetailOutput.WorkDetail>) mDetailOutput.getList();
                }
            }
        }
        // dismiss() does not end this method. The listener and MediaManager are still created, so
        // callbacks that run before teardown find them non-null.
        if (mDatas == null || mDatas.size() == 0) {//出错
            VToast.showShort("学生作业数据异常，请退出重试");
            dismiss();
        }
        mClickListener = new MyClickListener();
        mManager = new MediaManager();
        // The state listener is a field initialised with the instance, so it exists here;
        // onDismiss clears it later.
        mManager.setPlayMediaState(mediaStateLinstener);
    }

    /**
     * Releases MediaManager and nulls it first, so the null checks in onPause and onResume skip
     * it. stop() then releases the panel MediaPlayer and drops its listener.
     */
    @Override
    public void onDestroyView() {
        if (mManager != null) {
            mManager.onDestroy();
            mManager = null;
        }
        stop();
        super.onDestroyView();
    }

    /**
     * Records in play what to resume: 1 when MediaManager was playing, 2 when a panel MediaPlayer
     * exists. The MediaPlayer check runs second, so if both exist play ends at 2 and only the
     * MediaPlayer resumes.
     */
    @Override
    public void onPause() {
        if (mManager != null) {
            if (mManager.isPlaying()) {
                play = 1;
                mManager.pauseMedia();
            } else {
                play = 0;
            }
        }
        if (mp != null) {
            play = 2;
            mp.pause();
        }
        super.onPause();
    }

    /**
     * Restarts only the player that onPause recorded. A 1 is cleared after the restart so a later
     * resume does nothing.
     */
    @Override
    public void onResume() {
        if (mManager != null && 1 == play) {
            play = 0;
            mManager.restartMedia();
        }

        if (mp != null && 2 == play) {
            mp.start();
        }

        super.onResume();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_play_media;
    }

    /**
     * bindView must run before refreshView, because refreshView and the adapter use the view
     * fields and mAdapter that bindView assigns.
     */
    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        bindView(holder);

        refreshView();
    }

    /**
     * 做上一个，下一个，第一次进入时都使用此方法
     */
    private void refreshView() {
        // mTaskId comes either from the id arguments or from setBookId. dismiss() does not return,
        // so the rest of the method still runs.
        if (TextUtils.isEmpty(mTaskId)) {
            VToast.showShort("作业id不能为空");
            dismiss();
        }

        //1.恢复数据
        mPlayStatus = 0;
        // These resets come before the new student is chosen, so every row starts with the play
        // icon and any row audio from the previous student is stopped.
        mQuestionPos = -1;
        score = 0;
        if (mManager != null && mManager.isPlaying()) {
            mManager.stopMedia();
        }

        // If the index is out of range, mStuWorkDetail keeps its earlier value, or stays null on
        // first entry, so the block below may redraw the previous student.
        if (mDatas != null && mPosition >= 0 && mPosition < mDatas.size()) {
            mStuWorkDetail = mDatas.get(mPosition);
        } else {
            VToast.showShort("学生作业数据异常，请退出重试");
            dismiss();
        }

        if (mStuWorkDetail != null) {
            //2.设置数据
            tvStudentName.setText(mStuWorkDetail.getSStuName());
            // A null or empty question list shows the empty tip and disables the praise and redo
            // buttons. A successful redo produces this state by setting the questions to null.
            if (mStuWorkDetail.getQuestions() == null || mStuWorkDetail.getQuestions().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
                tvExcentStatus.setEnabled(false);
                tvRedo.setEnabled(false);
            } else {
                // Example: stored new scores 20, 15 and 8 give score 43, which the header shows
                // through CommonUtil.div(43, 10, 1).
                for (int i = 0; i < mStuWorkDetail.getQuestions().size(); i++) {
                    score += mStuWorkDetail.getQuestions().get(i).getNewScore();
                }
                if (recycleView.getVisibility() != View.VISIBLE) {
                    recycleView.setVisibility(View.VISIBLE);
                }
                emptyView.setVisibility(View.GONE);
                tvExcentStatus.setEnabled(true);
                tvRedo.setEnabled(true);
            }
            tvScore.setText(String.valueOf(CommonUtil.div(score, 10, 1)));
            // The praise flag chooses both the label and the selected state. praiseOrCancle later
            // reads the label text to decide which way to toggle.
            tvExcentStatus.setText(CommonUtil.getString(mStuWorkDetail.isPraised() ? R.string.excellented : R.string.excellent));
            if (mStuWorkDetail.isPraised()) {
                tvExcentStatus.setSelected(true);
            } else {
                tvExcentStatus.setSelected(false);
            }
            // Rebuilt for every student. The same call also recomputes mIsDownloaded, which the
            // check below depends on.
            mUrls = getStudentFileUrls();
            // Downloads without a tap only when auto download is on, some file is absent and the
            // panel view is closed.
            if (mIsAutoDownload && !mIsDownloaded) {
                if (!showall) {
                    download();
                }
            }

            // setNewData reorders the questions and stores the new order back on mStuWorkDetail,
            // so this call changes the list it is given.
            mAdapter.setNewData(mStuWorkDetail.getQuestions());
        }
    }

    /**
     * isdown is set before the request, so updateList leaves auto play to the success callback.
     * Files go into the task's media folder, which setNewData and getMediaFilePath also use. The
     * loading view is shown only while the activity is alive.
     */
    private void download() {
        isdown = true;
        DLManager.getmInstance().downloadBatch(mUrls, FileUtil.getDownloadMediaPath(mTaskId), downloadCallBack);
        if (activity != null && !activity.isFinishing())
            CommonUtil.showLoadingView(activity);
    }

    /**
     * 获取该学生所有的文件链接
     */
    private ArrayList<String> getStudentFileUrls() {
        // Only ids starting with "http" are collected and checked. Example: three questions, two
        // with http ids and only one of those stored, give a two-item list and mIsDownloaded
        // false. No questions, or no http ids, give an empty list and mIsDownloaded true.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<HomeWork.WorkBean.QuestionsBean> questions = mStuWorkDetail.getQuestions();
        if (questions == null || questions.size() == 0) {
            mIsDownloaded = true;
        } else {
            mIsDownloaded = true;
            for (HomeWork.WorkBean.QuestionsBean bean : questions) {
                if (TextUtils.isEmpty(bean.getsAudiofileId()) || !bean.getsAudiofileId().startsWith("http")) {
                    continue;
                }
                urls.add(bean.getsAudiofileId());
                mIsDownloaded = mIsDownloaded && FileUtil.isMediaFileExist(mTaskId, bean.getsAudiofileId());
            }
        }

        return urls;
    }

    /**
     * Book id passed to QuestionBankDao. The book's name is looked up from it and feeds every
     * ScoreUtil maximum.
     */
    private int mBookId;
    /**
     * Player for panel audio. Each call to play() creates a new one, and it is released on
     * completion, on stop(), and when the panel view closes, redo starts or the student changes.
     */
    private MediaPlayer mp;

    /**
     * Created in setBookId. While it is null, setNewData returns before storing or showing any
     * rows.
     */
    private QuestionBankDao mBankDao;

    private String name;

    /**
     * True while the panel view is open. It blocks the automatic download in refreshView and auto
     * play in updateList.
     */
    private boolean showall = false;

    /**
     * 设置教材id
     */
    public BaseDialog setBookId(int bookId, String taskId) {
        this.mBookId = bookId;
        this.mTaskId = taskId;
        // Built with the current activity at call time, so this must be called before the dialog
        // is shown and before setNewData needs names.
        mBankDao = new QuestionBankDao(activity, mBookId);

        BookDaoService bookDaoService = DBUtil.getBookDaoService();
        // Any exception from the lookup, such as a missing book, is caught and reported with a
        // toast. name then stays null for the ScoreUtil calls.
        try {
            name = bookDaoService.getBookById(mBookId).getsBookName();
        } catch (Exception e) {
            e.printStackTrace();
            VToast.showShort("没有此书");
        }
        return this;
    }

    /**
     * Views for the panel toggle. open_p switches to the ScrollView of panels and close_p switches
     * back to the question list.
     */
    private View ivClose;
    private LinearLayout openP;
    private ImageView open;
    private LinearLayout closeP;
    private ImageView close;

    //bind控件
    private void bindView(ViewHolder holder) {
        llAutoPlayContainer = holder.getView(R.id.ll_auto_play_container);
        ivAutoPlay = holder.getView(R.id.iv_auto_play);
        tvAutoPlay = holder.getView(R.id.tv_auto_play);
        // The auto play icons always start unselected here, while mIsAutoPlay keeps its in-memory
        // value.
        ivAutoPlay.setSelected(false);
        tvAutoPlay.setSelected(false);
        llAutoDownloadContainer = holder.getView(R.id.ll_auto_download_container);
        ivAutoDownload = holder.getView(R.id.iv_auto_download);
        tvAutoDownload = holder.getView(R.id.tv_auto_download);
        // Default true, under the same key that the toggle writes with XHSPUtil.put.
        mIsAutoDownload = CommonUtil.getBoolean("AUTO_DOWNLOAD", true);
        ivAutoDownload.setSelected(mIsAutoDownload);
        tvAutoDownload.setSelected(mIsAutoDownload);
        ivClose = holder.getView(R.id.iv_close);

        tvPre = holder.getView(R.id.tv_pre);
        tvNext = holder.getView(R.id.tv_next);

        parent = (LinearLayout) holder.getView(R.id.parent);
        tvStudentName = (TextView) holder.getView(R.id.tv_student_name);
        tvScore = (TextView) holder.getView(R.id.tv_score);
        tvTotal = (TextView) holder.getView(R.id.tv_total);
        emptyView = holder.getView(R.id.tv_empty_tips);
        recycleView = (RecyclerView) holder.getView(R.id.recycleView);
        rP = (FrameLayout) holder.getView(R.id.r_p);
        sv = (ScrollView) holder.getView(R.id.sv);

        read = (ReadView) holder.getView(R.id.read);
        scene = (SceneView) holder.getView(R.id.scene);
        duihua = (Duihua) holder.getView(R.id.duihua);
        dubai = (Duihua) holder.getView(R.id.dubai);
        talk = (TalkView) holder.getView(R.id.talk);

        openP = (LinearLayout) holder.getView(R.id.open_p);
        open = (ImageView) holder.getView(R.id.open);
        closeP = (LinearLayout) holder.getView(R.id.close_p);
        close = (ImageView) holder.getView(R.id.close);

        // The adapter is created here, so refreshView can call mAdapter.setNewData without a null
        // check once the view is bound.
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new MyAdapter();
        mAdapter.setOnItemClick(mOnItemClick);
        recycleView.setAdapter(mAdapter);
        tvExcentStatus = (TextView) holder.getView(R.id.tv_excellent_status);
        tvRedo = holder.getView(R.id.tv_redo);
        tvRedo.setSelected(false);
        llAutoPlayContainer.setOnClickListener(mClickListener);
        llAutoDownloadContainer.setOnClickListener(mClickListener);
        ivClose.setOnClickListener(mClickListener);
        tvPre.setOnClickListener(mClickListener);
        tvNext.setOnClickListener(mClickListener);

        openP.setOnClickListener(mClickListener);
        closeP.setOnClickListener(mClickListener);
        tvExcentStatus.setOnClickListener(mClickListener);
        tvRedo.setOnClickListener(mClickListener);
        // When show is false, the container with id parent is hidden.
        if (!show) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the dialog's own buttons. Every tap first passes the DoubleClick guard, so a second
     * tap within its window is ignored.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (DoubleClick.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                // Leaving the panel view: show the auto toggles and the list again. The panel
                // listener is told over() before its MediaPlayer is stopped and released.
                case R.id.close_p:
                    showall = false;

                    llAutoPlayContainer.setVisibility(View.VISIBLE);
                    llAutoDownloadContainer.setVisibility(View.VISIBLE);
                    closeP.setVisibility(View.GONE);
                    openP.setVisibility(View.VISIBLE);
                    rP.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.GONE);
                    if (po != null) {
                        po.over();
                    }
                    try {
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_close://关闭窗口
                    dismiss();
                    break;
                // Auto play is toggled in memory only, while auto download is also persisted, so
                // only auto download survives a new dialog.
                case R.id.ll_auto_play_container://自动播放
                    mIsAutoPlay = !mIsAutoPlay;
                    ivAutoPlay.setSelected(mIsAutoPlay);
                    tvAutoPlay.setSelected(mIsAutoPlay);
                    break;
                case R.id.ll_auto_download_container://自动下载
                    mIsAutoDownload = !mIsAutoDownload;
                    XHSPUtil.put("AUTO_DOWNLOAD", mIsAutoDownload);
                    ivAutoDownload.setSelected(mIsAutoDownload);
                    tvAutoDownload.setSelected(mIsAutoDownload);
                    break;
                case R.id.tv_pre://上一个学生
                    updateList(-1);
                    break;
                case R.id.tv_next://下一个学生
                    updateList(1);
                    break;
                // Entering the panel view: hide the list and the auto toggles, stop row audio and
                // reset mPlayStatus so no row shows pause.
                case R.id.open_p:
                    showall = true;

                    llAutoPlayContainer.setVisibility(View.GONE);
                    llAutoDownloadContainer.setVisibility(View.GONE);
                    closeP.setVisibility(View.VISIBLE);
                    openP.setVisibility(View.GONE);
                    rP.setVisibility(View.GONE);
                    sv.setVisibility(View.VISIBLE);
                    if (mManager != null) {
                        if (mManager.isPlaying()) {
                            mManager.stopMedia();
                        }

                        mPlayStatus = 0;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.tv_excellent_status://优秀
                    praiseOrCancle();
                    break;
                // Both players are stopped and row icons are reset before the confirmation opens,
                // so no audio runs behind it.
                case R.id.tv_redo:
                    if (po != null) {
                        po.over();
                    }
                    try {
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mManager != null) {
                        if (mManager.isPlaying()) {
                            mManager.stopMedia();
                        }

                        mPlayStatus = 0;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    showRedoDialog();
                    break;

            }
        }
    }

    /**
     * Index of the student when a praise request starts. The success callback compares it with
     * mPosition to ignore results for a student no longer shown.
     */
    private int showTemp;

    /**
     * 上一个或下一个
     *
     * @param factor 因子1表示下一个，-1表示上一个
     */
    private void updateList(int factor) {
        // If the talk score was edited (now differs from local), it is written to the talk bean
        // and sent with ChangeScore before switching. Example: local 30, now 32 sends 32, then
        // both reset to 0.
        if (mAdapter != null) {
            if (mAdapter.now != mAdapter.local) {

                mAdapter.speak.setiScore(mAdapter.now);
                ChangeScore.changeScore(activity, mStuTaskId,
                        mAdapter.speak.getiQuestId(), mAdapter.now,
                        mStuWorkDetail.getIStuId(), null);
                mAdapter.now = 0;
                mAdapter.local = 0;
            }
        }
        // The move is applied first and checked afterwards. Out of range, the else branch undoes
        // it, shows "没有了" and redraws the same student.
        mPosition = mPosition + factor;

        if (mPosition >= 0 && mPosition <= mDatas.size() - 1) {
            // Stops any panel audio of the previous student before the new one is drawn.
            if (po != null) {
                po.over();
            }
            try {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //标示数据发生变化
            refreshView();
            // refreshView may have started a download for the new student. The success callback
            // then starts auto play, so it is not started here.
            if (isdown) {
                return;
            }

            // No auto play while the panel view is open.
            if (showall) {
                return;
            }
            // With -1, the increment below selects row 0. An empty list fails the size check,
            // because -1 < -1 is false.
            mQuestionPos = -1;
            //自动播放
            if (mIsAutoPlay) {
                if (mStuWorkDetail == null || mStuWorkDetail.getQuestions() == null)
                    return;
                if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
                    mQuestionPos++;
                    if (mManager.isPlaying()) {
                        mManager.stopMedia();
                    }
                    mManager.play(activity, FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
                    mPlayStatus = 1;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

        } else {
            mPosition = mPosition - factor;
            VToast.showShort("没有了");
            refreshView();
        }
    }

    /**
     * 优秀或取消优秀
     */
    private void praiseOrCancle() {
        // The current praise value is sent as is. The server response is not read; success only
        // flips the local state.
        showTemp = mPosition;
        if (activity != null && !activity.isFinishing())
            CommonUtil.showLoadingView(activity);
        PraiseReq.praise(activity, mStuWorkDetail.getStuTaskId(), mStuWorkDetail.getPraise(), new NetBack.Modle() {

            @Override
            public void onSucess(Object object) {
                try {
                    CommonUtil.dismissLoadingView();
                    // The user moved to another student while the request ran, so the label on
                    // screen belongs to someone else and is left alone.
                    if (showTemp != mPosition) {
                        return;
                    }
                    // The toggle direction comes from the label text: "excellented" becomes
                    // "excellent" with praise 0, and otherwise the reverse with praise 1.
                    if (CommonUtil.getString(R.string.excellented).equals(tvExcentStatus.getText().toString())) {
                        tvExcentStatus.setSelected(false);
                        tvExcentStatus.setText(CommonUtil.getString(R.string.excellent));
                        mStuWorkDetail.setPraise(0);
                    } else {
                        tvExcentStatus.setSelected(true);
                        tvExcentStatus.setText(CommonUtil.getString(R.string.excellented));
                        mStuWorkDetail.setPraise(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErro(int ertype, String err) {
                CommonUtil.dismissLoadingView();
                // Error type -1 is dropped silently. Other types go first to TipDialogHelper, and
                // a toast with the code appears only when it shows nothing.
                if (-1 == ertype) {
                    return;
                }
                if (TipDialogHelper.showTipDialog(activity, ertype, null, null, null)) {

                } else {
                    VToast.showShort(err + "，错误码：" + ertype);
                }
            }
        });
    }

    private void showRedoDialog() {
        TipDialogHelper.showNoTitleDialog(activity, "确定要" + mStuWorkDetail.getSStuName() + "重做作业?", null, null, new XHAlertDialog.DialogActionListener() {

            @Override
            public void onReportAction(Dialog dialog) {

            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                dialog.dismiss();
                // The student id is captured now, so the success callback can tell whether the
                // same student is still shown.
                final int iStuId = mStuWorkDetail.getIStuId();
                RedoStuTaskReq.redo(activity, mTaskId, iStuId, new RequestCallBack.CommonCallBack() {
                    @Override
                    public void success() {
                        VToast.showShort("让" + mStuWorkDetail.getSStuName() + "同学生重做作业发送成功");
                        // Questions are cleared only if the shown student still matches.
                        // refreshView then shows the empty tip and disables praise and redo.
                        if (mStuWorkDetail != null) {
                            if (iStuId == mStuWorkDetail.getIStuId()) {
                                mStuWorkDetail.setQuestions(null);
                            }
                        }
                        refreshView();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                        if (-1 == errorCode) {
                            return;
                        }
                        if (TipDialogHelper.showTipDialog(activity, errorCode, null, null, null)) {

                        } else {
                            VToast.showShort(errorMsg + "，错误码：" + errorCode);
                        }
                    }
                });
            }

            @Override
            public void onNegativeAction(Dialog dialog) {//取消
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载回调
     */
    XHRequestCallBack.XHDownloadCallBack downloadCallBack = new XHRequestCallBack.XHDownloadCallBack() {
        // Each success clears isdown and the loading view, marks the read panel at 100 and
        // redraws. The redraw resets mQuestionPos to -1, so auto play below starts from row 0.
        @Override
        public void success(String url) {
            XHLog.d("PlayMediaDialog", url);
            try {
                //文件下载完毕
                isdown = false;
                CommonUtil.dismissLoadingView();
                VToast.showShort("下载完成");
                read.percent(100);
                refreshView();
                //是否自动播放
                if (mIsAutoPlay) {
                    if (mStuWorkDetail == null || mStuWorkDetail.getQuestions() == null)
                        return;
                    if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
                        mQuestionPos++;
                        if (mManager.isPlaying()) {
                            mManager.stopMedia();
                        }
                        mManager.play(activity, FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
                        mPlayStatus = 1;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clears isdown so a later student change can auto play again. The loading view is
        // dismissed inside a try so a failure there does not escape the callback.
        @Override
        public void failed(int code, String errorMsg) {
            XHLog.d("PlayMediaDialog", "code:" + code + "     errorMsg:" + errorMsg);
            isdown = false;
            VToast.showShort("下载失败");
            try {
                CommonUtil.dismissLoadingView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(double progress) {
            XHLog.d("PlayMediaDialog", "progress:" + progress);
        }
    };


    /**
     * 播放状态监听
     */
    MediaManager.IPlayMediaState mediaStateLinstener = new MediaManager.IPlayMediaState() {
        @Override
        public void prepared() {

        }

        // Runs when a row's audio finishes. The indexes match the adapter rows because setNewData
        // stored its reordered list back on the student.
        @Override
        public void complete() {
            if (mIsAutoPlay) {
                // Example with three rows: finishing row 1 plays row 2. Finishing row 2 fails 2 <
                // 2 and moves to the next student, whose first row updateList then plays.
                if (mQuestionPos < mStuWorkDetail.getQuestions().size() - 1) {
                    mQuestionPos++;
                    if (mManager.isPlaying()) {
                        mManager.stopMedia();
                    }
                    try {
                        mManager.play(activity, FileUtil.getMediaFilePath(mTaskId, mStuWorkDetail.getQuestions().get(mQuestionPos).getsAudiofileId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPlayStatus = 1;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    updateList(1);
                }
            } else {
                // Without auto play, the redraw resets mPlayStatus and mQuestionPos so the
                // finished row shows play again.
                refreshView();
            }
        }

        // A playback error resets the same state as a finished row without auto play.
        @Override
        public void error(String errorStr) {
            refreshView();
        }
    };

    /**
     * down tells whether the tapped row's audio file is stored, and playStatus is the global
     * mPlayStatus at tap time.
     */
    interface OnItemClick {
        void onClick(View v, int position, HomeWork.WorkBean.QuestionsBean bean, boolean down, int playStatus);
    }

    /**
     * 每一题的适配器
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

        /**
         * The reordered question list. setNewData also stores it on mStuWorkDetail.
         */
        ArrayList<HomeWork.WorkBean.QuestionsBean> datas;
        OnItemClick mOnItemClick;
        /**
         * Written on each bind, so it holds only the last bound row's value. The play button
         * recomputes its own flag at tap time.
         */
        boolean down;
        /**
         * local is the talk question's stored score and now is its edited score. Both are set in
         * setNewData, and any difference is sent when leaving the student or dismissing.
         */
        private int local;
        private int now;

        public ArrayList<HomeWork.WorkBean.QuestionsBean> getDatas() {
            return datas;
        }

        public void setOnItemClick(OnItemClick onItemClick) {
            mOnItemClick = onItemClick;
        }


        @Override
        public MyAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_play_media, parent, false);
            return new Holder(view);
        }

        /**
         * Rebuilds the rows and all panels from one student's questions. It also sets the talk
         * state (speak, local, now, showPosition, mStuTaskId) and total.
         */
        public void setNewData(ArrayList<HomeWork.WorkBean.QuestionsBean> datas) {
            if (datas != null) {
                int size = datas.size();
                // The list height is fixed at one dimen_100dp per question, e.g. four questions
                // give four times dimen_100dp.
                recycleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * getResources().getDimensionPixelSize(R.dimen.dimen_100dp), Gravity.CENTER_VERTICAL));

                // The panel ScrollView gets 6 units of dimen_100dp for two or more questions and 4
                // otherwise.
                int rows = size >= 2 ? 6 : 4;
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * getResources().getDimensionPixelSize(R.dimen.dimen_100dp), Gravity.CENTER_VERTICAL));

                // Resetting these before the loop keeps values from the previous student out of
                // the new totals and talk state.
                local = 0;
                now = 0;
                total = 0;
                this.datas = new ArrayList<>();
                List<String> names = new ArrayList<>();
                int pos = -1;
                for (final HomeWork.WorkBean.QuestionsBean bean : datas) {
                    pos++;
                    // A null DAO gives an empty name, but the check below returns at the first
                    // item before any row is stored or shown.
                    String name = mBankDao == null ? "" : mBankDao.getNameById(bean.getiQuestId());
                    // The talk question is captured before the branch chain. Its task id replaces
                    // mStuTaskId, which ChangeScore later sends.
                    if (name.contains("说话")) {
                        local = bean.getiScore();
                        now = bean.getNewScore();
                        speak = bean;
                        mStuTaskId = bean.getsTaskId();
                    }
                    ParentQuestion parent = new ParentQuestion();
                    if (mBankDao == null) {
                        return;
                    }
                    parent = mBankDao.getParent2(bean.getiQuestId());
                    ScoreDetail detail = new ScoreDetail();
                    // Branches are tested in order and the first keyword found wins. Read goes to
                    // the front, scene and dialogue go after read, monologue goes before talk, and
                    // talk goes to the end.
                    if (name.contains("朗读")) {
                        names.add("朗读");
                        total = total + ScoreUtil.getRead(PlayMediaDialog.this.name);
                        read.setVisibility(View.VISIBLE);
                        detail = new ScoreDetail();
                        detail.setS(bean.getiScore());
                        // Read and talk both use the first child question, so those parents need
                        // at least one child.
                        detail.setCorrect(splitAndFilterString(parent.getSons().get(0).getContent()));
                        detail.setLocal(parent.getSons().get(0).getPath());
                        String audioId = bean.getsAudiofileId();

                        // The local path is the text after the last slash of the audio id, joined
                        // to the folder that download() passes to DLManager.
                        String fileName = audioId.substring(audioId.lastIndexOf("/") + 1, audioId.length());
                        detail.setPath(FileUtil.getDownloadMediaPath(mTaskId) + fileName);
                        read.setText(detail, PlayMediaDialog.this, ScoreUtil.getRead(PlayMediaDialog.this.name));
                        this.datas.add(0, bean);
                    } else if (name.contains("情景")) {
                        names.add("情景");
                        total = total + ScoreUtil.getScence(PlayMediaDialog.this.name);
                        scene.setVisibility(View.VISIBLE);

                        List<ScoreDetail> details = new ArrayList<>();
                        List<Question> childs = parent.getSons();
                        if (childs != null && childs.size() != 0) {
                            String audioId = bean.getsAudiofileId();

                            String fileName = audioId.substring(audioId.lastIndexOf("/") + 1, audioId.length());
                            for (Question q : childs) {
                                detail = new ScoreDetail();
                                detail.setS(bean.getiScore());
                                detail.setCorrect(dropAnswer(splitAndFilterString(q.getContent())));
                                detail.setLocal(q.getPath());
                                detail.setPath(FileUtil.getDownloadMediaPath(mTaskId) + fileName);
                                // Child answers keep "$$" separators from the bank, which become
                                // "/" for display.
                                detail.setResult(splitAndFilterString(q.getResult()).replace("$$", "/"));
                                details.add(detail);
                            }
                            scene.setText(parent.getContent(), details, PlayMediaDialog.this, ScoreUtil.getScence(PlayMediaDialog.this.name));
                        }
                        //情景和对话排在朗读之后
                        int i = names.indexOf("朗读");
                        // Example input [talk, read, dialogue]: talk gives [T]; read at 0 gives
                        // [R, T]; dialogue sees read and goes to 1, giving [R, D, T].
                        if (-1 != i) {
                            this.datas.add(1, bean);
                        } else {
                            this.datas.add(0, bean);
                        }
                    } else if (name.contains("对话")) {
                        names.add("对话");
                        // Dialogue and monologue use a fixed maximum of 3, while the other types
                        // use ScoreUtil values for the book name.
                        total = total + 3;
                        duihua.setVisibility(View.VISIBLE);
                        //设置父问题和子问题
                        List<ScoreDetail> details = new ArrayList<>();
                        List<Question> childs = parent.getSons();
                        if (childs != null && childs.size() != 0) {
                            String audioId = bean.getsAudiofileId();

                            String fileName = audioId.substring(audioId.lastIndexOf("/") + 1, audioId.length());

                            //拼装父问题
                            String parentContent = splitAndFilterString(parent.getContent());
                            // The parent text becomes a numbered prompt, e.g.
                            // "Intro\n1.first\n2.second", with answers dropped from each child.
                            if (parent.getSons() != null) {
                                int i = 1;
                                for (Question q : parent.getSons()) {
                                    parentContent = parentContent + "\n" + i + "." + splitAndFilterString(dropAnswer(q.getContent()));
                                    i++;
                                }
                            }

                            for (Question q : childs) {
                                detail = new ScoreDetail();
                                detail.setS(bean.getiScore());
                                detail.setCorrect(dropAnswer(splitAndFilterString(q.getContent())));
                                detail.setLocal(q.getPath());
                                detail.setrPath(parent.getPath());
                                detail.setPath(FileUtil.getDownloadMediaPath(mTaskId) + fileName);
                                detail.setResult(splitAndFilterString(q.getResult()).replace("$$", "/"));
                                details.add(detail);
                            }
                            duihua.setText(parentContent, details, "对话", PlayMediaDialog.this);
                        }

                        //情景和对话排在朗读之后
                        int i = names.indexOf("朗读");
                        if (-1 != i) {
                            this.datas.add(1, bean);
                        } else {
                            this.datas.add(0, bean);
                        }
                    } else if (name.contains("独白")) {
                        names.add("独白");
                        total = total + 3;
                        dubai.setVisibility(View.VISIBLE);
                        List<ScoreDetail> details = new ArrayList<>();
                        List<Question> childs = parent.getSons();
                        if (childs != null && childs.size() != 0) {
                            String audioId = bean.getsAudiofileId();

                            String fileName = audioId.substring(audioId.lastIndexOf("/") + 1, audioId.length());

                            String parentContent = splitAndFilterString(parent.getContent());
                            if (parent.getSons() != null) {
                                int i = 1;
                                for (Question q : parent.getSons()) {
                                    parentContent = parentContent + "\n" + i + "." + splitAndFilterString(dropAnswer(q.getContent()));
                                    i++;
                                }
                            }

                            for (Question q : childs) {
                                detail = new ScoreDetail();
                                detail.setS(bean.getiScore());
                                detail.setrPath(parent.getPath());
                                detail.setCorrect(dropAnswer(splitAndFilterString(q.getContent())));
                                detail.setLocal(q.getPath());
                                detail.setPath(FileUtil.getDownloadMediaPath(mTaskId) + fileName);
                                detail.setResult(splitAndFilterString(q.getResult()).replace("$$", "/"));
                                details.add(detail);
                            }
                            dubai.setText(parentContent, details, "独白", PlayMediaDialog.this);
                        }
                        // Monologue is inserted before the last item only when talk was already
                        // seen. Otherwise it is appended, and a later talk item still goes to the
                        // end.
                        int i = names.indexOf("说话");
                        if (-1 != i) {
                            this.datas.add(this.datas.size() - 1, bean);
                        } else {
                            this.datas.add(bean);
                        }
                    } else if (name.contains("说话")) {
                        // pos counts items in the list passed in, not in the reordered copy.
                        // After the loop showPosition is moved to the "说话" item's index in the
                        // copy, which later code uses to index mStuWorkDetail.getQuestions().
                        showPosition = pos;
                        names.add("说话");
                        // The talk maximum also bounds the plus button and addScore, as
                        // getTalk(name) * 10.
                        total = total + ScoreUtil.getTalk(PlayMediaDialog.this.name);
                        talk.setVisibility(View.VISIBLE);
                        detail = new ScoreDetail();
                        detail.setS(bean.getiScore());
                        detail.setCorrect(splitAndFilterString(parent.getContent()));
                        detail.setLocal(parent.getSons().get(0).getPath());
                        String audioId = bean.getsAudiofileId();

                        String fileName = audioId.substring(audioId.lastIndexOf("/") + 1, audioId.length());
                        detail.setPath(FileUtil.getDownloadMediaPath(mTaskId) + fileName);

                        detail.setResult(dropAnswer(splitAndFilterString(parent.getSons().get(0).getContent())));
                        detail.setrPath(parent.getSons().get(0).getPath());
                        talk.setText(detail, PlayMediaDialog.this, ScoreUtil.getTalk(PlayMediaDialog.this.name), show);
                        this.datas.add(bean);

                    }
                }

                // Storing the reordered list back makes question indexes on mStuWorkDetail match
                // row positions for playback and score writes.
                if (this.datas != null && this.datas.size() != 0) {
                    mStuWorkDetail.setQuestions(this.datas);
                }
                // The talk item's index is taken from the reordered list, replacing the raw input
                // position set inside the loop.
                if (names.contains("说话")) {
                    showPosition = this.datas.indexOf(speak);
                }

                // A zero total leaves the earlier label unchanged.
                if (total != 0) {
                    tvTotal.setText("/" + total + "分");
                }
                this.notifyDataSetChanged();
            } else {

                // With no list, every panel is hidden. The old rows and talk state are kept.
                read.setVisibility(View.GONE);
                scene.setVisibility(View.GONE);
                dubai.setVisibility(View.GONE);
                duihua.setVisibility(View.GONE);
                talk.setVisibility(View.GONE);
            }


        }

        /**
         * Blank or null text gives "" without calling HtmlFormatUtil.
         */
        private String dropAnswer(String content) {
            if (content == null || "".equals(content.trim())) {
                return "";
            }
            return HtmlFormatUtil.dropAnswer(content);
        }

        /**
         * Turns question HTML into plain text, and the order of steps matters. The three named
         * entities are mapped before the catch-all entity pattern, which would otherwise delete
         * them. Tags are removed before stray slashes and brackets. Example:
         * "<p>it&rsquo;s&nbsp;ok</p>" becomes "it's ok". Null or blank input gives "", so callers
         * can concatenate without checks.
         */
        private String splitAndFilterString(String input) {
            if (input == null || "".equals(input.trim())) {
                return "";
            }
            // 替换常见HTML实体
            input = input.replaceAll("&rsquo;", "'");
            input = input.replaceAll("&hellip;", "...");
            input = input.replaceAll("&nbsp;", " ");//&nbsp;
            //去除其余HTML实体
            input = input.replaceAll("\\&[a-zA-Z]{1,10};", "");
            //去除所有尖括号内的HTML代码
            input = input.replaceAll("<[^>]*>", "");
            //去除残留的斜杠和尖括号
            input = input.replaceAll("[/><]", "");

            // After the HTML is stripped, three fixed two-character tokens followed by a space are
            // removed wherever they occur, before HtmlFormatUtil.getEngLish and the final trim.
            input = input.replace("2b ", "");
            input = input.replace("2d ", "");
            input = input.replace("3a ", "");

            input = HtmlFormatUtil.getEngLish(input);
            return input.trim();

        }

        /**
         * Talk question of the current list. updateList and onDismiss write the edited score to it
         * and send it with ChangeScore.
         */
        private HomeWork.WorkBean.QuestionsBean speak;

        /**
         * Any failed index, such as -1 from getAdapterPosition while the layout changes, returns
         * null. The play handler checks for that.
         */
        public HomeWork.WorkBean.QuestionsBean getItemByPosition(int position) {
            try {
                return datas.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Each row shows its name, its stored new score and a per-type maximum, plus a play,
            // pause or download icon.
            HomeWork.WorkBean.QuestionsBean bean = datas.get(position);

            String questionName = mBankDao.getNameById(bean.getiQuestId());

            // An empty name from the DAO is shown as "未下载书本".
            if (TextUtils.isEmpty(questionName)) {
                holder.tvQuestionName.setText("未下载书本");
            } else {
                holder.tvQuestionName.setText(questionName);
            }

            double scorePercent = CommonUtil.div(bean.getNewScore(), 10, 1);

            holder.tvScore.setText(String.valueOf(scorePercent));
            //1.判断该问题是否下载
            down = FileUtil.isMediaFileExist(mTaskId, bean.getsAudiofileId());
            // Whether a file is stored is checked for each row at bind time, so rows update after
            // a download once they are rebound.
            if (down) {//该问题下载过
                //处理播放状态
                if (mQuestionPos != position) {//与当前播放问题不匹配
                    // Only the current row follows mPlayStatus: 1 shows pause, and 0 or 2 show
                    // play.
                    holder.ivPlay.setImageResource(R.drawable.play);
                } else {
                    if (mPlayStatus == 0) {//未播放
                        holder.ivPlay.setImageResource(R.drawable.play);
                    } else if (mPlayStatus == 1) {//播放中
                        holder.ivPlay.setImageResource(R.drawable.pause);
                    } else if (mPlayStatus == 2) {//暂停
                        holder.ivPlay.setImageResource(R.drawable.play);
                    }
                }
            } else {//未下载
                holder.ivPlay.setImageResource(R.drawable.download);
            }

            // Only the talk row gets plus and minus buttons, and only when show is true. INVISIBLE
            // keeps the row layout the same.
            if (show && questionName.contains("说话")) {
                holder.tvReduce.setVisibility(View.VISIBLE);
                holder.tvPlus.setVisibility(View.VISIBLE);
            } else {
                holder.tvReduce.setVisibility(View.INVISIBLE);
                holder.tvPlus.setVisibility(View.INVISIBLE);
            }

            // Same per-type maxima that setNewData adds into total.
            if (questionName.contains("朗读")) {
                holder.tvTotal.setText("/" + ScoreUtil.getRead(PlayMediaDialog.this.name) + "分");
            } else if (questionName.contains("情景")) {
                holder.tvTotal.setText("/" + ScoreUtil.getScence(PlayMediaDialog.this.name) + "分");
            } else if (questionName.contains("对话")) {
                holder.tvTotal.setText("/" + 3 + "分");
            } else if (questionName.contains("独白")) {
                holder.tvTotal.setText("/" + 3 + "分");
            } else if (questionName.contains("说话")) {
                holder.tvTotal.setText("/" + ScoreUtil.getTalk(PlayMediaDialog.this.name) + "分");
            }
        }


        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Holds one row's views and binds its three buttons. Each button first passes the
         * DoubleClick guard.
         */
        class Holder extends RecyclerView.ViewHolder {

            View rootview;
            TextView tvQuestionName;
            TextView tvScore;
            TextView tvTotal;
            ImageView ivPlay;
            View tvReduce;
            View tvPlus;
            LinearLayout parent;

            public Holder(View itemView) {
                super(itemView);
                rootview = itemView.findViewById(R.id.rootview);
                tvQuestionName = (TextView) itemView.findViewById(R.id.tv_question_name);
                tvScore = (TextView) itemView.findViewById(R.id.tv_score);
                tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
                ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
                tvReduce = itemView.findViewById(R.id.tv_reduce);
                tvPlus = itemView.findViewById(R.id.tv_plus);
                parent = (LinearLayout) itemView.findViewById(R.id.parent);

                // The stored flag is recomputed from the file at tap time, and a null item counts
                // as not stored, so the tap starts a download.
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        if (mOnItemClick != null) {
                            HomeWork.WorkBean.QuestionsBean item = getItemByPosition(getAdapterPosition());
                            boolean itemDown = item != null && FileUtil.isMediaFileExist(mTaskId, item.getsAudiofileId());
                            mOnItemClick.onClick(v, getAdapterPosition(), item, itemDown, mPlayStatus);
                        }
                    }
                });
                // The talk score cannot go below 0. Example: now 1 becomes 0, the row and talk
                // panel show the new value, and the header score drops by one step to stay a sum.
                tvReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        VToast.showShort("减");
                        if (now >= 1) {
                            now--;
                            tvScore.setText(String.valueOf(CommonUtil.div(now, 10, 1)));
                            //修改内存中的分数
                            datas.get(getAdapterPosition()).setNewScore(now);
                            // The new score is written both through the row and through
                            // showPosition on the student's list, which is the same list since
                            // setNewData.
                            mStuWorkDetail.getQuestions().get(showPosition).setNewScore(now);
                            if (talk != null) {
                                talk.setText(String.valueOf(CommonUtil.div(now, 10, 1)));
                            }
                            score--;
                            PlayMediaDialog.this.tvScore.setText(String.valueOf(CommonUtil.div(score, 10, 1)));
                        }
                    }
                });
                // The cap is getTalk(name) * 10. For example, a talk maximum of 5 stops now at 50.
                tvPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        VToast.showShort("加");
                        if (now < ScoreUtil.getTalk(PlayMediaDialog.this.name) * 10) {
                            now++;
                            tvScore.setText(String.valueOf(CommonUtil.div(now, 10, 1)));
                            //修改内存中的分数
                            datas.get(getAdapterPosition()).setNewScore(now);
                            mStuWorkDetail.getQuestions().get(showPosition).setNewScore(now);
                            if (talk != null) {
                                talk.setText(String.valueOf(CommonUtil.div(now, 10, 1)));
                            }
                            score++;
                            PlayMediaDialog.this.tvScore.setText(String.valueOf(CommonUtil.div(score, 10, 1)));
                        }
                    }


                });
            }
        }


    }

    /**
     * Before closing, an edited talk score is sent the same way updateList sends it, and listeners
     * are told to reload their list.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mAdapter != null) {
            if (mAdapter.now != mAdapter.local) {

                mAdapter.speak.setiScore(mAdapter.now);
                ChangeScore.changeScore(activity, mStuTaskId,
                        mAdapter.speak.getiQuestId(), mAdapter.now,
                        mStuWorkDetail.getIStuId(), null);
            }
        }
        EventBus.getDefault().post(new MessageEvent("REFREASH_LIST"));
        // Callbacks are cleared after the score is sent, so no download or playback result reaches
        // this dialog afterwards.
        if (downloadCallBack != null) {
            downloadCallBack = null;
        }

        if (mediaStateLinstener != null) {
            mediaStateLinstener = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * Listener of the panel whose audio runs in mp. It is told over() when replaced or finished,
     * and fail() when the file cannot be opened.
     */
    private IPlay.IPlayOver po;


    /**
     * Resume marker set by onPause: 0 nothing, 1 MediaManager, 2 panel MediaPlayer.
     */
    private int play = 0;

    /**
     * Panel playback. The current clip ends first, and its listener hears over(), so only one
     * panel clip plays at a time.
     */
    @Override
    public void play(String path, IPlay.IPlayOver playOver) {
        if (po != null) {
            po.over();
        }
        try {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        po = playOver;
        try {
            // MediaPlayer.create returns null when it cannot prepare the file, and the check below
            // treats a thrown exception the same way.
            mp = MediaPlayer.create(activity, Uri.fromFile(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unreadable file tells the caller fail() and drops the listener, so the next play()
        // does not call over() on it.
        if (mp == null) {
            VToast.showShort("音频文件失效，请重新下载");
            if (po != null) {
                po.fail();
            }
            po = null;
            return;
        }
        try {
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On completion the player is released before over() is sent, so a listener that
            // starts new audio gets a fresh player.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    try {
                        mp.stop();
                        mp.release();
                        mp = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mp = null;
                    }
                    if (po != null) {
                        po.over();
                    }
                    po = null;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the panel player and drops the listener without calling over(), unlike play().
     */
    @Override
    public void stop() {
        try {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        po = null;
    }

    /**
     * The listener is not used; this starts the same batch download as a row tap on a file that is
     * not stored.
     */
    @Override
    public void down(IPlay.IPlayOver over) {
        download();
    }


    /**
     * 刷新分数
     */
    @Override
    public void addScore(boolean add) {
        // Steps the talk question's score by one within 0..getTalk(name) * 10. Example: 49 with a
        // cap of 50 becomes 50, and another add changes nothing.
        int local = mStuWorkDetail.getQuestions().get(showPosition).getNewScore();
        if (add) {
            VToast.showShort("加");
            if (local < ScoreUtil.getTalk(PlayMediaDialog.this.name) * 10) {
                local++;
                mStuWorkDetail.getQuestions().get(showPosition).setNewScore(local);
                // Re-running setNewData refreshes the rows and panels and resets local and now
                // from the beans. The edited value is therefore sent only if it differs from the
                // stored iScore.
                mAdapter.setNewData(mStuWorkDetail.getQuestions());
                if (talk != null) {
                    talk.setText(String.valueOf(CommonUtil.div(local, 10, 1)));
                }
                score++;
                tvScore.setText(String.valueOf(CommonUtil.div(score, 10, 1)));
            }
        } else {
            VToast.showShort("减");
            if (local >= 1) {
                local--;
                mStuWorkDetail.getQuestions().get(showPosition).setNewScore(local);
                mAdapter.setNewData(mStuWorkDetail.getQuestions());
                if (talk != null) {
                    talk.setText(String.valueOf(CommonUtil.div(local, 10, 1)));
                }
                score--;
                tvScore.setText(String.valueOf(CommonUtil.div(score, 10, 1)));
            }
        }
    }
}
