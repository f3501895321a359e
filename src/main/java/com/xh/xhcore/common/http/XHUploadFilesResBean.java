/*
 * Carries the JSON text of a multi-file upload result; each UploadResBean holds the address of one
 * uploaded file.
 */
package com.xh.xhcore.common.http;

/**
 * 批量上传的结果：httpResponse 为各文件结果（UploadResBean 列表）的 json。
 */
public class XHUploadFilesResBean {

    private String httpResponse;

    public void setHttpResponse(String httpResponse) {
        this.httpResponse = httpResponse;
    }

    public static class UploadResBean {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
