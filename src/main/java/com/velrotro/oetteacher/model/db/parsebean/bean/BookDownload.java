/*
 * Extends the generic download entry with what a book package download needs: which book, whether
 * it is an update and to which version, whether and where to unzip, and the unzip outcome.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/**
 * 描述:题模块下载对象
 */
public class BookDownload extends BaseDownloadBean implements Serializable {
    /**
     * 在列表中的位置
     */
    private int position = -1;
    /**
     * 书包id
     */
    private int bookId;
    /**
     * 是否是更新下载
     */
    private boolean isUpdate;
    /**
     * 解压结果
     */
    private int unZipResult = 1;
    /**
     * 下载完是否需要解压
     */
    private boolean needUnZip;
    /**
     * 本地文件夹路径
     */
    private String dirPath;
    /**
     * 更新版本号
     */
    private String updateVersion;

    /**
     * Overrides the base position with this class's own field, which starts at -1 rather than 0.
     * Values set through setPosition here never reach the base class field.
     */
    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    /**
     * Starts at 1 until an unzip step sets it.
     */
    public int getUnZipResult() {
        return unZipResult;
    }

    public void setUnZipResult(int unZipResult) {
        this.unZipResult = unZipResult;
    }

    public boolean isNeedUnZip() {
        return needUnZip;
    }

    public void setNeedUnZip(boolean needUnZip) {
        this.needUnZip = needUnZip;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
