/*
 * Runs the screen for assigning homework. It loads the catalogue of the book stored under
 * "used_book_id" and keeps the checked section and the playing item as positions inside that one
 * BookCatalogue object. It turns each tap on an item into one of four player actions on the view.
 * It publishes homework through the repository, passing a small JSON text that describes the
 * checked section. initView must run before any other method, because every other method
 * dereferences bookCatalogue. pushWork expects saveCheckPosition to have set both checked
 * positions, and getAvailableDay checks that before offering end times.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.contract.AssignWorkContract;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.model.net.GetTermRecord;
import com.velrotro.oetteacher.repository.AssignWorkRepository;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class AssignWorkPresenter extends BasePresenter<AssignWorkContract.View>
        implements AssignWorkContract.Presenter {

    /**
     * Loaded in initView and shared by every method. It holds the checked group and child
     * positions, the playing group and child positions and the pause flag.
     */
    private BookCatalogue bookCatalogue;
    /**
     * Indices of the last item passed to playMedia, -1 until the first call. They reach
     * bookCatalogue only through savePlayerPosition, and getPlayMediaState compares taps against
     * the saved values, not these.
     */
    private int playMediaGroupIndexBackUp = -1;
    private int playMediaChildIndexBackUp = -1;
    /**
     * Built as "group name + space + child name" of the checked section, or empty when nothing is
     * checked. Only refreshCheckedCatalogue rebuilds it.
     */
    private String checkedSection = "";
    /**
     * Receives term records from GetTermRecord. Each handler first checks mView for null, because
     * the response can arrive after the view has gone.
     */
    private NetBack.ModleList<TermRecord> callback = new NetBack.ModleList<TermRecord>() {
        @Override
        public void onSucess(List<TermRecord> result) {
            if(mView != null){
                mView.refreshView(result);
            }
        }

        @Override
        public void onErro(int errCode, String msg) {
            if(mView == null){
                return;
            }
            // TipDialogHelper gets the first chance to react to the error code. The toast with the
            // message and the code appears only when it returns false. The cast requires the view
            // to be an Activity.
            if (!TipDialogHelper.showTipDialog((Activity) mView, errCode, null, null, null)) {
                VToast.showShort(msg + "，错误码：" + errCode);
            }
        }
    };
    /**
     * Result of publishing. Success closes the loading dialog opened by pushWork, shows a success
     * toast and closes the screen.
     */
    private RequestCallBack.PushWorkCallBack pushWorkCallBack =  new RequestCallBack.PushWorkCallBack() {
        @Override
        public void success() {
            if(mView == null){
                return;
            }
            mView.dismissLoadDialog();
            mView.showToast("作业发布成功");
            mView.finishActivity();
        }

        @Override
        public void failed(int errCode, String errMsg) {
            if(mView == null){
                return;
            }
            mView.dismissLoadDialog();
            // An error code of -1 closes the dialog and shows nothing else.
            if(-1 == errCode)
                return;
            if (!TipDialogHelper.showTipDialog((Activity) mView, errCode, null, null, null)) {
                VToast.showShort(errMsg + "，错误码：" + errCode);
            }
        }
    };
    private AssignWorkRepository repository;

    private QuestionBankDao dao;

    public AssignWorkPresenter() {
        repository = new AssignWorkRepository();
        // The DAO is bound to the book id read at construction. A later change of "used_book_id"
        // does not reach it.
        dao = new QuestionBankDao((Context) mView,
                AppConfig.get("used_book_id", 0));
    }

    @Override
    public void initView(Intent intent) {
        bookCatalogue = repository.getBookCatalogue(AppConfig.get("used_book_id", 0));
        mView.refreshCheckedBookName(AppConfig.get("checked_class_names", ""));
        mView.refreshCheckedCatalogue("指定的篇段：" + checkedSection);
        mView.initListView();
    }

    public void getTermRecord(int type) {
        GetTermRecord.getTermRecord((Context) mView, type, callback);
    }

    @Override
    public void playMedia(int groupIndex, int childIndex) {
        // The state is computed before the backup indices are overwritten, so it compares the tap
        // with the previously saved playing item.
        int media_state = getPlayMediaState(groupIndex, childIndex);
        playMediaChildIndexBackUp = childIndex;
        playMediaGroupIndexBackUp = groupIndex;
        String mediaPath = bookCatalogue.getSubs().get(groupIndex)
                .getSubs().get(childIndex).getPath();
        if (media_state == 1) {
            int catalogueId = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getId();
            // A null or empty online path falls back to the local file that the repository finds
            // by book id and catalogue id.
            if (mediaPath == null || "".equals(mediaPath)) {
                mView.playMedia(repository.getMediaPathFromLocal(
                        AppConfig.get("used_book_id", 0), catalogueId));
            } else {
                // 优先在线
                mView.playMedia(mediaPath);
            }
        } else if (media_state == 2) {
            // 暂停播放
            mView.pauseMedia();
        } else if (media_state == 3) {
            int catalogueId = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getId();
            if (mediaPath == null || "".equals(mediaPath)) {
                mView.playNewMedia(repository.getMediaPathFromLocal(
                        AppConfig.get("used_book_id", 0), catalogueId));
            } else {
                mView.playNewMedia(mediaPath);
            }
        } else {
            // 重新播放
            mView.restartPlayMedia();
        }
        // Runs after every branch so the list can redraw its play and pause marks.
        mView.refreshListView();
    }

    @Override
    public void refreshCheckedCatalogue() {
        // A -1 in either position means no section is checked.
        if (bookCatalogue.getCheckedGroupPosition() == -1 ||
                bookCatalogue.getCheckedChildPosition() == -1) {
            checkedSection = "";
        } else {
            checkedSection = bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getName()
                    + " " + bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition())
                    .getSubs().get(bookCatalogue.getCheckedChildPosition()).getName();
        }
        mView.refreshCheckedCatalogue("指定的篇段：" + checkedSection);
    }

    @Override
    public void savePlayerPosition() {
        // Commits the indices of the last playMedia call as the playing item. From then on, a tap
        // on that item pauses or restarts it instead of starting it fresh.
        bookCatalogue.setMediaChildPosition(playMediaChildIndexBackUp);
        bookCatalogue.setMediaGroupPosition(playMediaGroupIndexBackUp);
    }

    @Override
    public void savePlayerState(boolean pause) {
        bookCatalogue.setPause(pause);
    }

    @Override
    public void saveCheckPosition(int groupPosition, int childPosition) {
        bookCatalogue.setCheckedChildPosition(childPosition);
        bookCatalogue.setCheckedGroupPosition(groupPosition);
    }

    @Override
    public void resetPlayerPosition() {
        // After a reset no item matches -1, so the next tap always yields state 1 or 3.
        bookCatalogue.setMediaChildPosition(-1);
        bookCatalogue.setMediaGroupPosition(-1);
    }

    /**
     * 发布作业
     *
     * @param endTime 作业结束时间
     */
    @Override
    public void pushWork(EndTime endTime  , int workType, int top) {
        // The loading dialog is dismissed by pushWorkCallBack. An exception caught below dismisses
        // it here and shows a failure toast.
        mView.showLoadDialog();

        try {
            // The end time is divided by 1000 and truncated to int, e.g. 90500 becomes 90. An
            // exception while building the arguments, such as an index of -1, is caught below.
            repository.pushWork((Context) mView, (int) (endTime.getTime() / 1000),
                    bookCatalogue.getSubs().get(
                            bookCatalogue.getCheckedGroupPosition()).getSubs().get(
                            bookCatalogue.getCheckedChildPosition()).getId(),
                    getQuestionInfo(), workType ,top, pushWorkCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            mView.dismissLoadDialog();
            mView.showToast("作业发布失败");
        }
    }

    /**
     * 拼接成如下格式
     * {
     * “parentId”: ”1××”,
     * “parentName”: “×××”,
     * “childName”: “××××”
     * }
     */
    private String getQuestionInfo() {
        // Names are appended as they are, e.g. {"parentId":12,"parentName":"Unit
        // 1","childName":"Part A"}.
        StringBuffer result = new StringBuffer();
        result.append("{\"parentId\":");
        result.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getId());
        result.append(",\"parentName\":\"");
        result.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getName());
        result.append("\",\"childName\":\"");
        result.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getSubs()
                .get(bookCatalogue.getCheckedChildPosition()).getName());
        result.append("\"}");
        return result.toString();
    }

    /**
     * 选中的小节的 下拉框是否有数据
     * @return true  有数据      false 无数据
     */
    @Override
    public boolean getAvailableDay() {
        // Precondition: a section must be checked. Otherwise a toast asks for one and false is
        // returned.
        if(bookCatalogue.getCheckedGroupPosition() == -1 ||
                bookCatalogue.getCheckedChildPosition() == -1){
            mView.showToast("请先指定内容（篇段）");
            return false;
        }

        try {
            int checkedSectionId = bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getSubs()
                    .get(bookCatalogue.getCheckedChildPosition()).getId();
            // The checked section counts as usable when its parent question has at least one son.
            // An empty or null list shows a toast and returns false.
            Question question = dao.getParent(checkedSectionId);
            List<Question> sons = question.getSons();
            if(sons == null || sons.size() == 0){
                mView.showToast("該章节无内容，请重新挑选一节");
                return  false;
            }
        } catch (Exception e) {
            // An exception here is only printed, and control falls through to show the end-time
            // chooser anyway.
            e.printStackTrace();

        }

        // The view offers these end times, and true tells the caller that the chooser was shown.
        List<EndTime> endTimes = CommonUtil.getEndTimes();
        mView.showDayChooseView(endTimes);
        return true;
    }

    @Override
    public BookCatalogue getBookCatalogue() {
        return bookCatalogue;
    }

    @Override
    public String getCheckedSection() {
        return checkedSection;
    }

    // 1: 从头播放, 2: 暂停, 3: 播放新音频, 4: 重新播放
    private int getPlayMediaState(int groupIndex, int childIndex) {
        // State table: playing and same item gives 2 (pause), playing and another item gives 3
        // (new audio), idle and same item gives 4 (restart), idle and another item gives 1 (play
        // from start).
        if (mView.isPlaying()) {
            if (groupIndex == bookCatalogue.getMediaGroupPosition() &&
                    childIndex == bookCatalogue.getMediaChildPosition()) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (groupIndex == bookCatalogue.getMediaGroupPosition() &&
                    childIndex == bookCatalogue.getMediaChildPosition()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

}
