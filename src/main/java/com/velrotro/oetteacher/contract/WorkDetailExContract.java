/*
 * Defines the view and presenter pair for a second homework detail screen, matching
 * WorkDetailContract member for member. The presenter loads details by paper, class and range,
 * keeps the detail list, and runs per-item download, redo, playback and play-all. The view shows
 * class tabs, the list with an optional header, per-position playback state, and starts downloads
 * or the player screen.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.presenter.IBasePresenter;

import java.util.List;

public interface WorkDetailExContract {

    interface View extends IBaseView {
        //设置标题
        void setTitle(String title);

        //班级列表
        void refreshClassTabList(List<TeacherClass> teacherClasses);

        //初始化列表，showHead区别是否显示header
        void initRecycleView(List<WorkDetailOutput.WorkDetail> workDetailList, boolean showHead, int workpaperId);

        //设置选中的班级名称
        void checkClass(List<TeacherClass> teacherClasseList, String checkedClassId);

        //刷新列表
        void refreshRecycleView();

        //刷新更新数据
        void notifyItem();

        //刷新录音播放状态
        void refreshMediaState(int position, int currentPlayState, int progress);

        //开始下载录音
        void startDownLoadService(DownloadMedia mediaList);

        void startDownLoadService(List<DownloadMedia> downloadMedias);

        //跳到播放
        void gotoPlayerActivity();
    }

    interface Presenter extends IBasePresenter {

        //获取当前展示的详情列表
        List<WorkDetailOutput.WorkDetail> getWorkDetailList();

        //显示班级列表
        void showClassList();

        //获取作业项详情
        void getWorkDetail(String paperId, String classId, int range);

        //刷新习作详情列表
        void refreshWorkDetailList();

        //下载录音
        void startDownload(int position);

        //对习作重做
        void redo(int position, String tag);

        //刷新指定index的影响书本的状态
        void resetIsNeedDownload(int position, boolean needDownload);

        //播放录音
        void playMedia(int position);

        //播放所有
        void playAll();

        //获取没有下载的录音的position
        int getDownloadPosition(String userId);

        //获取作业
        HomeWork.WorkBean getWorkBean();
    }
}
