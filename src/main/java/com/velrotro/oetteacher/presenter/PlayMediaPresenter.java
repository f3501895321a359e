/*
 * Plays students' recorded homework audio one entry at a time from locally downloaded files, and
 * queues downloads for the files still missing. initView reads the entry list and homework data
 * from the intent and shows the entry at playPosition. playOrPauseMedia then steps through the
 * states held in playState, while playNext and playPrevious jump to the nearest entry whose file
 * exists. MediaManager reports back through iPlayMediaState: prepared sets the progress range, and
 * completion resets the state and moves on to the next entry. A one-second Timer pushes the
 * playback position to the view while audio plays, and detach releases the player.
 */
package com.velrotro.oetteacher.presenter;

import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.activity.chart.PlayMediaActivity;
import com.velrotro.oetteacher.contract.PlayMediaContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayMediaPresenter extends BasePresenter<PlayMediaContract.View> implements PlayMediaContract.Presenter {

    private MediaManager mediaManager;//语音播放管理类
    private HomeWork.WorkBean workBean;//语音数据
    private List<WorkDetailOutput.WorkDetail> workDetailList = new ArrayList<>();//语音数据的一个list集合
    /**
     * Index into workDetailList of the shown entry. It starts at 0 and moves only when a neighbour
     * plays successfully or getFirstMediaPath finds a file.
     */
    private int playPosition;
    private Timer timer;


    private int playState = 0;//播放状态,0默认状态，1暂停，2播放中
    /**
     * Set by onstop only when audio was playing, so onrestart resumes only in that case.
     */
    private boolean isPlay = false;//进入后台时是否正在播放

    public PlayMediaPresenter() {
        //实例化播放管理类
        mediaManager = new MediaManager();
        // The callback is registered at construction, so prepared, complete and error reach this
        // presenter from the first play.
        mediaManager.setPlayMediaState(iPlayMediaState);

    }

    /**
     * Accepts a supplied MediaManager and wires the same callback into it.
     */
    public PlayMediaPresenter(MediaManager mediaManager) {
        this.mediaManager = mediaManager;
        this.mediaManager.setPlayMediaState(iPlayMediaState);
    }

    //初始化UI
    @Override
    public void initView(Intent intent){

        // Both extras are required. initMediaPlayer reads the entry at playPosition, so an empty
        // list throws there.
        workDetailList = (List<WorkDetailOutput.WorkDetail>) intent.getSerializableExtra("WorkDetailList");
        workBean = (HomeWork.WorkBean) intent.getSerializableExtra("WorkBean");

        initMediaPlayer();
    }
    //初始化播放器
    private void initMediaPlayer(){
        WorkDetailOutput.WorkDetail workDetail = workDetailList.get(playPosition);
        mView.setCatalogueText(workBean.getiQuestName());
        mView.setMediaUserInfo(workDetail.getSStuName(),workDetail.getIScore());
        mView.changeImageSourceByState(0);

    }

    //获取第一条能播放的语音路径
    private String getFirstMediaPath(){
        // Scans from index 0 and stores the first entry whose file exists in playPosition. If none
        // exists it returns the path built for the last entry, or the empty string when the list
        // is empty.
        String strPath = "";
        for(int i=0;i<workDetailList.size();i++){
            strPath = getMediaLocalPath(workBean.getsTaskId(), workDetailList.get(i).getSAudiofileId());
            if(FileUtil.isFileExist(strPath)){
                playPosition = i;
                return strPath;
            }
        }
        return strPath;
    }

    public void onstop() {
        // Pauses through playOrPauseMedia, which moves state 2 to 1, and remembers this; onrestart
        // then resumes from 1 back to 2.
        if(2 == playState){
            isPlay = true;
            playOrPauseMedia();
        }
    }

    public void onrestart() {
        if(isPlay){
            isPlay = false;
            playOrPauseMedia();
        }
    }

    /**
     * 语音播放
     */
    @Override
    public void playOrPauseMedia() {
        // State 0 builds the player for the current entry, state 1 resumes the existing player,
        // and state 2 pauses it. Each branch starts or stops the progress timer, so the timer runs
        // only while playing.
        if(playState == 0){//播放第一个媒体
            WorkDetailOutput.WorkDetail workDetail = workDetailList.get(playPosition);
            String path = getMediaLocalPath(workBean.getsTaskId(),workDetail.getSAudiofileId());
            File file = new File(path);
            // A missing file leaves playState at 0, so the next tap tries the same entry again.
            if(!file.exists()){
                mView.showToast("请先下载此音频");
                return;
            }
            mediaManager.initMedia(path);
            mediaManager.restartMedia();
            playState = 2;
            startTimer();
            mView.setMediaPlayState(1);
        } else if(playState == 1) {//继续播放
            mediaManager.restartMedia();
            playState = 2;
            startTimer();
            mView.setMediaPlayState(1);
        } else {//暂停播放
            mediaManager.pauseMedia();
            playState = 1;
            stopTimer();//关闭定时器
            mView.setMediaPlayState(2);
        }
    }

    /**
     * 播放下一首
     */
    @Override
    public void playNext() {
        //判断下一首是否存在，如果存在，播放；否则，弹提醒框
        int position = getNextPlayPosition(playPosition);
        // getNextPlayPosition skips entries with no local file; for example, from 1 with a file
        // only at index 4 it returns 4.
        if(position != -1){//下一个存在
            //播放
            WorkDetailOutput.WorkDetail workDetail = workDetailList.get(position);
            String path = getMediaLocalPath(workBean.getsTaskId(),workDetail.getSAudiofileId());
            // Only when playMedia returns true do playPosition, playState and the view change.
            boolean isplay = mediaManager.playMedia(path);
            if(isplay){
                playPosition = position;
                playState = 2;
                startTimer();
                mView.setCatalogueText(workBean.getiQuestName());
                mView.setMediaUserInfo(workDetail.getSStuName(),workDetail.getIScore());
                mView.setMediaPlayState(1);
            }
            else{
                try{
                    // After a failed play, an existing file's content is reported as a caught
                    // exception and the file is deleted. Later scans then treat the file as
                    // missing, and downloadAllMedia queues it again.
                    File file = new File(path);
                    if (file.exists()) {
                        String content = FileUtil.getContent(path);
                        CrashReport.postCatchedException(new Exception(content));
                        file.delete();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                mView.setMediaPlayState(0);//播放异常，播放状态重置
            }
        } else {//下一个不存在，弹提醒框
            mView.showToast("已经是最后一份作业了");
        }
    }

    /**
     * 播放上一首
     */
    @Override
    public void playPrevious() {
        //判断上一首是否存在，如果存在，播放；否则，弹提醒框
        int position = getPreviousPlayPosition(playPosition);
        // Mirrors playNext but searches toward index 0 and shows the first-item toast at the
        // start.
        if(position != -1){//上一个存在
            //播放
            WorkDetailOutput.WorkDetail workDetail = workDetailList.get(position);
            String path = getMediaLocalPath(workBean.getsTaskId(),workDetail.getSAudiofileId());
            boolean isplay = mediaManager.playMedia(path);
            if(isplay){
                playPosition = position;
                playState = 2;
                startTimer();
                mView.setCatalogueText(workBean.getiQuestName());
                mView.setMediaUserInfo(workDetail.getSStuName(),workDetail.getIScore());
                mView.setMediaPlayState(1);
            } else {
                try{
                    File file = new File(path);
                    if (file.exists()) {
                        String content = FileUtil.getContent(path);
                        CrashReport.postCatchedException(new Exception(content));
                        file.delete();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                mView.setMediaPlayState(0);//播放异常，播放状态重置
            }
        } else {//上一个不存在，弹提醒框
            mView.showToast("已经是第一份作业了");
        }
    }

    /**
     * 下载所有未下载完成的媒体
     */
    @Override
    public void downloadAllMedia() {
        //判断已经下载了的录音，没有下载的下载
        List<DownloadMedia> downloadMediaList = new ArrayList<>();
        // Only entries whose file is absent and whose audio id is non-empty are queued; for
        // example, 5 entries with 2 downloaded queue at most 3.
        for(WorkDetailOutput.WorkDetail workDetail : workDetailList){
            boolean isExist = FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(workDetail.getSAudiofileId()));
            if(!isExist){
                //处理录音路径，添加下载任务
                DownloadMedia downloadMedia = new DownloadMedia();
                downloadMedia.setUrl(workDetail.getSAudiofileId());
                downloadMedia.setLocalPath(getMediaLocalPath(workBean.getsTaskId(),workDetail.getSAudiofileId()));
                downloadMedia.setActivityName(PlayMediaActivity.class.getSimpleName());
                downloadMedia.setRefreshView(false);
                if(workDetail.getSAudiofileId() != null && !"".equals(workDetail.getSAudiofileId())){
                    downloadMediaList.add(downloadMedia);
                }
            }
        }
        // The view changes its image state and starts its download service even when nothing was
        // queued.
        mView.changeImageSourceByState(1);
        ((PlayMediaContract.View)mView).startDownLoadService(downloadMediaList);
    }

    @Override
    public void detach() {
        // The player is released before the base class detaches the view.
        mediaManager.onDestroy();
        super.detach();
    }



    //播放回调接口
    private MediaManager.IPlayMediaState iPlayMediaState = new MediaManager.IPlayMediaState() {
        @Override
        public void prepared() {
            if(mView != null){
                mView.setProgressBarMax(mediaManager.getDuration());
                mView.setMediaDuration(changeDurationToString(mediaManager.getDuration()));
            }
        }

        @Override
        public void complete() {
            // Resetting to 0 first means that if playNext finds no later file, the next play tap
            // rebuilds the player for the current entry from its start.
            playState = 0;
            mView.setProgressBarIndex(0);
            mView.setMediaPlayState(2);
            stopTimer();//关闭时间器
            playNext();//播放下一首
        }

        @Override
        public void error(String error) {
            mView.setMediaPlayState(0);
        }
    };

    /**
     * 启动定时器
     */
    private void startTimer(){
        // Cancelling first keeps a single timer. It fires at once and then every 1000 ms on the
        // Timer's own thread, and calls the view from that thread.
        stopTimer();//先关闭已有的定时器
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mView != null){
                    if(mediaManager.isPlaying()) {//只有处理播放状态才能处理进度条
                        int currentPosition = mediaManager.getCurrentPosition();
                        mView.setProgressBarIndex(currentPosition);
                    }
                }
            }
        },0,1000);
    }

    /**
     * 销毁定时器
     */
    private void stopTimer() {
        // Does nothing when no timer exists, so callers may stop it without checking first.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取音频下载路径
     */
    private String getMediaLocalPath(String strTaskId,String strMediaName){
        // Joins the task's download folder with the file name taken from the URL. The existence
        // checks use the same pair, so their paths match.
        return FileUtil.getDownloadMediaPath(strTaskId)+FileUtil.getFileNameByUrl(strMediaName);
    }

    //音频时长转字符串
    public String changeDurationToString(int duration){
        XHLog.d("AppContext","duration = " + duration);
        StringBuffer strDuration = new StringBuffer();
        // Division is integer, so minutes and seconds truncate. For example, 125000 ms gives m = 2
        // and 5 seconds, producing 2'5", while 45000 ms gives m = 0 and only 45".
        int m = (int) Math.floor(duration / 60 / 1000);
        if(m != 0){
            strDuration.append(m + "'");
        }
        strDuration.append((int) Math.floor((duration - m * 60 * 1000) / 1000) + "\"");
        return strDuration.toString();
    }

    /**
     * 获取下一首的存在位置
     * @param position
     * @return position 存在位置; 不存在-1
     */
    private int getNextPlayPosition(int position){
        // Scans forward from position + 1. Each entry without a file is marked as needing
        // download, until the first entry with a file, whose flag is cleared and whose index is
        // returned. For example, from 1 with a file only at index 4, entries 2 and 3 are marked
        // and 4 is returned.
        int count = position + 1;
        for(int i=count;i<workDetailList.size();i++) {
            boolean isExist = FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(workDetailList.get(i).getSAudiofileId()));
            if(isExist){
                workDetailList.get(i).setNeedDownload(false);
                return i;
            } else {
                workDetailList.get(i).setNeedDownload(true);
            }
        }

        return -1;
    }

    /**
     * 获取上一首的存在位置
     * @param position
     * @return position 存在位置; 不存在-1
     */
    private int getPreviousPlayPosition(int position){
        int count = position - 1;
        // Same scan run backwards down to index 0; from position 0 the loop never runs and -1 is
        // returned.
        for(int i=count;i>-1;i--) {
            boolean isExist = FileUtil.isFileExist(FileUtil.getDownloadMediaPath(workBean.getsTaskId()), FileUtil.getFileNameByUrl(workDetailList.get(i).getSAudiofileId()));
            if(isExist){
                workDetailList.get(i).setNeedDownload(false);
                return i;
            } else {
                workDetailList.get(i).setNeedDownload(true);
            }
        }

        return -1;
    }
}
