/*
 * Builds and sends a single OkHttp request from the method, url, headers and body collected by
 * BaseRequest. request() validates the url, copies headers and takes the body's media type from
 * any Content-Type header. It then either enqueues the call or runs it on the calling thread,
 * depending on isAsync. Callers such as XHHttpBaseReq supply a callback; without one a plain
 * BaseCallback only records the result.
 */
package com.xh.xhcore.common.http.strategy.okhttp.request;

import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.exception.HttpUrlNullPointerException;
import com.xh.xhcore.common.http.strategy.okhttp.OkHttpClientManager;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 普通 http 请求：异步时在 OkHttp 的线程上回调，同步时在 request() 里回调完再返回。
 */
public class RequestOkHttp extends BaseRequest<RequestOkHttp> {

    private static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";

    private Callback callback;
    private String body;

    public RequestOkHttp setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 请求正文，类型取请求头 Content-Type，没有时为 json。
     */
    public RequestOkHttp setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * 发出请求并返回它；地址无效时以 HttpUrlNullPointerException 回调 onFailure 并返回 null。
     */
    public Call request() {
        Callback cb = callback != null ? callback : new BaseCallback();
        // An invalid url is reported through onFailure with a null call, so callbacks must not
        // assume call is non-null.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            cb.onFailure(null, new HttpUrlNullPointerException("url is invalid: " + url));
            return null;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        String contentType = DEFAULT_CONTENT_TYPE;
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            builder.header(header.getKey(), String.valueOf(header.getValue()));
            // The header name is matched ignoring case; if several keys differ only in case, the
            // one met last in the map sets the body type.
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = String.valueOf(header.getValue());
            }
        }
        builder.method(method, createBody(contentType));
        Call call = OkHttpClientManager.getInstance().getDefaultRequestClient().newCall(builder.build());
        if (isAsync) {
            call.enqueue(cb);
        } else {
            Response response = null;
            try {
                // In sync mode the callback runs before request returns, and the response is
                // closed afterwards even if the callback did not close it.
                response = call.execute();
                cb.onResponse(call, response);
            } catch (IOException e) {
                // An IOException thrown by the callback's onResponse also ends here, so onFailure
                // can follow onResponse for the same call.
                cb.onFailure(call, e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }
        return call;
    }

    /**
     * GET、HEAD 没有正文；POST、PUT、PATCH 没有设置正文时发空正文。
     */
    private RequestBody createBody(String contentType) {
        // OkHttp does not allow a body on GET and HEAD, so none is built for them.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            return null;
        }
        boolean needsBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
        // Other methods such as DELETE get a body only when one was set.
        if (body == null && !needsBody) {
            return null;
        }
        return RequestBody.create(MediaType.parse(contentType), body == null ? "" : body);
    }
}
