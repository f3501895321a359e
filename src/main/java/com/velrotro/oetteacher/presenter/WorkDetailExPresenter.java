/*
 * Presenter for a homework detail screen. initView reads the homework from the launching intent,
 * sets the title and builds the class tabs. getWorkDetail then fetches per-student results for one
 * class or for all classes, refills a shared list and hands it to the view. Praise, redo, audio
 * downloads, the excellent-work screen and the question dialog all work from that same homework
 * and list. initView must run before any other call, because almost every method dereferences the
 * homework it stores. The last class and type filters are kept, so a successful praise can refetch
 * the same view.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.activity.chart.WorkDetailActivity;
import com.velrotro.oetteacher.activity.chart.WorkDetailExActivity;
import com.velrotro.oetteacher.activity.task.ExcellentActivity;
import com.velrotro.oetteacher.contract.WorkDetailExContract;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestionInfo;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.repository.WorkDetailRepository;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.JsonUtil;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.QuestionDetialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailExPresenter extends BasePresenter<WorkDetailExContract.View> implements WorkDetailExContract.Presenter {

    private WorkDetailRepository repository;
    /**
     * Set only by initView from the "WorkBean" intent extra; null until then.
     */
    private HomeWork.WorkBean workBean;
    private WorkDetailOutput workDetailOutput;
    /**
     * Created once and refilled in place on each fetch, so the list returned by getWorkDetailList
     * stays the same object the view holds. Row positions from the view index into it.
     */
    private List<WorkDetailOutput.WorkDetail> workDetailList;
    /**
     * Student name stored by redo so the success toast can name the student.
     */
    private String name;
    /**
     * True when the last fetch covered all classes; passed to initRecycleView.
     */
    private boolean isAllClass;

    /**
     * The last fetch's filters. classId is "-1" for all classes; the praise callback reuses these
     * to refetch.
     */
    private String classId;
    private String className;
    private int type;
    private String title;
    private ParentQuestion parentQuestion;

    /**
     * Praise callback. On success it dismisses the loading dialog and refetches with the stored
     * classId, className and type, so the list shows the praise. An error code of -1 only
     * dismisses the dialog.
     */
    private NetBack.Modle back = new NetBack.Modle() {

        @Override
        public void onSucess(Object o) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            getWorkDetail(classId, className, type);
        }

        @Override
        public void onErro(int error, String errorStr) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            if (error == -1) {
                return;
            }
            // Tries a tip dialog for the code and falls back to a toast with the message and code
            // when showTipDialog returns false. The cast requires the view to be an Activity.
            if (!TipDialogHelper.showTipDialog((Activity) mView, error, null,
                    null, null)) {
                VToast.showShort(errorStr + "，错误码：" + error);
            }
        }
    };

    private RequestCallBack.CommonCallBack callBack = new RequestCallBack.CommonCallBack() {

        @Override
        public void success() {
            // Toasts even when the view is gone, because VToast does not need mView.
            VToast.showShort("让" + name + "同学重做作业发送成功");
            if (mView != null) {
                mView.notifyItem();
            }
        }

        @Override
        public void failed(int code, String msg) {
            if (mView == null) {
                return;
            }
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null,
                    null, null)) {
                VToast.showShort(msg + "，错误码：" + code);
            }
        }
    };

    private RequestCallBack.GetWorkDetailCallBack getWorkDetailCallBack = new RequestCallBack.GetWorkDetailCallBack() {
        @Override
        public void success(WorkDetailOutput output) {
            // Clears and refills the list rather than replacing it, keeping the view's reference
            // valid.
            workDetailOutput = output;
            workDetailList.clear();
            workDetailList.addAll(workDetailOutput.getList());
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

    public WorkDetailExPresenter() {
        super();
        repository = new WorkDetailRepository();
        workDetailList = new ArrayList<>();
    }


    @Override
    public void initView(Intent intent) {
        workBean = (HomeWork.WorkBean) intent.getSerializableExtra("WorkBean");
        // sQuestInfo is URL-decoded JSON. When it does not parse, the raw string becomes the
        // title; otherwise the title is the parent and child names joined by a space.
        QuestionInfo questionInfo = JsonUtil.fromUrlDecodeJson(workBean.getsQuestInfo(), QuestionInfo.class);
        if (questionInfo == null) {
            title = workBean.getsQuestInfo();
        } else {
            title = questionInfo.getParentName() + " " + questionInfo.getChildName();
        }

        mView.setTitle(title);
        // Shows the loading dialog without dismissing it; the fetch and praise callbacks here are
        // what dismiss it.
        getClassTabList();
    }

    @Override
    public void getWorkDetail(String classId, String className, int type) {
        // "-1" or null stands for all classes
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
        repository.getWorkDetail((Context) mView, workBean.getsTaskId(), classId, type, getWorkDetailCallBack);
    }

    /**
     * Returns the homework's pass score. Any exception from the call, including a
     * NullPointerException when initView has not run, yields 60.
     */
    public int getLowScore() {
        try {
            return workBean.getiPassScore();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 60;
    }

    public void praise(String sClassId, int studentId) {
        mView.showLoadDialog();
        repository.praise((Context) mView, sClassId, studentId, back);
    }

    public void show() {
        // Opens the excellent-work screen with request code 1, passing the title built in
        // initView.
        Intent intent = new Intent((Activity) mView, ExcellentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sTaskId", workBean.getsTaskId());
        intent.putExtra("sClassId", workBean.getClasses());
        ((Activity) mView).startActivityForResult(intent, 1);
    }

    public void dialog(String title, FragmentManager fragmentManager) {
        // Ignores calls that come within 1000 ms of the previous one.
        if (DoubleClick.isFastDoubleClick(1000L)){
            return;
        }
        List<HomeWork.WorkBean.QuestionsBean> questionList = workBean.getQuestions();
        ArrayList<Integer> questionIds = new ArrayList<>();
        if (questionList != null && questionList.size() != 0) {
            for (int i = 0; i < questionList.size(); i++) {
                // Collects every question id of the homework, in order, for the detail dialog.
                questionIds.add(Integer.valueOf(questionList.get(i).getiQuestId()));
            }
        }

        QuestionDetialDialog.getInstance(title, workBean.getiBookId(), workBean.getiType(), questionIds)
                .setDimAmount(0.5f)
                .setShowBottom(true)
                .setOutCancel(false)
                .setHeight(600)
                .show(fragmentManager);
    }

    private String getQuestionName(String questName) {
        try {
            JSONObject json = new JSONObject(questName);
            // optString returns an empty string when "parentName" is absent; malformed JSON
            // returns null.
            return json.optString("parentName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void showClassList() {
        // The all-classes entry is appended last. Its id "-1" matches the stored classId after an
        // all-classes fetch, so the view can mark it as selected.
        TeacherClass allClass = new TeacherClass("-1", "全体");
        List<TeacherClass> classList = new ArrayList<>();
        classList.addAll(workBean.getaClassId());
        classList.add(allClass);
        mView.checkClass(classList, classId);
    }

    @Override
    public void startDownload(int position) {
        DownloadMedia download = new DownloadMedia();
        // position indexes workDetailList. Setting refreshView and the position lets the finished
        // download update that single row.
        download.setUrl(workDetailList.get(position).getSAudiofileId());
        download.setLocalPath(getMediaLocalPath(workBean.getsTaskId(), workDetailList.get(position).getSAudiofileId()));
        download.setActivityName(WorkDetailExActivity.class.getSimpleName());
        download.setRefreshView(true);
        download.setPosition(position);
        mView.startDownLoadService(download);
    }

    @Override
    public void resetIsNeedDownload(int position, boolean needDownload) {
        workDetailList.get(position).setNeedDownload(needDownload);
    }

    @Override
    public void playMedia(int position) {

    }

    @Override
    public List<WorkDetailOutput.WorkDetail> getWorkDetailList() {
        return workDetailList;
    }

    @Override
    public void playAll() {
        // Queues downloads of any missing audio before deciding whether to play.
        downloadAllMedia();
        if (workDetailList.size() > 0) {
            for (int i = 0; i < workDetailList.size(); i++) {
                // A score above zero counts as a submission. The first one found opens the player;
                // an empty list or a list with no such score gets the same toast.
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
    public void redo(int id, String name) {
        // An id of 0 is ignored, as is a call before initView.
        if (id == 0) {
            return;
        }

        if (workBean == null) {
            return;
        }
        this.name = name;
        repository.redo((Context) mView, workBean.getsTaskId(), id, callBack);
    }

    public void downloadAllMedia() {
        List<DownloadMedia> downloads = new ArrayList<>();
        for (WorkDetailOutput.WorkDetail work : workDetailList) {
            // Skips audio already saved under this task's download folder and entries with a blank
            // audio id. These downloads use the refreshView=false flag and the WorkDetailActivity
            // name, unlike single-row downloads. The download service is started even when the
            // list is empty.
            if (!FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(work.getSAudiofileId()))) {
                if (!"".equals(work.getSAudiofileId().trim())) {
                    DownloadMedia download = new DownloadMedia();
                    download.setUrl(work.getSAudiofileId());
                    download.setLocalPath(getMediaLocalPath(workBean.getsTaskId(), work.getSAudiofileId()));
                    download.setActivityName(WorkDetailActivity.class.getSimpleName());
                    download.setRefreshView(false);
                    downloads.add(download);
                }
            }
        }
        ((WorkDetailExContract.View) mView).startDownLoadService(downloads);
    }

    private String getMediaLocalPath(String sTaskId, String url) {
        // The local path is the folder plus the file name taken from the URL, the same pair the
        // existence check in downloadAllMedia uses.
        String localFilePath = FileUtil.getDownloadMediaPath(sTaskId) + FileUtil.getFileNameByUrl(url);
        return localFilePath;
    }


    @Override
    public HomeWork.WorkBean getWorkBean() {
        return workBean;
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public int getDownloadPosition(String sAudiofileId) {
        if (workDetailList != null) {
            for (int i = 0; i < workDetailList.size(); i++) {
                // Maps a finished download back to its row by comparing the trimmed stored id with
                // the given id. Returns the first match, or -1 when none matches.
                if (workDetailList.get(i).getSAudiofileId().trim().equals(sAudiofileId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void refreshWorkDetailList() {
        if (mView != null) {
            mView.refreshRecycleView();
        }
    }

    private void getClassTabList() {
        mView.showLoadDialog();
        List<TeacherClass> classList = new ArrayList<>();
        // Builds the same tab list as showClassList, with "全体" last.
        classList.addAll(workBean.getaClassId());
        classList.add(new TeacherClass("-1", "全体"));
        mView.refreshClassTabList(classList);
    }


    private void refreshView() {
        if (mView != null) {
            mView.dismissLoadDialog();
            // Also passes the homework end time from the fetched output to the view.
            mView.initRecycleView(workDetailList, isAllClass, workDetailOutput.getiEndTime());
        }
    }

    private String getTime() {
        // The times are stored in seconds. Multiplying by 1000L gives milliseconds and does the
        // math in long, avoiding int overflow. The result reads start date "~" end date.
        return DateTimeUtil.timeMillisToString(workBean.getiCreateTime() * 1000L, "yyyy-MM-dd")
                + "~"
                + DateTimeUtil.timeMillisToString(workBean.getiEndTime() * 1000L, "yyyy-MM-dd");
    }

}
