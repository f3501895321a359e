/*
 * Adapts HttpReq callbacks into NetworkCallback calls, replacing the id HttpReq passes with the
 * stored task id on every event.
 */
package com.xh.xhcore.common.http.strategy.old;

import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.archi.HttpUtil;

/**
 * 把 HttpReq 的下载、上传事件以任务 id 转给任务的 NetworkCallback：成功时下载带保存路径，上传带响应正文。
 */
class TaskRequestCallback implements HttpReq.IRequestCallBack {

    private final int taskId;
    private final NetworkCallback callback;
    private final String savePath;

    /**
     * @param savePath 下载的保存路径；上传时为 null
     */
    TaskRequestCallback(int taskId, NetworkCallback callback, String savePath) {
        this.taskId = taskId;
        this.callback = callback;
        this.savePath = savePath;
    }

    @Override
    public void onEvent(int id, int code, String description, String data) {
        // Only a success payload is rewritten. A download reports its save path. Otherwise data is
        // parsed as JSON and its "httpResponse" field is used, falling back to the raw data when
        // the field is absent, e.g. {"httpResponse":"ok"} becomes "ok". Failure codes pass data
        // through unchanged.
        if (code == CommonUtils.baseCode) {
            data = savePath != null ? savePath : HttpUtil.toJSONObject(data).optString("httpResponse", data);
        }
        callback.onEvent(taskId, code, description, data);
    }

    @Override
    public void onProgress(int id, double first, double second, String json) {
        // Progress and received bytes are forwarded as they are; only the id changes.
        callback.onProgress(taskId, first, second, json);
    }

    @Override
    public void onRecvDate(int id, byte[] data, int len, String json) {
        callback.onRecvDate(taskId, data, len, json);
    }
}
