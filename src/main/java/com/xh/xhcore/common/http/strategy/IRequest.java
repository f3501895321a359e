/*
 * Chained setters for a request's URL, headers, method and async flag, each returning T.
 */
package com.xh.xhcore.common.http.strategy;

import java.util.Map;

public interface IRequest<T> {

    T setUrl(String url);

    T setHeaders(Map<String, Object> headers);

    T addHeader(String key, Object value);

    T setMethod(String method);

    T setIsAsync(boolean isAsync);
}
