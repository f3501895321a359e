/*
 * Routes task-based network calls onto the project's HTTP layer: each entry point looks up the
 * Task by its id to get its NetworkCallback, then hands the work to an OkHttp GET,
 * HttpReq.download or HttpReq.upload, passing a callback bound to that task id. Results reach the
 * caller through that callback, while the int return values only report whether the work was
 * handed off.
 */
package com.xh.xhcore.common.http.strategy.old;

import android.text.TextUtils;

import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.common.CommonUtils;
import com.xh.networkclient.common.Task;
import com.xh.networkclient.common.TaskType;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.archi.HttpUtil;
import com.xh.xhcore.common.http.strategy.okhttp.request.RequestOkHttp;
import com.xh.xhcore.common.http.strategy.xh.callback.XHBaseRequestCallbackInC;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class XHOkHttpHandler implements IHttpHandler {


    @Override
    public int request(int taskId, String url, JSONObject args) {
        Task task = CommonUtils.getTask(taskId);
        NetworkCallback callback = task.callbacks;

        String requestMethod = args.optString("requestMethod");
        // Only TASK_HTTP_REQUEST tasks are acted on; any other task type skips this block and
        // still returns 0.
        if (task.type == TaskType.TASK_HTTP_REQUEST) {//发起请求

            //get请求，未指定请求方法时也走get
            if (requestMethod == null || "".equals(requestMethod) ||
                    "GET".equals(requestMethod)) {
                // optString returns "" for an absent key, so a missing requestMethod lands here
                // through the empty-string test; the null test is only a guard.
                requestGet(taskId, url, callback);
            } else if ("POST".equals(requestMethod)) {
                // post只读取postData中的键值，不发起请求
                String postData = args.optString("postData");
                if (!TextUtils.isEmpty(postData)) {//post json
                    JSONObject jsonObject = HttpUtil.toJSONObject(postData);
                    Iterator<String> iterator = jsonObject.keys();
                    try {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            jsonObject.getString(key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int download(int taskId, String type, String url, JSONObject args) {
        Task task = CommonUtils.getTask(taskId);
        NetworkCallback callback = task.callbacks;
        String savePath = args.optString("savePath");
        // A positive result from HttpReq.download maps to 0, and anything else maps to -1;
        // savePath is passed both to the download and to the TaskRequestCallback.
        return HttpReq.download(url, savePath, null, new TaskRequestCallback(taskId, callback, savePath)) > 0 ? 0 : -1;
    }


    @Override
    public int upload(int taskId, String type, String url, JSONObject paramsObject) {

        Task task = CommonUtils.getTask(taskId);
        NetworkCallback callback = task.callbacks;
        // The local file comes from the "filePath" key, and the callback gets null in place of a
        // save path because nothing is written locally.
        return HttpReq.upload(url, paramsObject.optString("filePath"), null, new TaskRequestCallback(taskId, callback, null)) > 0 ? 0 : -1;
    }

    /**
     * Uses XHBaseRequestCallbackInC so the response or failure is reported through
     * networkCallback.onEvent under this taskId.
     */
    private static void requestGet(int taskId, String url, NetworkCallback networkCallback) {
        new RequestOkHttp()
                .setMethod("GET")
                .setUrl(url).setCallback(new XHBaseRequestCallbackInC(taskId, networkCallback))
                .request();
    }


}
