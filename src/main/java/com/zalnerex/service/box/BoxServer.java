/*
 * Abstract file box service built on MicroServer. Subclasses check whether the box is reachable,
 * turn download requests into box addresses and upload files. This base supplies a lazily created
 * BoxServerV1 singleton, the check timeout, and helpers that route downloads and uploads through
 * the current micro-service address of a code. It also defines the callback, the error codes and
 * the Gson request and reply types used by those operations.
 */
package com.zalnerex.service.box;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnerex.service.MicroServer;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmReqHelper;

import java.util.List;

/**
 * 文件盒子服务 (学校局域网内的文件缓存, 微服务编码 SB103013)
 */
public abstract class BoxServer extends MicroServer {

    /** 检查文件盒子的超时时间 (毫秒) */
    private static final long TIME_OUT = 5000L;

    /**
     * A single shared instance, created on the first getV1 call under the class lock.
     */
    private static BoxServer v1;

    public static synchronized BoxServer getV1() {
        if (v1 == null) {
            v1 = new BoxServerV1();
        }
        return v1;
    }

    /** 文件盒子是否可用 */
    public abstract boolean isBoxEnable();

    /** 请求文件盒子的服务地址, 再检查文件盒子 */
    public abstract void checkBoxEnable(@Nullable Callback<String> callback);

    /** 检查文件盒子, 并记录是否可用 */
    public abstract void checkBoxStatus(@Nullable Callback<String> callback);

    /** 文件盒子下载地址; 出错时 onError 带回原地址 */
    public abstract void requestDownloadUrl(@NonNull DownReq req, Callback<String> callback);

    public abstract void reqDownloadUrl(@NonNull DownReq req, Callback<DownRep> callback);

    public abstract void requestDownloadUrlList(@NonNull List<DownReq> list, Callback<List<String>> callback);

    /** 上传文件到文件盒子 */
    public abstract void uploadToBox(@NonNull UploadReq req, String filePath, Callback<UploadRep> callback);

    /**
     * Subclasses can override this to change the check timeout; the value is in milliseconds, so
     * 5000 means five seconds.
     */
    protected long getTimeOut() {
        return TIME_OUT;
    }

    protected void download(String serviceType, String path, String savePath, String paramsJson,
                            XmCallback<String> callback) {
        // getMicroUrl returns null while the code has no address, and that null is passed to the
        // download call unchanged.
        XmReqHelper.download(getMicroUrl(serviceType, path), savePath, paramsJson, callback);
    }

    protected void upload(String serviceType, String path, String filePath, String paramsJson,
                          XmCallback<String> callback) {
        XmReqHelper.upload(getMicroUrl(serviceType, path), filePath, paramsJson, callback);
    }

    /**
     * Unlike XmCallback there is no completion call, and onError can carry data, such as the
     * original address for a download request.
     */
    public interface Callback<T> {
        void onError(int code, String msg, @Nullable T data);

        void onNext(T data);
    }

    public enum FileType {
        /** 题库包 */
        QUESTION_BANK,
        OTHER
    }

    public enum BoxError {
        /**
         * Each constant pairs a fixed numeric code with a message, both read through the getters.
         */
        REQUEST_ERROR(107013001, "请求文件盒子失败"),
        BOX_RESPONSE_NULL(107013002, "文件盒子返回内容为空"),
        BOX_DISABLE(107013003, "文件盒子不可用"),
        UN_SUPPORT(107013004, "不支持的接口");

        private final int errorCode;
        private final String errorMsg;

        BoxError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /** 下载请求 (Gson) */
    public static class DownReq {
        private String url;
        /**
         * type has a setter but no getter, so only serialisation reads it.
         */
        private FileType type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(FileType type) {
            this.type = type;
        }
    }

    /** 下载地址 (Gson) */
    public static class DownRep {
        private String url;
        /** 是否从文件盒子下载 */
        private boolean downFormBox;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * True when url is a box address rather than the original one.
         */
        public boolean isDownFormBox() {
            return downFormBox;
        }
    }

    /** 上传请求, 各项作为上传的请求头 */
    public static class UploadReq {
        /**
         * All fields have getters only, so nothing in this class sets them.
         */
        private String appId;
        private String md5;
        private int type;
        private String tag;
        private String folder;
        private long syncWaitTime;
        private int syncType;

        public String getAppId() {
            return appId;
        }

        public String getMd5() {
            return md5;
        }

        public int getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getFolder() {
            return folder;
        }

        public long getSyncWaitTime() {
            return syncWaitTime;
        }

        public int getSyncType() {
            return syncType;
        }
    }

    /** 上传结果 (Gson) */
    public static class UploadRep {
        private int status;
        private int code;
        private String codeDesc;
        private String fileId;

        /** 请求已处理 */
        public boolean checkStatus() {
            // Tells only that the request was handled (status 1000); whether the file was saved is
            // a separate check in checkCode.
            return status == 1000;
        }

        /** 文件已保存 */
        public boolean checkCode() {
            // Zero means saved; otherwise getCode and getCodeDesc describe the result.
            return code == 0;
        }

        public int getCode() {
            return code;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public String getFileId() {
            return fileId;
        }
    }
}
