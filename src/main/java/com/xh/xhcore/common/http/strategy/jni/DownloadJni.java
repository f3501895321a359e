/*
 * A BaseRequest that also holds a save path; setSavePath returns this, so it chains with the
 * inherited setters.
 */
package com.xh.xhcore.common.http.strategy.jni;

import com.xh.xhcore.common.http.strategy.BaseRequest;

public class DownloadJni extends BaseRequest<DownloadJni> {

    private String savePath;

    public String getSavePath() {
        return savePath;
    }

    public DownloadJni setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }
}
