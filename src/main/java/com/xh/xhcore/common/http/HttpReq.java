/*
 * Static entry points for REST requests, downloads and multipart uploads, built on OkHttp request
 * objects. requestWithRESTFul gets a task id, turns the header JSON into request headers and
 * starts the call. It registers the call under the id until a callback removes it. The callback
 * maps success, HTTP errors and I/O errors into one code space, which it reports through onEvent.
 * Download and upload read a timeout and, for upload, headers from a JSON string and return the id
 * that their request object gives back.
 */
package com.xh.xhcore.common.http;

import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.archi.HttpUtil;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseCallback;
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp;
import com.xh.xhcore.common.http.strategy.okhttp.request.RequestOkHttp;
import com.xh.xhcore.common.http.strategy.okhttp.upload.UploadOkHttp;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求、下载、上传的入口。每个方法立即返回任务 id（大于 0），没有发出时返回 -1；
 * 结果在工作线程上通过 IRequestCallBack 返回：onEvent 的 code 为 CommonUtils.baseCode 表示成功，
 * http 错误为 baseCode + http code，网络异常见 XHErrorCodeUtil.getErrorCode。
 */
public class HttpReq {

    public interface IRequestCallBack {
        void onEvent(int id, int code, String description, String data);

        /**
         * 下载时为 (id, 已下载, 总大小, 速度 json)，上传时为 (id, 总大小, 已上传, 速度 json)；
         * 速度 json 如 {"speed":"1.50KB/s"}。
         */
        void onProgress(int id, double first, double second, String json);

        void onRecvDate(int id, byte[] data, int len, String json);
    }

    /**
     * REST 请求。headerJson 是请求头的 json 对象；成功时 onEvent 的 data 为响应正文，失败时为错误响应的正文。
     */
    public static int requestWithRESTFul(String url, HttpRequest.RequestMethod method, String headerJson,
                                         String postData, final IRequestCallBack callBack) {
        // The id is taken before the call starts, so the callbacks can remove the entry under the
        // same id.
        final int id = XHRequestUtil.nextTaskId();
        // Set by either callback; the callback can run on a worker thread before putCall below,
        // and this flag tells that case apart.
        final AtomicBoolean finished = new AtomicBoolean();
        RequestOkHttp request = new RequestOkHttp()
                .setMethod(method == null ? "GET" : method.name())
                .setUrl(url)
                .setBody(postData);
        // Each key of the header JSON object becomes one request header, with its value read as a
        // string.
        JSONObject headers = HttpUtil.toJSONObject(headerJson);
        Iterator<String> keys = headers.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            request.addHeader(key, headers.optString(key));
        }
        Call call = request.setCallback(new BaseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                finished.set(true);
                // The call is finished, so its entry leaves the registry before the caller is
                // told.
                XHRequestUtil.removeCall(id);
                // A cancelled call reports nothing to the caller.
                if (call != null && call.isCanceled()) {
                    return;
                }
                // Maps the exception to a network error code, and uses the exception text when the
                // code has no known description.
                int code = XHErrorCodeUtil.getErrorCode(e);
                callBack.onEvent(id, code, XHErrorCodeUtil.getErrorMsgInfo(code, String.valueOf(e)), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                finished.set(true);
                XHRequestUtil.removeCall(id);
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed body read goes down the failure path, so the caller gets a network
                    // error code and empty data instead of a partial body.
                    onFailure(call, e);
                    return;
                } finally {
                    // The response is closed on every path, including a failed read.
                    response.close();
                }
                int httpCode = response.code();
                // A 404 gives baseCode + 404, which is 107000404 when baseCode is 107000000, the
                // code XHErrorCodeUtil describes as a missing address.
                int code = response.isSuccessful() ? CommonUtils.baseCode : CommonUtils.baseCode + httpCode;
                callBack.onEvent(id, code, HttpConst.getDescription(httpCode), body);
            }
        }).request();
        // A null call means nothing was sent, so no id is handed out.
        if (call == null) {
            return -1;
        }
        XHRequestUtil.putCall(id, call);
        // If a callback already ran before putCall, it removed nothing, so the entry just added is
        // removed here and does not stay behind.
        if (finished.get()) {
            XHRequestUtil.removeCall(id);
        }
        return id;
    }

    /**
     * 下载到 savePath。paramsJson 可带 {"timeOut": 秒}。
     */
    public static int download(String url, String savePath, String paramsJson, IRequestCallBack callBack) {
        // optInt yields 0 when timeOut is absent or the JSON is empty.
        return new DownloadOkHttp()
                .setUrl(url)
                .setSavePath(savePath)
                .setTimeOut(HttpUtil.toJSONObject(paramsJson).optInt("timeOut"))
                .download(callBack);
    }

    /**
     * 以 multipart/form-data 上传文件（字段名 file）。paramsJson 可带 {"timeOut": 秒, "headList": "请求头 json"}；
     * 成功时 onEvent 的 data 为 {"httpResponse": "响应正文"}。
     */
    public static int upload(String url, String filePath, String paramsJson, IRequestCallBack callBack) {
        JSONObject params = HttpUtil.toJSONObject(paramsJson);
        UploadOkHttp request = new UploadOkHttp()
                .setUrl(url)
                .setLocalPaths(filePath)
                .setTimeOut(params.optInt("timeOut"));
        // headList holds a JSON string, so it is parsed a second time into header key/value pairs.
        JSONObject headers = HttpUtil.toJSONObject(params.optString("headList"));
        Iterator<String> keys = headers.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            request.addHeader(key, headers.optString(key));
        }
        return request.upload(callBack);
    }
}
