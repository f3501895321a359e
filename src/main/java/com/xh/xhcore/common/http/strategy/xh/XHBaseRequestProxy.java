/*
 * Base of fluent request builders: T is the concrete proxy type, so setters can return it for
 * chaining, and R is the request object that setUrl writes into. request() defers to requestInner,
 * which each subclass implements. The subclasses shown start the transfer from baseRequest and
 * requestJsonParams.
 */
package com.xh.xhcore.common.http.strategy.xh;

import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.upload.XHTask;

/**
 * 请求代理的基类：持有请求描述（地址等）、附加参数 json，以及回调是否转到主线程。
 */
public abstract class XHBaseRequestProxy<T extends XHBaseRequestProxy, R extends BaseRequest> {

    protected R baseRequest;
    /**
     * 附加参数 json，如 {"timeOut":86400}
     */
    protected String requestJsonParams;
    /**
     * Defaults to true, so a caller has to turn it off explicitly.
     */
    protected boolean exchangeToMainThread = true;

    protected XHBaseRequestProxy(R baseRequest) {
        this.baseRequest = baseRequest;
    }

    public T setUrl(String url) {
        baseRequest.setUrl(url);
        // The unchecked cast holds only when a subclass passes its own type as T.
        return (T) this;
    }

    public String getRequestJsonParams() {
        return requestJsonParams;
    }

    public T setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return (T) this;
    }

    public boolean isExchangeToMainThread() {
        return exchangeToMainThread;
    }

    public T setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return (T) this;
    }

    /**
     * 发出请求，返回任务句柄。
     */
    public XHTask request() {
        return requestInner();
    }

    protected abstract XHTask requestInner();
}
