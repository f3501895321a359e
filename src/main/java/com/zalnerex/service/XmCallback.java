package com.zalnerex.service;

/**
 * 请求结果回调: preNext 转换结果, 然后 onNext 或 onError, 最后 onCompleted
 */
public abstract class XmCallback<T> {

    /**
     * Returns the result unchanged unless overridden.
     */
    public T preNext(T t) {
        return t;
    }

    public abstract void onNext(T t);

    public abstract void onError(int code, String msg);

    public abstract void onCompleted();
}
