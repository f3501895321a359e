/*
 * Sends a JSON POST to a service endpoint and unwraps the server's code/msg/data envelope for the
 * caller. requestWithKZ resolves the address through getUrl, which prefers the micro-service
 * address cached by XHMicroServer when the application enables it and falls back to the
 * application's root map. post then builds a RequestOkHttp call whose callback turns transport
 * errors, non-2xx statuses and the envelope into a single failed or success call. deliver parses
 * the envelope and is the only place that calls success.
 */
package com.xh.xhcore.common.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseCallback;
import com.xh.xhcore.common.http.strategy.okhttp.request.RequestOkHttp;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 业务请求：把 json POST 到服务的根地址 + path，应答为 {"code":0,"msg":"","data":"..."}。
 * code 为 0 时 success 收到 data 的文本（服务器给的是 URL 编码后的 json，原样交给调用者）；
 * code 不为 0 时 failed(code, msg)；http 错误为 failed(107000000 + http code, ...)，
 * 网络异常见 XHErrorCodeUtil.getErrorCode。回调在网络线程上。
 */
public class XHHttpBaseReq {

    private static final String TAG = "XHHttpBaseReq";
    private static final String MSG_BAD_FORMAT = "服务器返回数据格式不正确！";

    /**
     * @param serviceCode 服务编码；null 时 path 就是完整地址
     * @return 任务 id；没有该服务的地址或地址无效时为 -1（也会回调 failed）
     */
    public static int requestWithKZ(String serviceCode, String path, String jsonParams,
                                    XHRequestCallBack.HttpCallBack<String> callBack) {
        // A null url means no root address was found, so the caller gets failed(-1, ...)
        // synchronously, before any network work.
        String url = getUrl(serviceCode, path);
        if (url == null) {
            callBack.failed(-1, "没有服务 " + serviceCode + " 的地址");
            return -1;
        }
        // An unparseable url is not caught here: post returns -1 and failed arrives through
        // RequestOkHttp's onFailure path.
        return post(url, jsonParams, callBack);
    }

    /**
     * 服务的根地址：已启用微服务且 XHMicroServer 取到了该服务的地址时用它，否则用应用的 getUrlRootMap()。
     */
    static String getUrl(String serviceCode, String path) {
        // With no service code the path is used as given, so callers may pass a full address.
        if (serviceCode == null) {
            return path;
        }
        String root = null;
        Context context = XhBaseApplication.mContext;
        // mContext is used only when it is the application object itself; otherwise root stays
        // null and the request fails with -1.
        if (context instanceof XhBaseApplication) {
            XhBaseApplication app = (XhBaseApplication) context;
            if (app.isUseMicroService()) {
                root = XHMicroServer.getInstance().getServiceUrl(serviceCode);
            }
            // Runs when micro-service is off or XHMicroServer has no entry for this code, for
            // example before getMicroServiceIPList has succeeded.
            if (root == null && app.getUrlRootMap() != null) {
                root = app.getUrlRootMap().get(serviceCode);
            }
        }
        if (root == null) {
            return null;
        }
        if (path == null) {
            return root;
        }
        if (root.endsWith("/") && path.startsWith("/")) {
            return root + path.substring(1);
        }
        return root + path;
    }

    /**
     * POST json 并解析应答外壳。
     */
    static int post(final String url, String json, final XHRequestCallBack.HttpCallBack<String> callBack) {
        // The id is taken before the request is built, so it is consumed even when the request
        // fails at once and -1 is returned.
        final int id = XHRequestUtil.nextTaskId();
        XHLog.d(TAG, "url = %s", url);
        Call call = new RequestOkHttp()
                .setMethod("POST")
                .setUrl(url)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(json == null ? "" : json)
                .setCallback(new BaseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // super records the call in BaseCallback before the error is mapped to a
                        // code.
                        super.onFailure(call, e);
                        XHLog.e(TAG, "%s : %s", url, e);
                        int code = XHErrorCodeUtil.getErrorCode(e);
                        callBack.failed(code, XHErrorCodeUtil.getErrorMsgInfo(code, String.valueOf(e)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        String body;
                        try {
                            // The body is read fully before the status check, so the finally block
                            // closes the response in every case, including error statuses.
                            body = response.body() == null ? "" : response.body().string();
                        } catch (IOException e) {
                            // A read failure is treated like a transport failure and reported
                            // through the same error-code mapping.
                            onFailure(call, e);
                            return;
                        } finally {
                            response.close();
                        }
                        if (!response.isSuccessful()) {
                            // HTTP errors are offset from the library's base code, e.g. a 404
                            // becomes baseCode + 404 with the description "Not Found" from
                            // HttpConst.
                            int code = CommonUtils.baseCode + response.code();
                            callBack.failed(code, XHErrorCodeUtil.getErrorMsgInfo(code,
                                    HttpConst.getDescription(response.code())));
                            return;
                        }
                        deliver(body, callBack);
                    }
                })
                .request();
        // RequestOkHttp.request returns null only for an invalid url, and in that case onFailure
        // has already reported the error.
        return call == null ? -1 : id;
    }

    /**
     * Any parse problem, such as a non-JSON body, a non-object root, or a missing or non-numeric
     * code, lands in the catch and reports CODE_IO_EXCEPTION.
     */
    private static void deliver(String body, XHRequestCallBack.HttpCallBack<String> callBack) {
        int code;
        String msg;
        String data;
        try {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            code = object.get("code").getAsInt();
            JsonElement msgElement = object.get("msg");
            // A missing or JSON null msg becomes an empty string.
            msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            JsonElement dataElement = object.get("data");
            if (dataElement == null || dataElement.isJsonNull()) {
                data = "";
            } else if (dataElement.isJsonPrimitive()) {
                data = dataElement.getAsString();
            } else {
                data = dataElement.toString();
            }
        } catch (Exception e) {
            XHLog.e(TAG, "%s : %s", MSG_BAD_FORMAT, body);
            callBack.failed(XHErrorCodeUtil.CODE_IO_EXCEPTION, MSG_BAD_FORMAT);
            return;
        }
        // Only code 0 counts as success; any other code is forwarded with the server's msg, e.g.
        // {"code":3,"msg":"x"} calls failed(3, "x").
        if (code == 0) {
            callBack.success(data);
        } else {
            callBack.failed(code, msg);
        }
    }
}
