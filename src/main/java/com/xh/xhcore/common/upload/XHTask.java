/*
 * Handle for one request that records its task id and whether it must stop. initCheckBeforeRequest
 * has to run first, since shouldStop only turns true there. After the request is started, its int
 * result goes to checkResultAfterRequest, which stores a positive result as the id or reports
 * failure. Both checks return this for chaining and deliver failures through
 * ThreadUtil.toMainThreadChecked with the caller's toMainThread flag.
 */
package com.xh.xhcore.common.upload;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.archi.ThreadUtil;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;
import com.xh.xhcore.common.util.XHNetworkUtil;

/**
 * 一次请求的句柄：任务 id，以及失败重试时原来的任务（keyTask）。
 */
public class XHTask {

    /**
     * Stays 0 until set by the constructor, by setXhTaskId or by a positive result in
     * checkResultAfterRequest.
     */
    private int xhTaskId;
    private XHTask keyTask;
    private boolean shouldStop;

    public XHTask() {
    }

    public XHTask(int xhTaskId) {
        this.xhTaskId = xhTaskId;
    }

    /**
     * 请求前检查网络：没有网络时回调 failed(-108000001, ...)，shouldStop() 为 true。
     */
    public XHTask initCheckBeforeRequest(final XHRequestCallBack.DownloadCallBack callBack, boolean toMainThread) {
        if (!XHNetworkUtil.isNetworkAvailable(XhBaseApplication.mContext)) {
            // The flag is set immediately, whether or not the failure callback has run yet, so the
            // caller can skip issuing the request.
            shouldStop = true;
            final int code = XHErrorCodeUtil.CODE_NO_NETWORK;
            ThreadUtil.toMainThreadChecked(toMainThread, callBack, new Runnable() {
                @Override
                public void run() {
                    callBack.failed(code, XHRequestUtil.getErrorMsg(code,
                            XHErrorCodeUtil.getErrorMsgInfo(code, "没有网络连接")));
                }
            });
        }
        return this;
    }

    public boolean shouldStop() {
        return shouldStop;
    }

    /**
     * 请求发出后：result 大于 0 为任务 id，否则回调 failed(result, ...)。
     */
    public XHTask checkResultAfterRequest(final int result, final XHRequestCallBack.DownloadCallBack callBack,
                                          boolean toMainThread) {
        // Zero counts as failure, like negative results. On failure the id is left unchanged, e.g.
        // a result of -3 on a new task keeps id 0.
        if (result > 0) {
            xhTaskId = result;
        } else {
            ThreadUtil.toMainThreadChecked(toMainThread, callBack, new Runnable() {
                @Override
                public void run() {
                    callBack.failed(result, XHRequestUtil.getErrorMsg(result, "请求下发失败"));
                }
            });
        }
        return this;
    }

    public int getXhTaskId() {
        return xhTaskId;
    }

    public void setXhTaskId(int xhTaskId) {
        this.xhTaskId = xhTaskId;
    }

    public XHTask getKeyTask() {
        return keyTask;
    }

    public void setKeyTask(XHTask keyTask) {
        this.keyTask = keyTask;
    }
}
