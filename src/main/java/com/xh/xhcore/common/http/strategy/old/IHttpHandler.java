/*
 * Contract for handlers that start a request, download or upload under a task id supplied by the
 * caller, each returning an int.
 */
package com.xh.xhcore.common.http.strategy.old;

import org.json.JSONObject;

/**
 * 网络库按任务 id 分发请求、下载、上传的处理者；结果通过任务的回调返回。
 */
public interface IHttpHandler {

    int request(int taskId, String url, JSONObject args);

    int download(int taskId, String type, String url, JSONObject args);

    int upload(int taskId, String type, String url, JSONObject params);
}
