/*
 * Stand-in for com.xh.logutils.LogManager, the client of a remote log service (not rebuilt here):
 * uploadLog keeps the line in the Android log (tag "LogManager") instead of sending it.
 */
package com.xh.logutils;

import android.util.Log;

public class LogManager {

    private static final String TAG = "LogManager";

    private static LogManager instance;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void uploadLog(String log) {
        Log.w(TAG, log);
    }
}
