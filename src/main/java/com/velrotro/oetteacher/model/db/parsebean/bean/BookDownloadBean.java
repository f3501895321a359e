package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * A downloaded book package to unpack: where it was saved, the book it belongs to, and whether it
 * is an update package with its update version.
 */
public class BookDownloadBean {

    private String savePath;
    private int bookId;
    private boolean update;
    private String updateVersion;

    public String getSavePath() {
        return savePath;
    }

    public int getBookId() {
        return bookId;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }
}
