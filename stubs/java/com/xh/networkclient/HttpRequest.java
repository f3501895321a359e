/*
 * Stand-in for com.xh.networkclient.HttpRequest, the entry of the network client library (not
 * served by any registry). Each call registers a Task in CommonUtils and hands it, by id, to
 * xhcore's OkHttp handler (XHOkHttpHandler), which sends it and reports to the task's callback.
 * A task is dropped from the table at its onEvent, its last event.
 */
package com.xh.networkclient;

import com.xh.networkclient.common.CommonUtils;
import com.xh.networkclient.common.Task;
import com.xh.networkclient.common.TaskType;
import com.xh.xhcore.common.http.strategy.old.IHttpHandler;
import com.xh.xhcore.common.http.strategy.old.XHOkHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class HttpRequest {

    public enum RequestMethod {
        GET, POST, PUT, PATCH, DELETE
    }

    private static HttpRequest instance;

    private final IHttpHandler handler = new XHOkHttpHandler();

    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * Sends a request to url. json holds the handler's arguments ("requestMethod", "postData");
     * null or empty means a GET. Returns the task id, or -1 if the handler refused it.
     */
    public int request(String url, String json, NetworkCallback callback) {
        int taskId = register(TaskType.TASK_HTTP_REQUEST, callback);
        return started(taskId, handler.request(taskId, url, toJSONObject(json)));
    }

    /**
     * Downloads url (GET) into fileDir/fileName. Returns the task id, or -1.
     */
    public int download(String url, String fileDir, String fileName, NetworkCallback callback) {
        int taskId = register(TaskType.TASK_HTTP_DOWNLOAD, callback);
        JSONObject args = fileArgs(fileDir, fileName, "savePath");
        return started(taskId, handler.download(taskId, RequestMethod.GET.name(), url, args));
    }

    /**
     * Uploads fileDir/fileName to url (POST). Returns the task id, or -1.
     */
    public int upload(String url, String fileDir, String fileName, NetworkCallback callback) {
        int taskId = register(TaskType.TASK_HTTP_UPLOAD, callback);
        JSONObject args = fileArgs(fileDir, fileName, "filePath");
        return started(taskId, handler.upload(taskId, RequestMethod.POST.name(), url, args));
    }

    private static int register(TaskType type, final NetworkCallback callback) {
        final Task task = new Task(type, null);
        final int taskId = CommonUtils.addTask(task);
        task.callbacks = new NetworkCallback() {
            @Override
            public void onEvent(int requestType, int eventType, String msg, String extra) {
                CommonUtils.removeTask(taskId);
                if (callback != null) {
                    callback.onEvent(requestType, eventType, msg, extra);
                }
            }

            @Override
            public void onRecvDate(int requestType, byte[] data, int len, String extra) {
                if (callback != null) {
                    callback.onRecvDate(requestType, data, len, extra);
                }
            }

            @Override
            public void onProgress(int finish, double total, double speed, String extra) {
                if (callback != null) {
                    callback.onProgress(finish, total, speed, extra);
                }
            }
        };
        return taskId;
    }

    private static int started(int taskId, int handlerResult) {
        if (handlerResult != 0) {
            CommonUtils.removeTask(taskId);
            return -1;
        }
        return taskId;
    }

    private static JSONObject toJSONObject(String json) {
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject fileArgs(String fileDir, String fileName, String pathKey) {
        JSONObject args = new JSONObject();
        try {
            args.put("fileDir", fileDir);
            args.put("fileName", fileName);
            args.put(pathKey, new File(fileDir, fileName).getPath());
        } catch (JSONException e) {
            // put fails only for a null key or a non-finite number
        }
        return args;
    }
}
