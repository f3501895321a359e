/*
 * Upload proxy that sends the single file at getLocalPath through HttpReq and passes
 * requestJsonParams unchanged. The main upload and the backup copy differ only in url and
 * callback.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.xh.callback.BaseXHRequestCallback;

/**
 * 通过 HttpReq 上传单个文件。
 */
public class XHUploadJniProxy extends XHUploadProxy<XHUploadJniProxy, BaseRequest> {

    XHUploadJniProxy(BaseRequest request) {
        super(request);
    }

    /**
     * 备份上传的结果只记日志。
     */
    @Override
    protected void backupToFileServer(String urlPath) {
        // The int HttpReq returns is discarded here, so a backup result does not reach the caller.
        HttpReq.upload(urlPath, getLocalPath(), requestJsonParams, new BaseXHRequestCallback());
    }

    @Override
    protected int doUploadAsync(String url, HttpReq.IRequestCallBack requestCallBack) {
        return HttpReq.upload(url, getLocalPath(), requestJsonParams, requestCallBack);
    }
}
