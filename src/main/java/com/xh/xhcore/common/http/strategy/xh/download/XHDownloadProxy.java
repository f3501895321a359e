/*
 * Base for download proxies that start an asynchronous download and, when the first attempt fails,
 * start a second download through a file-server URL. requestInner rewrites the URL (or the urls
 * array in batch mode), creates an XHTask and calls the subclass doDownloadAsync with a
 * mode-specific event handler. That handler either reports each event to the caller's
 * DownloadCallBack or starts a retry. A retry's task is stored in the static map, keyed by the
 * original task, so stop can reach it. Batch mode is chosen only by whether urls is non-null.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import android.net.Uri;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.jni.DownloadJni;
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp;
import com.xh.xhcore.common.http.strategy.okhttp.download.IDownload;
import com.xh.xhcore.common.http.strategy.xh.XHBaseRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.callback.BaseXHRequestCallback;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadUtil;
import com.xh.xhcore.common.upload.XHTask;
import com.xh.xhcore.common.util.XHLog;

import java.util.concurrent.ConcurrentHashMap;

public abstract class XHDownloadProxy<T extends XHDownloadProxy, R extends BaseRequest> extends XHBaseRequestProxy<T, R> implements IDownload<T> {

    private static final String TAG = "XHHttpBaseDownload";

    /**
     * Shared by every proxy instance: it maps the task the caller holds to the retry task started
     * for it, and retry events remove entries.
     */
    protected static ConcurrentHashMap<XHTask, XHTask> mXHTaskConcurrentHashMap = new ConcurrentHashMap<>();

    private XHRequestCallBack.DownloadCallBack callBack;

    /**
     * Non-null switches to batch mode; then the single URL on baseRequest is sent unrewritten and
     * only this array is rewritten.
     */
    private String[] urls;

    XHDownloadProxy(R downloadReq) {
        super(downloadReq);
    }

    protected boolean isDownloadMultiFiles() {
        return null != urls;
    }

    public static XHDownloadJniProxy createJni() {
        return new XHDownloadJniProxy(new DownloadJni());
    }

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy(new DownloadOkHttp());
    }

    /**
     * Batch downloads still take their URL through the single URL field; this is a typed alias for
     * setUrl.
     */
    public T setBatchDownloadUrl(String url) {
        return (T) setUrl(url);
    }

    public XHRequestCallBack.DownloadCallBack getCallBack() {
        return callBack;
    }

    public T setCallBack(XHRequestCallBack.DownloadCallBack callBack) {
        this.callBack = callBack;
        return (T) this;
    }

    public String[] getUrls() {
        return urls;
    }

    public T setUrls(String[] urls) {
        this.urls = urls;
        return (T) this;
    }

    @Override
    protected XHTask requestInner() {
        String newUrl = baseRequest.getUrl();
        if (!isDownloadMultiFiles()) {
            newUrl = XHDownloadUtil.exchangeUrl(baseRequest.getUrl());
        } else {
            urls = XHDownloadUtil.exchangeUrls(urls);
        }

        final XHTask xhTask = new XHTask().initCheckBeforeRequest(callBack, isExchangeToMainThread());
        // If the new task is already marked to stop, no download starts, but the caller still gets
        // the task back.
        if (xhTask.shouldStop()) return xhTask;

        final String newDownloadUrl = newUrl;
        // The subclass's return value goes to checkResultAfterRequest with callBack to settle the
        // returned task.
        int result = doDownloadAsync(newDownloadUrl, xhTask);
        return xhTask.checkResultAfterRequest(result, callBack, isExchangeToMainThread());
    }

    private int doDownloadAsync(final String newDownloadUrl, final XHTask xhTask) {
        if (!isDownloadMultiFiles()) {
            return doDownloadAsync(newDownloadUrl, new DownloadRequestCallback(callBack) {
                @Override
                public void onEvent(int id, int code, String description, String jsonParam) {
                    XHLog.i("BaseXHRequestCallback", "id=" + id + ",code=" + code + ",description=" + description + ",jsonParam=" + jsonParam);
                    if (code == CommonUtils.baseCode) {
                        // a saved HTML page means the direct download failed; retry through the file server
                        if (XHDownloadUtil.isHtmlFile(getSavePath())) {
                            String fileDownloadUrl = "http://files.example/XHFileServer/file/stream?url=" + Uri.encode(newDownloadUrl);
                            XHTask task = httpDownloadAgain(fileDownloadUrl);
                            // A retry is registered only if it got a positive task id. The
                            // original task takes the first attempt's id, and the retry is keyed
                            // by the original so stop finds it.
                            if (task.getXhTaskId() > 0) {
                                xhTask.setXhTaskId(id);
                                task.setKeyTask(xhTask);
                                mXHTaskConcurrentHashMap.put(xhTask, task);
                            }
                        } else {
                            XHDownloadUtil.downloadOnEvent(id, code, description, jsonParam, isExchangeToMainThread(), callBack, getSavePath());
                        }
                    } else if (107000509 == code) {
                        XHDownloadUtil.downloadOnEvent(id, code, "下载人数太多,排队中,请稍后", jsonParam, isExchangeToMainThread(), callBack, getSavePath());
                    } else {
                        // Any other failure retries through the file-server stream URL, with the
                        // original URL passed as a Uri.encode'd query value.
                        final String fileDownloadUrl = "http://files.example/XHFileServer/file/stream?url=" + Uri.encode(newDownloadUrl);
                        XHTask task = httpDownloadAgain(fileDownloadUrl);
                        if (task.getXhTaskId() > 0) {
                            xhTask.setXhTaskId(id);
                            task.setKeyTask(xhTask);
                            mXHTaskConcurrentHashMap.put(xhTask, task);
                        }
                    }
                }
            });
        } else {
            return doDownloadAsync(newDownloadUrl, new DownloadRequestCallback(callBack) {
                @Override
                public void onEvent(int id, int code, String description, String jsonParam) {
                    // Batch mode retries on any non-success code against a batch path built from
                    // the app key in the URL. Unlike single mode, it registers the retry without
                    // checking its id.
                    if (code != CommonUtils.baseCode) {
                        XHLog.i("BaseXHRequestCallback", "批量文件下载失败重试");
                        final String fileDownloadUrl = "http://files.example/XHFileServer/file/batch/raw/download/" + XHUploadUtil.getAppKeyFromUrl(newDownloadUrl);
                        XHTask task = httpDownloadAgain(fileDownloadUrl);
                        task.setKeyTask(xhTask);
                        mXHTaskConcurrentHashMap.put(xhTask, task);
                    } else {
                        XHDownloadUtil.downloadOnEvent(id, code, description, jsonParam, isExchangeToMainThread(), callBack, getSavePath());
                    }
                }
            });
        }
    }

    /**
     * Starts a second download with a fresh XHTask under the same callBack and save path. Its
     * handler always forwards events without retrying, so a retry is never retried again.
     */
    private XHTask httpDownloadAgain(String fileDownloadUrl) {
        LogUtils.w("单文件下载失败，重新下载；url = " + fileDownloadUrl);
        final XHTask xhTask = new XHTask().initCheckBeforeRequest(callBack, isExchangeToMainThread());
        if (xhTask.shouldStop()) return xhTask;

        int result = doDownloadAsync(fileDownloadUrl, new DownloadRequestCallback(callBack) {
            @Override
            public void onEvent(int id, int code, String description, String jsonParam) {
                // An event from the retry drops any map entry whose retry task has that id, so
                // stop no longer redirects to it.
                for (XHTask task : mXHTaskConcurrentHashMap.values()) {
                    if (task.getXhTaskId() == id)
                        mXHTaskConcurrentHashMap.remove(task.getKeyTask());
                }
                XHDownloadUtil.downloadOnEvent(id, code, description, jsonParam, isExchangeToMainThread(), callBack, getSavePath());
            }
        });
        return xhTask.checkResultAfterRequest(result, callBack, isExchangeToMainThread());
    }

    protected abstract int doDownloadAsync(String newDownloadUrl, HttpReq.IRequestCallBack XHDownloadCallBack);

    protected abstract String getSavePath();

    public abstract int stop(XHTask xhTask);

    /**
     * Base for every handler here: received data reaches the caller only when the callback is an
     * XHDownloadCallBack, and progress goes through XHDownloadUtil, honoring the main-thread
     * setting.
     */
    abstract class DownloadRequestCallback extends BaseXHRequestCallback {

        XHRequestCallBack.DownloadCallBack downloadCallBack;

        public DownloadRequestCallback(XHRequestCallBack.DownloadCallBack downloadCallBack) {
            this.downloadCallBack = downloadCallBack;
        }

        @Override
        public void onRecvDate(int nId, byte[] data, int nLen, String jsonParam) {
            super.onRecvDate(nId, data, nLen, jsonParam);
            if (null != downloadCallBack && downloadCallBack instanceof XHRequestCallBack.XHDownloadCallBack) {
                ((XHRequestCallBack.XHDownloadCallBack) downloadCallBack).onRecvDate(nId, data, nLen, jsonParam);
            }
        }

        @Override
        public void onProgress(int id, double current, double total, String jsonParam) {
            super.onProgress(id, current, total, jsonParam);
            XHDownloadUtil.downloadOnProgress(id, current, total, jsonParam, isExchangeToMainThread(), downloadCallBack);
        }
    }

}
