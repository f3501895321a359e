/*
 * Drives the screen for assigning an extended homework from the book stored under used_book_id. It
 * holds the loaded BookCatalogue, which every other method dereferences, so initView must run
 * first. It tracks which catalogue entry is playing and which is checked, and turns the picker
 * results from handleSelMsg into a question list. dataVertify checks the title and questions and
 * opens the end-day chooser. pushWork then sends the title, questions and chosen end time through
 * AssignWorkRepository. Network results come back on two callback fields that update the view, and
 * both callbacks check that the view is still attached.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.contract.AssignWorkExContract;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.model.net.GetTermRecord;
import com.velrotro.oetteacher.repository.AssignWorkRepository;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignWorkExPresenter extends BasePresenter<AssignWorkExContract.View> implements AssignWorkExContract.Presenter {

    //  记录播放状态，从开始播放到切换媒体文件为止，一直有值，没播放的时候(即没有媒体文件的播放列表项背景)显示默认状态(-1)
    private int playMediaGroupIndexBackUp = -1;
    private int playMediaChildIndexBackUp = -1;
    private BookCatalogue bookCatalogue;
    private String checkedSection = "";
    /**
     * Keyed by category name, and a name holds at most one catalogue entry. A new pick for the
     * same name replaces the old one.
     */
    private HashMap<String, BookCatalogue.Catalogue> selectedInfos;//额外选择的章节目录
    private AssignWorkRepository repository = new AssignWorkRepository();
    /**
     * Delivers the term records from getTermRecord to the view. On error it casts mView to
     * Activity, so the view must be an Activity. If TipDialogHelper shows no dialog, a toast with
     * the message and code is shown instead.
     */
    private NetBack.ModleList<TermRecord> callback = new NetBack.ModleList<TermRecord>() {
        @Override
        public void onSucess(List<TermRecord> data) {
            if (mView != null) {
                mView.refreshView(data);
            }
        }

        @Override
        public void onErro(int eventType, String errMsg) {
            if (mView == null) return;
            boolean isshow = TipDialogHelper.showTipDialog((Activity) mView, eventType, null, null, null);
            if (!isshow) {
                VToast.showShort(errMsg + "，错误码：" + eventType);
            }
        }
    };
    private String workTitle;
    /**
     * On success it closes the loading dialog and the screen. On failure code -1 it only closes
     * the dialog and shows nothing. Other codes get a tip dialog, or a toast when no dialog is
     * shown.
     */
    private RequestCallBack.PushWorkCallBack pushWorkCallBack = new RequestCallBack.PushWorkCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.showToast("作业发布成功");
                mView.finishActivity();
            }
        }

        @Override
        public void failed(int eventType, String errMsg) {
            if (mView == null) return;
            mView.dismissLoadDialog();
            if (-1 == eventType) return;
            boolean isshow = TipDialogHelper.showTipDialog((Activity) mView, eventType, null, null, null);
            if (!isshow) {
                VToast.showShort(errMsg + "，错误码：" + eventType);
            }
        }
    };
    /**
     * Rebuilt from scratch on every handleSelMsg, and sent as-is by pushWork.
     */
    private ArrayList<HomeWork.WorkBean.QuestionsBean> queations = new ArrayList<>();

    @Override
    public void initView(Intent intent) {
        bookCatalogue = repository.getBookCatalogue(AppConfig.get("used_book_id", 0));
    }

    public void getTermRecord(int iClassId) {
        GetTermRecord.getTermRecord((Context) mView, iClassId, callback);
    }

    /**
     * 播放状态：1 播放，2 暂停，3 播放新的音频，其他 重新播放
     */
    @Override
    public void playMedia(int playMediaGroupIndex, int playMediaChildIndex) {
        // The state is computed before the backup indexes are overwritten. It is compared against
        // the position saved in bookCatalogue by savePlayerPosition, not against these fields. For
        // example, while playing with a saved position of (0,2), tapping (0,2) gives 2 (pause),
        // and tapping (1,0) gives 3 (play new).
        int playMediaState = getPlayMediaState(playMediaGroupIndex, playMediaChildIndex);
        playMediaChildIndexBackUp = playMediaChildIndex;
        playMediaGroupIndexBackUp = playMediaGroupIndex;

        if (playMediaState == 1) {
            // Group and child are used as indexes into the catalogue tree. Out-of-range values
            // throw IndexOutOfBoundsException.
            int id = bookCatalogue.getSubs().get(playMediaGroupIndex).getSubs().get(playMediaChildIndex).getId();//获取音频文件id

            mView.playMedia(repository.getMediaPathFromLocal(AppConfig.get("used_book_id", 0), id));


        } else if (playMediaState == 2) {
            mView.pauseMedia();
        } else if (playMediaState == 3) {
            int id = bookCatalogue.getSubs().get(playMediaGroupIndex).getSubs().get(playMediaChildIndex).getId();//获取音频文件id

            mView.playNewMedia(repository.getMediaPathFromLocal(AppConfig.get("used_book_id", 0), id));
        } else {
            mView.restartPlayMedia();
        }
        mView.refreshListView();

    }


    @Override
    public void refreshCheckedCatalogue() {
        // A -1 in either position means nothing is checked, and the label shows an empty section.
        if (bookCatalogue.getCheckedGroupPosition() == -1 || bookCatalogue.getCheckedChildPosition() == -1) {
            checkedSection = "";
        } else {
            //组装指定内容的信息
            checkedSection = bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getName()
                    + " " + bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getSubs().get(bookCatalogue.getCheckedChildPosition()).getName();
        }

        mView.refreshCheckedCatalogue("指定的篇段：" + checkedSection);
    }

    //保存播放器播放的进度信息
    @Override
    public void savePlayerPosition() {
        bookCatalogue.setMediaChildPosition(playMediaChildIndexBackUp);
        bookCatalogue.setMediaGroupPosition(playMediaGroupIndexBackUp);
    }

    // 保存播放器的播放状态
    @Override
    public void savePlayerState(boolean isplaying) {
        bookCatalogue.setPause(isplaying);
    }

    @Override
    public void saveCheckPosition(int groupPosition, int childPosition) {
        bookCatalogue.setCheckedChildPosition(childPosition);
        bookCatalogue.setCheckedGroupPosition(groupPosition);
    }

    @Override
    public void resetPlayerPosition() {
        bookCatalogue.setMediaChildPosition(-1);
        bookCatalogue.setMediaGroupPosition(-1);
    }

    @Override
    public void pushWork(EndTime endTime, int classId, int press) {
        // The loading dialog stays open until pushWorkCallBack runs. It is also closed if the
        // repository call throws synchronously.
        mView.showLoadDialog();
        try {
            // Uses the title and questions stored by dataVertify and handleSelMsg, so those must
            // run first. The end time is divided by 1000 and cast to int. classId and press are
            // not passed on.
            repository.pushWorkEx((Context) mView, (int) (endTime.getTime() / 1000), workTitle, queations, pushWorkCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            mView.dismissLoadDialog();
            mView.showToast("作业发布失败");
        }
    }


    private String getQuestionInfo() {

        StringBuffer sb = new StringBuffer("");
        sb.append("{\"parentId\":");
        sb.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getId());
        sb.append(",\"parentName\":\"");
        sb.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getName());
        sb.append("\",\"childName\":\"");
        sb.append(bookCatalogue.getSubs().get(bookCatalogue.getCheckedGroupPosition()).getSubs().get(bookCatalogue.getCheckedChildPosition()).getName());
        sb.append("\"}");
        return sb.toString();
    }

    @Override
    public void getAvailableDay() {

        // A content section must be checked before the day chooser can open.
        if (bookCatalogue.getCheckedGroupPosition() == -1 || bookCatalogue.getCheckedChildPosition() == -1) {
            mView.showToast("请先指定内容（篇段）");
            return;
        }

        List<EndTime> endTimes = CommonUtil.getEndTimes();
        ((AssignWorkExContract.View) mView).showDayChooseView(endTimes);

    }

    @Override
    public BookCatalogue getBookCatalogue() {
        return bookCatalogue;
    }

    @Override
    public String getCheckedSection() {
        return checkedSection;
    }

    /**
     * The result depends on two things: whether the player is playing, and whether the tapped
     * entry equals the saved media position. Playing and same gives 2, playing and different gives
     * 3. Not playing and same gives 4, which playMedia handles as a restart, and not playing and
     * different gives 1.
     */
    private int getPlayMediaState(int playMediaGroupIndex, int playMediaChildIndex) {
        if (mView.isPlaying()) {
            if (playMediaGroupIndex == bookCatalogue.getMediaGroupPosition() && playMediaChildIndex == bookCatalogue.getMediaChildPosition()) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (playMediaGroupIndex == bookCatalogue.getMediaGroupPosition() && playMediaChildIndex == bookCatalogue.getMediaChildPosition()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    public void handleSelMsg(Bundle bundle) {
        // Expects the category under "name" and an optional Catalogue under "bean". A missing or
        // null bean removes that category.
        if (null == bundle) return;
        if (selectedInfos == null) selectedInfos = new HashMap<>();
        String name = bundle.getString("name");
        Serializable serializable = bundle.getSerializable("bean");

        BookCatalogue.Catalogue bean = (BookCatalogue.Catalogue) serializable;

        if (bean == null) {
            selectedInfos.remove(name);
        } else {
            selectedInfos.put(name, bean);
        }

        // The questions are rebuilt in a fixed category order, not in the order the categories
        // were picked. Names outside these six are kept in the map but never become questions. The
        // rebuild runs only while a view is attached.
        String info = "";
        if (mView != null) {
            queations.clear();
            if (selectedInfos.containsKey("朗读")) {
                info = addquestion("朗读", info);
            }
            if (selectedInfos.containsKey("情景")) {
                info = addquestion("情景", info);

            }
            if (selectedInfos.containsKey("对话")) {
                info = addquestion("对话", info);
            }
            if (selectedInfos.containsKey("独白")) {
                info = addquestion("独白", info);
            }
            if (selectedInfos.containsKey("说话")) {
                info = addquestion("说话", info);

            }
            if (selectedInfos.containsKey("考试")) {
                info = addquestion("考试", info);
            }
            mView.refreshCheckedCatalogue(info);
        }
    }

    /**
     * An entry with no subs becomes one question, labelled source-name. An entry with subs becomes
     * one question per sub. For source S with subs A and B, the text gains "S-A  B   " and two
     * questions are added.
     */
    private String addquestion(String source, String info) {
        BookCatalogue.Catalogue bean = selectedInfos.get(source);
        if (bean == null) return info;
        if (bean.getSubs() == null || bean.getSubs().size() == 0) {
            info += source + "-" + bean.getName() + "  ";
            queations.add(new HomeWork.WorkBean.QuestionsBean(bean.getName(), bean.getId()));
        } else {
            List<BookCatalogue.Catalogue> subs = bean.getSubs();
            String temp = info + source + "-";
            if (subs.size() != 0) {
                for (BookCatalogue.Catalogue item : subs) {
                    temp += item.getName() + "  ";
                    queations.add(new HomeWork.WorkBean.QuestionsBean(item.getName(), item.getId()));
                }
            }
            info = temp + " ";
        }
        return info;
    }

    /**
     * The title is stored as soon as it is non-empty, even if the question check below then fails.
     * A later pushWork will use it.
     */
    public void dataVertify(String workTitle) {
        if (TextUtils.isEmpty(workTitle)) {
            VToast.showShort("请先输入作业标题!");
            return;
        } else {
            this.workTitle = workTitle;
        }

        if (queations.size() == 0) {
            VToast.showShort("请先选择题目!");
            return;
        }
        if (mView != null) {
            ((AssignWorkExContract.View) mView).showDayChooseView(CommonUtil.getEndTimes());
        }

    }
}
