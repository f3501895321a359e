/*
 * Shows short or long toasts with the application context, building the toast at once on the main
 * thread and posting it to the shared main handler from any other thread.
 */
package com.xh.xhcore.common.util;

import android.os.Looper;
import android.widget.Toast;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 用应用上下文显示 Toast；在子线程调用时转到主线程。
 */
public class XHToast {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Comparing loopers identifies the main thread; toasts need a looper thread, so other
        // callers hand the work to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XhBaseApplication.mContext, msg, duration).show();
        } else {
            XhBaseApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(XhBaseApplication.mContext, msg, duration).show();
                }
            });
        }
    }
}
