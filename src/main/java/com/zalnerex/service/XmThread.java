package com.zalnerex.service;

import android.os.Handler;
import android.os.Looper;

public class XmThread {

    private static final XmThread INSTANCE = new XmThread();

    public static XmThread getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
