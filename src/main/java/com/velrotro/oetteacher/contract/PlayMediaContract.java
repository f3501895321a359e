/*
 * Defines the view and presenter pair for a recording player. The presenter plays, pauses and
 * steps to the next or previous recording, and the view shows user info, catalogue text, progress,
 * elapsed time and a state icon. downloadAllMedia and startDownLoadService both deal in
 * DownloadMedia lists for bulk downloads.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.presenter.IBasePresenter;

import java.util.List;

public interface PlayMediaContract {

    interface View extends IBaseView{

        //设置用户信息
        void setMediaUserInfo(String userImage, int userType);

        //设置目录名称
        void setCatalogueText(String catalogue);

        //设置进度条max
        void setProgressBarMax(int max);

        //设置已播放时间
        void setMediaDuration(String time);

        //设置已经播放进度
        void setMediaCurrentPosition(int position);

        //设置进度条进度
        void setProgressBarIndex(int index);

        //设置播放状态
        void setMediaPlayState(int state);

        //更新播放状态图标
        void changeImageSourceByState(int resourceId);

        /**
         * Takes a whole DownloadMedia list, so several recordings can be handed to the download
         * service at once.
         */
        void startDownLoadService(List<DownloadMedia> downloadMedias);
    }

    interface Presenter extends IBasePresenter{

        //播放或暂停录音
        void playOrPauseMedia();

        //下一首
        void playNext();

        //上一首
        void playPrevious();

        void downloadAllMedia();
    }
}
