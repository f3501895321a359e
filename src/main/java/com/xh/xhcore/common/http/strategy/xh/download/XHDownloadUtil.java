/*
 * Helpers shared by download proxies: trimming urls before a download, detecting an HTML page
 * saved in place of the expected file, and turning low-level download events into DownloadCallBack
 * calls. Both event helpers wrap the callback in a Runnable and hand it, with the toMainThread
 * flag, to ThreadUtil.toMainThreadChecked.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.archi.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 下载的辅助方法：地址处理、判断下载到的是否是网页，以及把下载事件转成 DownloadCallBack 的回调。
 */
public class XHDownloadUtil {

    /**
     * 下载地址：去掉首尾空白后原样使用。
     */
    public static String exchangeUrl(String url) {
        // Only surrounding whitespace is removed, e.g. "  a.zip " becomes "a.zip"; null stays
        // null.
        return url == null ? null : url.trim();
    }

    public static String[] exchangeUrls(String[] urls) {
        if (urls == null) {
            return null;
        }
        // A new array is returned, so the caller's array is not modified; null elements stay null.
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = exchangeUrl(urls[i]);
        }
        return result;
    }

    /**
     * 文件开头（跳过空白）是否是 html 网页，即下载到的是错误页而不是文件。
     */
    public static boolean isHtmlFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        // Only the first read is checked, at most 512 bytes, which is enough to see a leading
        // doctype or html tag.
        byte[] head = new byte[512];
        int len;
        try {
            InputStream is = new FileInputStream(path);
            try {
                len = is.read(head);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // An unreadable file counts as not HTML, as do a null path, a missing file, a
            // directory and an empty file.
            return false;
        }
        if (len <= 0) {
            return false;
        }
        String text = new String(head, 0, len, java.nio.charset.Charset.forName("UTF-8"))
                .replace("\uFEFF", "").trim().toLowerCase(Locale.US);
        return text.startsWith("<!doctype html") || text.startsWith("<html");
    }

    /**
     * code 为 baseCode 时 success(savePath)，否则 failed(code, description)。
     */
    public static void downloadOnEvent(int id, final int code, final String description, String jsonParam,
                                       boolean toMainThread, final XHRequestCallBack.DownloadCallBack callBack,
                                       final String savePath) {
        ThreadUtil.toMainThreadChecked(toMainThread, callBack, new Runnable() {
            @Override
            public void run() {
                if (code == CommonUtils.baseCode) {
                    callBack.success(savePath);
                } else {
                    callBack.failed(code, description);
                }
            }
        });
    }

    /**
     * onProgress(百分比)；XHDownloadCallBack 另外收到 onProgress(id, 总大小, 已下载, 速度 json)。
     */
    public static void downloadOnProgress(final int id, final double current, final double total,
                                          final String jsonParam, boolean toMainThread,
                                          final XHRequestCallBack.DownloadCallBack callBack) {
        ThreadUtil.toMainThreadChecked(toMainThread, callBack, new Runnable() {
            @Override
            public void run() {
                // An XHDownloadCallBack first gets the raw values; the percentage then goes to
                // every DownloadCallBack.
                if (callBack instanceof XHRequestCallBack.XHDownloadCallBack) {
                    ((XHRequestCallBack.XHDownloadCallBack) callBack).onProgress(id, total, current, jsonParam);
                }
                // Percent is current * 100 / total, e.g. 25 of 200 gives 12.5. A total of 0 or
                // less reports 0 instead of dividing by zero.
                callBack.onProgress(total > 0 ? current * 100 / total : 0);
            }
        });
    }
}
