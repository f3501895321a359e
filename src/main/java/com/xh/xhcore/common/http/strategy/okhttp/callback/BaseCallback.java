/*
 * Default OkHttp callback that only remembers the last call and response; subclasses such as the
 * one in XHHttpBaseReq call super first and then add their own handling.
 */
package com.xh.xhcore.common.http.strategy.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 记住请求和响应；2xx 为成功。
 */
public class BaseCallback implements Callback {

    private Call call;
    private Response response;

    @Override
    public void onFailure(Call call, IOException e) {
        this.call = call;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.call = call;
        this.response = response;
    }

    public Call getCall() {
        return call;
    }

    /**
     * False when no response has been recorded.
     */
    public boolean isResponseSuccessful() {
        return response != null && response.isSuccessful();
    }

    /**
     * Checks a given status number instead of the stored response, e.g. 204 is true and 304 is
     * false.
     */
    public boolean isResponseSuccessful(int httpCode) {
        return httpCode >= 200 && httpCode < 300;
    }
}
