/*
 * Download proxy backed by DownloadOkHttp. The save path lives on the wrapped request, and each
 * download fills in url, batch url list and timeout before starting. Stopping first looks the task
 * up in the inherited task map.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.archi.HttpUtil;
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;
import com.xh.xhcore.common.upload.XHTask;

public class XHDownloadOkHttpProxy extends XHDownloadProxy<XHDownloadOkHttpProxy, DownloadOkHttp> {

    XHDownloadOkHttpProxy(DownloadOkHttp downloadOkHttp) {
        super(downloadOkHttp);
    }

    /**
     * 批量下载时下载 getUrls() 到目录 getSavePath()，否则下载 newDownloadUrl。
     */
    @Override
    protected int doDownloadAsync(String newDownloadUrl, HttpReq.IRequestCallBack requestCallBack) {
        // timeOut comes from requestJsonParams, and optInt yields 0 when the key is absent. For a
        // single-file download the url list is passed as null.
        return baseRequest.setUrl(newDownloadUrl)
                .setUrls(isDownloadMultiFiles() ? getUrls() : null)
                .setTimeOut(HttpUtil.toJSONObject(requestJsonParams).optInt("timeOut"))
                .download(requestCallBack);
    }

    @Override
    public XHDownloadOkHttpProxy setSavePath(String savePath) {
        baseRequest.setSavePath(savePath);
        return this;
    }

    @Override
    protected String getSavePath() {
        return baseRequest.getSavePath();
    }

    @Override
    public int stop(XHTask xhTask) {
        // Removing the entry means a mapping is used only once. If an entry exists, the mapped
        // task is stopped instead of the given one; otherwise the given task's id is used
        // directly.
        XHTask mappedTask = mXHTaskConcurrentHashMap.remove(xhTask);
        if (mappedTask != null) {
            return XHRequestUtil.stop(mappedTask);
        } else {
            return XHRequestUtil.stop(xhTask);
        }
    }
}
