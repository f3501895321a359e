/*
 * Runs downloads through a DownloadJni request by passing the URL, save path and JSON params to
 * HttpReq.download. The save path lives on the wrapped request. Stopping a task first checks the
 * shared map for a retry started for it.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.strategy.jni.DownloadJni;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;
import com.xh.xhcore.common.upload.XHTask;

public class XHDownloadJniProxy extends XHDownloadProxy<XHDownloadJniProxy, DownloadJni> {

    XHDownloadJniProxy(DownloadJni downloadJni) {
        super(downloadJni);
    }

    @Override
    protected int doDownloadAsync(String newDownloadUrl, HttpReq.IRequestCallBack requestCallBack) {
        return HttpReq.download(newDownloadUrl, getSavePath(), requestJsonParams, requestCallBack);
    }

    @Override
    public XHDownloadJniProxy setSavePath(String savePath) {
        baseRequest.setSavePath(savePath);
        return this;
    }

    @Override
    protected String getSavePath() {
        return this.baseRequest.getSavePath();
    }

    @Override
    public int stop(XHTask xhTask) {
        // A task whose first attempt fell back to a retry maps to that retry task, so the running
        // retry is the one stopped, and its entry is removed.
        XHTask mappedTask = mXHTaskConcurrentHashMap.remove(xhTask);
        if (mappedTask != null) {
            return XHRequestUtil.stop(mappedTask);
        } else {
            return XHRequestUtil.stop(xhTask);
        }
    }
}
