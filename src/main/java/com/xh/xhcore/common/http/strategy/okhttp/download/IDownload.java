/*
 * Lets download requests expose setSavePath with a chaining return type.
 */
package com.xh.xhcore.common.http.strategy.okhttp.download;

/**
 * 下载请求：保存路径
 */
public interface IDownload<T> {
    T setSavePath(String savePath);
}
