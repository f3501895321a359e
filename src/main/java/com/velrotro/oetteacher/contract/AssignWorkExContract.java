/*
 * Defines the view and presenter pair for a second assign-homework screen, with the same callbacks
 * as AssignWorkContract. The presenter tracks the checked catalogue position and recording
 * playback, and the view plays, pauses and reports isPlaying. The one difference is that
 * getAvailableDay returns nothing here, so its result can only reach the view through a callback
 * such as showDayChooseView.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.presenter.IBasePresenter;

import java.util.List;

public interface AssignWorkExContract {

    interface View extends IBaseView {

        //初始化列表
        void initListView();

        //刷新查看的书本名称
        void refreshCheckedBookName(String bookName);

        //刷新查看的目录
        void refreshCheckedCatalogue(String checkedCatalogueName);

        //显示可布置天数弹窗
        void showDayChooseView(List<EndTime> endTimeList);

        //刷新标签列表
        void refreshView(List<TermRecord> termRecordList);

        //完成页面
        void finishActivity();

        //更新列表
        void refreshListView();

        //播放录音
        void playMedia(String mediaUrl);

        //播放新的录音
        void playNewMedia(String mediaUrl);

        //暂停播放
        void pauseMedia();

        //继续播放
        void restartPlayMedia();

        //是否在播放
        boolean isPlaying();
    }

    interface Presenter extends IBasePresenter {

        //刷新选中的目录名称
        void refreshCheckedCatalogue();

        //获取作业布置可选天数
        void getAvailableDay();

        //获取目录
        BookCatalogue getBookCatalogue();

        //获取选中的章节
        String getCheckedSection();

        //保存目录选中位置
        void saveCheckPosition(int groupPosition, int childPosition);

        //释放已经选中的录音对象，并且置空
        void resetPlayerPosition();

        //保存录音播放位置
        void savePlayerPosition();

        //保存录音是否播放状态
        void savePlayerState(boolean isPlaying);

        //播放录音
        void playMedia(int groupPosition, int childPosition);

        //发布作业
        void pushWork(EndTime endTime, int hour, int minute);
    }
}
