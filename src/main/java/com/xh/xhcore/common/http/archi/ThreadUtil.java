/*
 * Decides on which thread a callback runnable runs; XHMicroServer uses it to report on the main
 * thread.
 */
package com.xh.xhcore.common.http.archi;

import android.os.Handler;
import android.os.Looper;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 回调线程的切换
 */
public class ThreadUtil {

    /**
     * callBack 为 null 时什么也不做；toMainThread 为 true 时把 runnable 投递到主线程，否则在当前线程执行。
     */
    public static void toMainThreadChecked(boolean toMainThread, Object callBack, Runnable runnable) {
        if (callBack == null) {
            return;
        }
        if (toMainThread) {
            // Uses the application's shared main handler when it exists, otherwise a new one on
            // the main looper, so posting works even when mMainHandler is unset.
            Handler handler = XhBaseApplication.mMainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // post always queues, even when already on the main thread, so the runnable runs after
            // the current call returns.
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
