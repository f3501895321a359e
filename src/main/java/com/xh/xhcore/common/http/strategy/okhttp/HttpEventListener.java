/*
 * Logs the timing of OkHttp call phases. FACTORY gives each call its own listener with the call's
 * url, and callStart sets the time that every later log line is measured from, so the logged
 * figures are milliseconds elapsed since the call began.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * 记录每个请求各阶段的耗时（毫秒，从请求开始算）。
 */
public class HttpEventListener extends EventListener {

    private static final String TAG = "HttpEventListener";

    /**
     * Registered as an OkHttpClient event listener factory, it creates a new listener per call,
     * which keeps startTime separate between concurrent calls.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(call.request().url().toString());
        }
    };

    private final String url;
    private long startTime;

    private HttpEventListener(String url) {
        this.url = url;
    }

    private void log(String phase) {
        LogUtils.d(TAG, phase + " " + (System.currentTimeMillis() - startTime) + "ms " + url);
    }

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
        log("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        log("connectEnd");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // Logs the status code as soon as headers arrive, before the body is read.
        log("responseHeadersEnd code=" + response.code());
    }

    @Override
    public void callEnd(Call call) {
        log("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        log("callFailed " + ioe);
    }
}
