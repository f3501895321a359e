package com.zalnerex.provider.utils;

import android.util.Log;

import com.velrotro.utils.JsonUtil;
import com.zalnerex.service.common.XmFileUtil;

public class CPVDUtil {

    private static final String TAG = "CPVD";

    /**
     * null when the text is empty or is not valid json
     */
    public static <T> T parseJson(String json, Class<T> clz) {
        return JsonUtil.fromJson(json, clz);
    }

    public static String objToJson(Object obj) {
        return JsonUtil.toJson(obj);
    }

    /**
     * Logging is on when the "CPVD" tag is loggable at debug level (adb shell setprop log.tag.CPVD DEBUG).
     */
    public static boolean isNeedLog() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * null becomes ""
     */
    public static String parserString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Creates the file and its parent folders if they do not exist.
     */
    public static boolean createFile(String path) {
        return XmFileUtil.createFileNotExists(path);
    }
}
