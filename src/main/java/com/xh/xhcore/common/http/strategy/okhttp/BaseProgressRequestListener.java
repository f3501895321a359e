/*
 * Upload progress listener that only logs current, total and speed at debug level under the
 * "progress" tag; subclasses can override uploadProgress.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import com.xh.xhcore.common.http.strategy.LogUtils;

public class BaseProgressRequestListener implements ProgressRequestBody.ProgressRequestListener {
    public static final String PROGRESS = "progress";

    @Override
    public void uploadProgress(long current, long total, long speed) {
        LogUtils.d(PROGRESS, "current = " + current + " total = " + total+" speed = "+speed);
    }


}
