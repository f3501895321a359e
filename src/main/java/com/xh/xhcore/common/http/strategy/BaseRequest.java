/*
 * Holds the URL, HTTP method, header map and async flag of a request, with chained setters whose
 * self-typed return lets a subclass keep its own type through a chain. Defaults are GET, an empty
 * header map and asynchronous.
 */
package com.xh.xhcore.common.http.strategy;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest<T extends BaseRequest> implements IRequest<T> {

    public static final String TAG_REQUEST = "tag_request";

    protected String url;
    protected String method = "GET";
    protected Map<String, Object> headers = new HashMap<>();
    protected boolean isAsync = true;

    @Override
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    @Override
    public T setHeaders(@NonNull Map<String, Object> headers) {
        // A null map keeps the current one; a non-null map is stored by reference, so later
        // addHeader calls write into the caller's map.
        if (headers != null) {
            this.headers = headers;
        }
        return (T) this;
    }

    @Override
    public T addHeader(String key, Object value) {
        this.headers.put(key, value);
        return (T) this;
    }

    @Override
    public T setMethod(String method) {
        this.method = method;
        return (T) this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    @Override
    public T setIsAsync(boolean async) {
        this.isAsync = async;
        return (T) this;
    }

    public boolean isAsync() {
        return isAsync;
    }
}
