/*
 * Wraps the task started by the OkHttp download proxy and exposes only its id. The static
 * factories build a proxy request, either for one URL or for several URLs with a batch URL, set
 * the save path, JSON params, callback and thread choice, and call request() last. The factories
 * differ only in these settings: the batch form always delivers callbacks on the main thread.
 */
package com.xh.xhcore.common.http;

import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.upload.XHTask;

/**
 * 下载入口（OkHttp）。回调默认在主线程上。
 */
public class XHHttpBaseDownload {

    /**
     * The task that the proxy returns from request(); getXhTaskId reads its id.
     */
    private final XHTask xhTask;

    /**
     * Private, so an instance exists only for a request that a factory has already started.
     */
    private XHHttpBaseDownload(XHTask xhTask) {
        this.xhTask = xhTask;
    }

    /**
     * 下载 url 到 savePath；paramsJson 可带 {"timeOut": 秒}。
     */
    public static XHHttpBaseDownload httpDownload(String url, String savePath, String paramsJson,
                                                  XHRequestCallBack.DownloadCallBack callBack) {
        // Delegates with exchangeToMainThread set to true.
        return httpDownload(url, savePath, paramsJson, true, callBack);
    }

    /**
     * @param exchangeToMainThread 回调是否转到主线程
     */
    public static XHHttpBaseDownload httpDownload(String url, String savePath, String paramsJson,
                                                  boolean exchangeToMainThread,
                                                  XHRequestCallBack.DownloadCallBack callBack) {
        // The setters must run before request(), which starts the download and returns the task
        // kept in the wrapper.
        return new XHHttpBaseDownload(XHDownloadProxy.createOkHttp()
                .setUrl(url)
                .setSavePath(savePath)
                .setRequestJsonParams(paramsJson)
                .setCallBack(callBack)
                .setExchangeToMainThread(exchangeToMainThread)
                .request());
    }

    /**
     * 把 urls 都下载到目录 saveDir（文件名为地址最后一段），全部完成后 success(saveDir)。
     * batchUrl 为文件服务器的批量下载地址，失败重试时用到。回调在主线程上。
     */
    public static XHHttpBaseDownload httpDownloadFiles(String batchUrl, String[] urls, String saveDir,
                                                       String paramsJson,
                                                       XHRequestCallBack.DownloadCallBack callBack) {
        // Main-thread delivery is fixed to true here, with no option to turn it off.
        return new XHHttpBaseDownload(XHDownloadProxy.createOkHttp()
                .setBatchDownloadUrl(batchUrl)
                .setUrls(urls)
                .setSavePath(saveDir)
                .setRequestJsonParams(paramsJson)
                .setCallBack(callBack)
                .setExchangeToMainThread(true)
                .request());
    }

    /**
     * 任务 id；不大于 0 表示没有发出。
     */
    public int getXhTaskId() {
        // Reads the id from the task, which the proxy's request() set.
        return xhTask.getXhTaskId();
    }
}
