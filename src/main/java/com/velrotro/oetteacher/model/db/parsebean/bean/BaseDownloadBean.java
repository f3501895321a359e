/*
 * Holds the common bookkeeping for one download entry: where it comes from and goes to, how far it
 * has got, its state, and what to show on error. Subclasses add their own fields for each kind of
 * download. This class only stores values through getters and setters that perform no checks, and
 * it does no downloading itself.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/**
 * 描述:一般下载类的base类 包含了一些通用的属性
 */
public abstract class BaseDownloadBean implements Serializable {
    /**
     * These are the three values setState expects for state; a new bean starts at 0, the same as
     * STATE_ERROR, until something sets it.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISH = 2;

    /**
     * Marker annotation tagging state and setState's parameter as holding one of the STATE_
     * constants; it has no members of its own.
     */
    public @interface DownloadState {
    }

    /**
     * 请求网络的url
     */
    private String url;
    /**
     * 本地路径
     */
    private String localPath;
    /**
     * 下载条目的id
     */
    private int downLoadId;
    /**
     * 下载条目的位置
     */
    private int position;
    /**
     * 文件大小
     */
    private double total;
    /**
     * 已下载的字节数
     */
    private double now;

    /**
     * 下载速度
     */
    private String speed;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 下载状态--是否完成
     */
    @DownloadState
    private int state;

    /**
     * true 表示要刷新view  false 表示不需要刷新view
     */
    private boolean isRefreshView;

    /**
     * 下载条目对应的类名
     */
    private String activityName;
    /**
     * 错误信息
     */
    private String errorMsg;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDownLoadId(int downLoadId) {
        this.downLoadId = downLoadId;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setNow(double now) {
        this.now = now;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDownLoadId() {
        return downLoadId;
    }

    public double getTotal() {
        return total;
    }

    public double getNow() {
        return now;
    }

    public int getState() {
        return state;
    }

    public void setState(@DownloadState int state) {
        this.state = state;
    }

    public boolean isRefreshView() {
        return isRefreshView;
    }

    public void setRefreshView(boolean refreshView) {
        isRefreshView = refreshView;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns an empty string instead of null when no speed has been set, so callers can display
     * it directly.
     */
    public String getSpeed() {
        return speed == null ? "" : speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
