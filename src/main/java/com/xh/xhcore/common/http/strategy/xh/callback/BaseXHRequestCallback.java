/*
 * Default HttpReq callback that only logs: events at debug level, progress and received data at
 * verbose level. Subclasses override what they need to act on.
 */
package com.xh.xhcore.common.http.strategy.xh.callback;

import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.util.XHLog;

/**
 * HttpReq 回调的基类：记录每个事件，子类按需处理。
 */
public class BaseXHRequestCallback implements HttpReq.IRequestCallBack {

    private static final String TAG = "BaseXHRequestCallback";

    @Override
    public void onEvent(int id, int code, String description, String data) {
        // The data payload is left out of the log; only id, code and description are written.
        XHLog.d(TAG, "onEvent id=%s code=%s description=%s", id, code, description);
    }

    @Override
    public void onProgress(int id, double first, double second, String json) {
        XHLog.v(TAG, "onProgress id=%s %s/%s %s", id, first, second, json);
    }

    @Override
    public void onRecvDate(int id, byte[] data, int len, String json) {
        XHLog.v(TAG, "onRecvDate id=%s len=%s", id, len);
    }
}
