/*
 * Public fields let a JSON mapper fill the file server's upload answer directly.
 */
package com.xh.xhcore.common.http;

/**
 * 文件服务器上传的应答：{"status":1000,"uploadFileDTO":{"fileId":"..."}}，status 1000 为成功。
 */
public class XHUploadResBean {

    public int status;
    public UploadFileDTO uploadFileDTO;

    public static class UploadFileDTO {
        public String fileId;
    }
}
