/*
 * Defines the view and presenter pair for browsing a book's catalogue and playing its recordings.
 * The presenter supplies the catalogue, picks a recording by group and child index, and saves or
 * releases the playback position and state; the view plays, pauses and reports progress and
 * isPlaying.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.presenter.IBasePresenter;

public interface BookCatalogueContract {

    interface View extends IBaseView {

        //初始化目录列表
        void initListView();

        //刷新目录列表
        void refreshListView();

        //刷新书本名称
        void refreshBookName(String bookName);

        //刷新目录名称
        void refreshBookCatalogue(String catalogueName);

        //播放录音
        void playMedia(String mediaUrl);

        //播放新的录音
        void playNewMedia(String mediaUrl);

        //暂停播放
        void pauseMedia();

        //继续播放
        void restartPlayMedia();

        //刷新播放进度
        void setProgressBarIndex(int index, int duration);

        //是否在播放
        boolean isPlaying();
    }

    interface Presenter extends IBasePresenter {

        //获取目录
        BookCatalogue getBookCatalogue();

        //保存录音播放位置
        void savePlayerPosition();

        //保存录音是否播放状态
        void savePlayerState(boolean isPlaying);

        //释放录音
        void resetPlayerPosition();

        //播放录音
        void playMedia(int groupPosition, int childPosition);
    }
}
