/*
 * Looks up root addresses for named services from a list of micro-service endpoints and keeps them
 * for XHHttpBaseReq.getUrl. getMicroServiceIPList builds the request body once and hands it to
 * request. request posts to one endpoint at a time through XHHttpBaseReq.post and moves to the
 * next endpoint from its own failed callback. The address map is replaced as a whole on success
 * and read by getServiceUrl, possibly from other threads, which is why it is a ConcurrentHashMap.
 */
package com.xh.xhcore.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.http.archi.ThreadUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微服务地址：向参数里的微服务地址依次 POST {"iSchoolId":..,"iVersion":..,"sServiceType":"编码,编码"}，
 * 直到有一个应答成功；应答 data 为 URL 编码的 {"服务编码":["根地址",...],...}。
 * 取到的地址保存下来，XHHttpBaseReq 在启用微服务时使用每个服务的第一个地址。回调在主线程上。
 */
public class XHMicroServer {

    /**
     * Single shared instance; the cached addresses live as long as the process.
     */
    private static final XHMicroServer INSTANCE = new XHMicroServer();

    /**
     * Maps a service code to its address list and is refilled on each successful lookup; only the
     * first address of a list is used.
     */
    private final Map<String, List<String>> mServiceUrls = new ConcurrentHashMap<>();

    private XHMicroServer() {
    }

    public static XHMicroServer getInstance() {
        return INSTANCE;
    }

    /**
     * 服务的第一个地址，没有时为 null。
     */
    public String getServiceUrl(String serviceCode) {
        List<String> urls = mServiceUrls.get(serviceCode);
        // Returns null both for an unknown code and for an empty list, so getUrl falls back to the
        // application's root map in either case.
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * 成功时 success 收到 服务编码 -> 地址列表；所有地址都失败时 failed 收到最后一次的错误。
     */
    public void getMicroServiceIPList(XHMicroServiceReqBean reqBean,
                                      XHRequestCallBack.HttpCallBack<Map<String, List<String>>> callBack) {
        // Even this early failure is posted to the main thread, so callers see one threading
        // model.
        if (reqBean == null || reqBean.getMicroServiceUrls() == null || reqBean.getMicroServiceUrls().length == 0) {
            deliverFailed(callBack, -1, "没有微服务地址");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("iSchoolId", reqBean.getiSchoolId());
        body.addProperty("iVersion", reqBean.getiVersion());
        body.addProperty("sServiceType", reqBean.getsServiceType());
        // Starts at the first endpoint; the same body text is reused for each retry.
        request(reqBean.getMicroServiceUrls(), 0, body.toString(), callBack);
    }

    private void request(final String[] urls, final int index, final String body,
                         final XHRequestCallBack.HttpCallBack<Map<String, List<String>>> callBack) {
        // post reports on the network thread, so parsing and the cache update happen there and
        // only the caller's callback is switched.
        XHHttpBaseReq.post(urls[index], body, new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String data) {
                final Map<String, List<String>> result;
                try {
                    result = new Gson().fromJson(URLDecoder.decode(data, "UTF-8"),
                            new TypeToken<HashMap<String, List<String>>>() {
                            }.getType());
                } catch (Exception e) {
                    // A malformed answer goes through this callback's own failed, so the next
                    // endpoint is still tried.
                    failed(XHErrorCodeUtil.CODE_IO_EXCEPTION, "服务器返回数据格式不正确！");
                    return;
                }
                // Gson returns null for an empty string, such as a missing data field, which is
                // treated the same as bad JSON.
                if (result == null) {
                    failed(XHErrorCodeUtil.CODE_IO_EXCEPTION, "服务器返回数据格式不正确！");
                    return;
                }
                // Earlier entries are dropped, so a service absent from the new answer no longer
                // has a micro-service address.
                mServiceUrls.clear();
                mServiceUrls.putAll(result);
                ThreadUtil.toMainThreadChecked(true, callBack, new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(result);
                    }
                });
            }

            @Override
            public void failed(int code, String msg) {
                // Endpoints are tried in order; only when the last one fails is its error
                // delivered, and errors of earlier attempts are not reported.
                if (index + 1 < urls.length) {
                    request(urls, index + 1, body, callBack);
                } else {
                    deliverFailed(callBack, code, msg);
                }
            }
        });
    }

    private static void deliverFailed(final XHRequestCallBack.HttpCallBack<?> callBack, final int code,
                                      final String msg) {
        ThreadUtil.toMainThreadChecked(true, callBack, new Runnable() {
            @Override
            public void run() {
                callBack.failed(code, msg);
            }
        });
    }
}
