/*
 * Helpers for uploads: pulling an app key from a url path, a file name and extension from a local
 * path, the OSS timeout from the JSON params, and the file-server upload url, plus a failure check
 * over per-file progress. The only shared state is the public INT_MAX counter.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.util.SparseArray;

import com.xh.xhcore.common.http.archi.HttpUtil;

import java.io.File;

/**
 * 上传的辅助方法
 */
public class XHUploadUtil {

    /**
     * 直传 OSS 的任务 id，每次用后减一。
     */
    public static int INT_MAX = Integer.MAX_VALUE;

    private static final int DEFAULT_OSS_TIME_OUT = 60 * 1000;

    /**
     * 地址最后一段，如 ".../file/upload/abc" -> "abc"。
     */
    public static String getAppKeyFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        // The query string is cut off first, then every trailing slash, so "a/upload/abc/?x=1"
        // becomes "a/upload/abc" and yields "abc". A url without any slash is returned whole.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 路径中的文件名；路径为空或以分隔符结尾时抛 IllegalArgumentException。
     */
    public static String getFileNameFromFilePath(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            throw new IllegalArgumentException("文件路径为空");
        }
        String name = new File(filePath).getName();
        // File strips a trailing separator, so "dir/" would otherwise yield "dir"; the endsWith
        // check rejects such paths.
        if (name.length() == 0 || filePath.endsWith(File.separator)) {
            throw new IllegalArgumentException("文件路径不是文件：" + filePath);
        }
        return name;
    }

    /**
     * 扩展名（不含点），没有时为 ""。
     */
    public static String getFileSuffixFromFilePath(String filePath) {
        if (filePath == null) {
            return "";
        }
        String name = new File(filePath).getName();
        // The last dot wins, e.g. "a/b.tar.gz" gives "gz", "name." gives "" and ".bashrc" gives
        // "bashrc". Dots in directory names are ignored because only the file name is searched.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * OSS 超时（毫秒）：参数 {"timeOut": 秒}，没有时 60 秒。
     */
    public static int getOSSTimeOut(String paramsJson) {
        int seconds = HttpUtil.toJSONObject(paramsJson).optInt("timeOut");
        // Seconds become milliseconds, e.g. {"timeOut":30} gives 30000. A missing, zero or
        // negative value falls back to 60000.
        return seconds > 0 ? seconds * 1000 : DEFAULT_OSS_TIME_OUT;
    }

    /**
     * 文件服务器的上传地址
     */
    public static String getFileInstantUploadUrl(String appKey) {
        return "http://fileserver.example/XHFileServer/file/upload/" + appKey;
    }

    /**
     * 是否有文件已失败（进度记为 -1）。
     */
    public static boolean hasFailedBefore(SparseArray<Long> progressList) {
        for (int i = 0; i < progressList.size(); i++) {
            Long value = progressList.valueAt(i);
            // Null entries are skipped, and any value below zero counts as a failed file, e.g.
            // progress {0:100, 1:-1} returns true.
            if (value != null && value < 0) {
                return true;
            }
        }
        return false;
    }
}
