/*
 * Groups the callback contracts for plain requests, downloads and uploads. HttpCallBack is what
 * XHHttpBaseReq and XHMicroServer report through. The download and upload variants add progress,
 * and their abstract classes give empty defaults for the extra raw-data and detailed-progress
 * hooks, so subclasses override only what they need.
 */
package com.xh.xhcore.common.http;

/**
 * 请求、下载、上传的回调
 */
public class XHRequestCallBack {

    public interface HttpCallBack<T> {
        void success(T t);

        void failed(int code, String msg);
    }

    public interface DownloadCallBack {
        /**
         * @param filePath 保存路径（批量下载时为保存目录）
         */
        void success(String filePath);

        void failed(int code, String msg);

        /**
         * @param progress 百分比 0-100
         */
        void onProgress(double progress);
    }

    /**
     * 另外收到原始数据和带速度的进度。
     */
    public abstract static class XHDownloadCallBack implements DownloadCallBack {

        public void onRecvDate(int id, byte[] data, int len, String json) {
        }

        /**
         * @param speedJson 如 {"speed":"1.50KB/s"}
         */
        public void onProgress(int id, double total, double now, String speedJson) {
        }
    }

    public interface UploadCallBack {
        /**
         * @param result 文件 id 或地址（批量上传时为结果 json）
         */
        void success(int id, String result);

        void failed(int code, String msg);
    }

    /**
     * 另外收到原始数据和进度；jsonParam 为最近一次事件带的参数。
     */
    public abstract static class XHUploadCallBack implements UploadCallBack {

        /**
         * Set by the caller through setJsonParam; this class only stores it.
         */
        protected String jsonParam;

        public void setJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
        }

        public void onProgress(int id, double total, double now, String json) {
        }

        public void onRecvDate(int id, byte[] data, int len, String json) {
        }
    }
}
