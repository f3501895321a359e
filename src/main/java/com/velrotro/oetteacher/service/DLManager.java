/*
 * Keeps one process-wide record of the URLs being downloaded, in urlCache, so the same URL cannot
 * start twice. download fetches one URL with XHHttpBaseDownload.httpDownload. downloadBatch
 * deduplicates a list and sends it as one batch request to a fixed server endpoint. A URL enters
 * urlCache before its request starts and leaves it in the library's success or failed callback,
 * and only then is the caller's callback forwarded; rejected calls report failed with code -1.
 */
package com.velrotro.oetteacher.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.xh.xhcore.common.http.XHHttpBaseDownload;
import com.xh.xhcore.common.http.XHRequestCallBack.XHDownloadCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class DLManager {

    private static final String TAG = "DLManager";
    /**
     * 使用单例模式管理下载
     */

     private static DLManager mInstance = new DLManager();

    public static DLManager getmInstance() {
        return mInstance;
    }

    /**
     * Insertion-ordered set of URLs with a request running, shared by single and batch downloads,
     * so a URL busy in one path is also refused by the other.
     */
    private LinkedHashSet<String> urlCache = new LinkedHashSet();

    private DLManager() {

    }

    public void downloadBatch(@NonNull List<String> urls, @NonNull String downloadPath, XHDownloadCallBack downloadCallBack) {
        downUrls(urls, downloadPath, downloadCallBack);
    }


    public void download(@NonNull String url, @NonNull String downloadPath, XHDownloadCallBack downloadCallback) {
        downUrl(url, downloadPath, downloadCallback);
    }

    private void downUrls(@NonNull List<String> urls, @NonNull String downloadPath, XHDownloadCallBack downloadCallback) {

        XHLog.d(TAG, "download====>" + downloadPath);
        // An empty list never reaches the network and fails at once with -1.
        if (urls.size() > 0) {

            // Deduplicates through a HashSet and writes the result back into the caller's list, so
            // the caller sees its own list shrink and its order may change; for example [a, b, a]
            // becomes the two entries a and b.
            HashSet h = new HashSet<String>();
            h.addAll(urls);
            urls.clear();
            urls.addAll(h);

            // One busy URL rejects the whole batch: nothing is added to urlCache and the server is
            // not called.
            for (String url : urls) {
                if (urlCache.contains(url)) {

                    VToast.showShort(CommonUtil.getString(R.string.redownload));
                    if (downloadCallback != null) {
                        downloadCallback.failed(-1, CommonUtil.getString(R.string.redownload));
                    }
                    return;
                }
            }
            urlCache.addAll(urls);

            XHLog.d(TAG, urls.toString());
            XHLog.d(TAG, downloadPath);
            // All URLs go in a single request, so the batch succeeds or fails as a whole and every
            // URL in it is released together in either callback.
            XHHttpBaseDownload.httpDownloadFiles("http://fileserver.example/XHFileServer/file/batch/download/tmp", urls.toArray(new String[0]), downloadPath, null, new XHDownloadCallBack() {
                @Override
                public void success(String filePath) {

                    if (urlCache != null) {
                        urlCache.removeAll(urls);
                    }

                        if (downloadCallback != null) {
                            downloadCallback.success(filePath);
                        }
                }

                @Override
                public void failed(int errCode, String errorMsg) {
                    Log.v("bbbb", "code:" + errCode + "------errorMsg" + errorMsg);
                    if (urlCache != null) {
                        urlCache.removeAll(urls);
                    }
                        if (downloadCallback != null) {
                            downloadCallback.failed(errCode, errorMsg);
                        }
                }

                @Override
                public void onProgress(double process) {
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(process);
                    }
                }
            });
        } else {
            XHLog.d(TAG, "urls are empty");
            if (downloadCallback != null) {
                downloadCallback.failed(-1, "urls are empty");
            }
        }
    }

    private void downUrl(@NonNull String url, @NonNull String downloadPath, XHDownloadCallBack downloadCallback) {
        // An empty URL and a URL already in urlCache both take the else branch and fail with -1.
        if (!TextUtils.isEmpty(url) && !urlCache.contains(url)) {
            urlCache.add(url);
            // The library callbacks release the URL before forwarding, so a caller may retry the
            // same URL from inside its own success or failed handler.
            XHHttpBaseDownload.httpDownload(url, downloadPath, null, true, new XHDownloadCallBack() {
                @Override
                public void success(String filePath) {
                    urlCache.remove(url);
                        if (downloadCallback != null) {
                            downloadCallback.success(filePath);
                        }
                }

                @Override
                public void failed(int errCode, String errorMsg) {
                    urlCache.remove(url);
                        if (downloadCallback != null) {
                            downloadCallback.failed(errCode, errorMsg);
                        }
                }

                @Override
                public void onProgress(double process) {
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(process);
                    }
                }
            });
        } else {
            XHLog.d(TAG, "This url is in MQ ====>" + url);
            if (downloadCallback != null) {
                downloadCallback.failed(-1, "下载中");
            }
        }
    }
}
