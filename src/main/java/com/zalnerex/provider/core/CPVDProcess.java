/*
 * Sends a broadcast that reports this app's session as failed and puts the sending package name in
 * the "pkgName" extra.
 */
package com.zalnerex.provider.core;

import android.content.Context;
import android.content.Intent;

/**
 * 与平台的进程间通知
 */
public class CPVDProcess {

    /**
     * 平台收到后重置会话, 并以 "com.zalnerex.cpvd.session.reset.success" 广播回复
     */
    private static final String ACTION_SESSION_RESET = "com.zalnerex.cpvd.session.reset";

    /**
     * 通知平台: 当前应用的会话已失效
     */
    public static void sessionFailed(Context context) {
        Intent intent = new Intent(ACTION_SESSION_RESET);
        // The receiver can tell from this extra which app's session to reset.
        intent.putExtra("pkgName", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
