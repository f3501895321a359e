/*
 * Upload proxy that builds a fresh UploadOkHttp for every upload, copying headers and timeout from
 * the wrapped request, so the main upload and the backup do not share a request object.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.archi.HttpUtil;
import com.xh.xhcore.common.http.strategy.okhttp.upload.UploadOkHttp;
import com.xh.xhcore.common.http.strategy.xh.callback.BaseXHRequestCallback;

/**
 * 通过 OkHttp 上传；多文件时所有文件在一个请求里。
 */
public class XHUploadOkHttpProxy extends XHUploadProxy<XHUploadOkHttpProxy, UploadOkHttp> {

    XHUploadOkHttpProxy(UploadOkHttp request) {
        super(request);
    }

    /**
     * 备份上传的结果只记日志。
     */
    @Override
    protected void backupToFileServer(String urlPath) {
        newUpload(urlPath).setLocalPaths(getLocalPath()).upload(new BaseXHRequestCallback());
    }

    @Override
    protected int doUploadAsync(String url, HttpReq.IRequestCallBack requestCallBack) {
        // When multi-file mode is off, only getLocalPath is sent, as a one-element array.
        String[] paths = isUploadUsingMultiFile() ? getLocalPaths() : new String[]{getLocalPath()};
        return newUpload(url).setLocalPaths(paths).upload(requestCallBack);
    }

    private UploadOkHttp newUpload(String url) {
        return new UploadOkHttp()
                .setUrl(url)
                .setHeaders(new java.util.HashMap<>(baseRequest.getHeaders()))
                .setTimeOut(HttpUtil.toJSONObject(requestJsonParams).optInt("timeOut"));
    }
}
