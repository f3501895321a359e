/*
 * Sends XmReq requests, downloads and uploads through HttpReq and turns each network event into
 * XmCallback calls posted through XmThread.runInUIThread. REST calls and uploads share dealRESFul:
 * a what equal to CommonUtils.baseCode is success, whose body may be unwrapped from an
 * httpResponse field, then preNext, onNext and onCompleted run in that order; any other what
 * yields onError then onCompleted. The underscore helpers skip a null callback and print any
 * Throwable it throws, so one failing step does not stop the next. requestWithRESTFul and upload
 * report errors found before sending on the caller's thread and return -1.
 */
package com.zalnerex.service;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHDeviceUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHStringUtil;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.common.XmJsonUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XmReqHelper {
    private static final String TAG = "[XmReqHelper]";

    /**
     * Pairs HTTP status codes with user-facing messages, plus one client-side code far above the
     * HTTP range for a response that could not be parsed.
     */
    enum ErrorCode {
        OK(200, "服务器成功返回用户请求的数据！"),
        CREATED(201, "用户新建或修改数据成功！"),
        ACCEPTED(202, "异步请求已经进入后台排队！"),
        NO_CONTENT(204, "用户删除数据成功！"),
        INVALID_REQUEST(400, "INVALID REQUEST 请求有错误！"),
        UNAUTHORIZED(401, "UNAUTHORIZED 用户没有权限！"),
        FORBIDDEN(403, "FORBIDDEN 访问是被禁止的！"),
        NOT_FOUND(404, "NOT FOUND！"),
        NOT_ACCEPTABLE(406, "Not Acceptable！"),
        GONE(410, "GONE 用户请求的资源被永久删除！"),
        UNPROCESABLE_ENTITY(422, "Unprocesable entity ！"),
        INTERNAL_SERVER_ERROR(500, "服务器发生错误！"),

        // 客户端自定义的code
        ERROR_PARSER_JSON(10000001, "网络回调数据解析失败！")
        ;

        private int code;
        private String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        /**
         * The setters change the shared enum constant, so a new code or message is seen by every
         * later user of that constant.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Target type for XmJsonUtil.parseJson of an error response body; of its fields, only msg is
     * read in this class.
     */
    class RESTFulError {
        private int code;
        private String msg;
        private String description;
        private String errors;
        private String traceId;

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getErrors() {
            return errors;
        }

        public void setErrors(String errors) {
            this.errors = errors;
        }
    }

    /**
     * Returns whatever HttpReq.requestWithRESTFul returns, or -1 when the URL is empty.
     */
    public static int requestRestful(XmReq req, XmCallback<String> callback) {
        return requestWithRESTFul(req.url, req.method, req.header, req.postData, callback);
    }

    private static int requestWithRESTFul(final String url, HttpRequest.RequestMethod method,
                                          JSONObject header, String postData, final XmCallback<String> callback) {
        // The empty-URL error is delivered directly on the caller's thread, not through XmThread,
        // before -1 is returned.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(-1, "无效到url : " + url);
                callback.onCompleted();
            }

            return -1;
        }

        // Defaults are added only where a key is missing, so headers set through XmReq.Builder
        // always win; this writes into the same JSONObject the request holds.
        if (header == null) {
            header = new JSONObject();
        }
        try {
            if (!header.has("Content-Type")) {
                header.put("Content-Type", "application/json");
            }
            if (!header.has("Accept")) {
                header.put("Accept", "*/*");
            }
            if (!header.has("User-Agent")) {
                header.put("User-Agent", String.format("%s/%s(%sandroid;%s;%s)", XHAppUtil.getPackageName(),
                        XHAppUtil.getVersionCode(), Build.MODEL,
                        Build.VERSION.RELEASE, XHDeviceUtil.getUUID(XhBaseApplication.mContext)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XHLog.d(TAG, "url = %s", url);
        XHLog.d(TAG, "jsonHeadLines = %s", header.toString());
        XHLog.d(TAG, "postData = %s", postData);

        // The header object is sent as its JSON text; only onEvent is handled, and upload and
        // receive progress are ignored.
        return HttpReq.requestWithRESTFul(url, method, header.toString(), postData, new HttpReq.IRequestCallBack() {
            @Override
            public void onEvent(int eventId, int what, String strval, String data) {
                dealRESFul(url, what, strval, data, callback);
            }

            @Override
            public void onProgress(int id, double uploadPerInSize, double dataLen, String requestId) {

            }

            @Override
            public void onRecvDate(int eventId, byte[] data, int len, String requestId) {

            }
        });
    }

    private static void dealRESFul(final String url, final int what, final String strval, final String data,
                                   final XmCallback<String> callback) {
        // All result handling, including every callback, runs inside the posted Runnable.
        XmThread.getInstance().runInUIThread(new Runnable() {
            @Override
            public void run() {
                XHLog.d(TAG, "receiver json : %s \n %s", url, data);

                // Only a what equal to CommonUtils.baseCode counts as success; every other value,
                // whatever the body, takes the error path.
                if (what == CommonUtils.baseCode) {
                    String result = null;

                    // An empty body or the literal text null, in any case, leaves result null, so
                    // onNext receives null.
                    if (!XHStringUtil.isEmpty(data) && !data.equalsIgnoreCase("null")) {
                        // 兼容方法：有些接口用的是 JsonObject，再返回数据时包含httpResponse
                        try {
                            JSONObject json = new JSONObject(data);
                            // optString falls back to the whole body when the key is absent; for
                            // {"httpResponse":"abc"} result is abc, for {"id":1} it is the full
                            // text, and a non-object body such as [1] throws and is passed through
                            // as is.
                            result = json.optString("httpResponse", data);
                        } catch (Exception e) {
                            XHLog.e(TAG, "不包含: httpResponse 直接返回原格式");
                            result = data;
                        }
                    }

                    processSuccess(result, callback);
                } else {
                    // When the body parses as RESTFulError its msg goes to the log; otherwise
                    // XHErrorCodeUtil supplies a message from what and strval. In both cases the
                    // callback receives strval as its message.
                    RESTFulError error = XmJsonUtil.parseJson(data, RESTFulError.class);
                    if (error != null) {
                        onError_(callback, what, error.getMsg(), strval);
                    } else {
                        onError_(callback, what, XHErrorCodeUtil.getErrorMsgInfo(what, strval), strval);
                    }
                    onCompleted_(callback);
                }
            }
        });
    }

    /**
     * The callback must not be null since it is called without checks; savePath is what onNext
     * receives on success.
     */
    public static void download(String url, final String savePath, String progressTag, @NonNull final XmCallback<String> callback){
        XHLog.i(TAG, "下载 url=%s; savePath=%s;", url, savePath);
        if(!TextUtils.isEmpty(url)){
            HttpReq.download(url, savePath, progressTag, new HttpReq.IRequestCallBack() {
                @Override
                public void onEvent(int eventId, final int what, final String strval, String data) {
                    XmThread.getInstance().runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(CommonUtils.baseCode == what){
                                XHLog.i(TAG, "下载完成 url=%s; savePath=%s;", url, savePath);
                                callback.onNext(savePath);
                            }else {
                                XHLog.e(TAG, "下载失败(%s) url=%s; savePath=%s;", strval, url, savePath);
                                callback.onError(what, strval);
                            }
                            callback.onCompleted();
                        }
                    });
                }

                @Override
                public void onProgress(int eventId, double uploadPerInSize, double dataLen, String requestId) {

                }

                @Override
                public void onRecvDate(int eventId, byte[] data, int len, String requestId) {

                }
            });
        }else{
            // Unlike requestWithRESTFul, the empty-URL error here is posted through XmThread
            // rather than called directly.
            XmThread.getInstance().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, "不存在可调用的url地址");
                    callback.onCompleted();
                }
            });
        }
    }

    /**
     * Checks the local file, then starts the upload; the server reply goes through dealRESFul like
     * a REST response.
     */
    public static int upload(String url, String filePath, String progressTag, final XmCallback<String> callback) {
        XHLog.i(TAG, "上传 url : %s, filePath : %s", url, filePath);
        File file = new File(filePath);
        // The checks run in order: missing, then zero length, then directory. Their errors call
        // onError on the caller's thread without onCompleted, and -1 is returned.
        if(!file.exists()){
            if (callback != null) {
                callback.onError(-1, "需要上传的文件不存在！！");
            }
            return -1;
        }else if (file.length() <= 0){
            if (callback != null) {
                callback.onError(-1, "不支持上传空文件！！");
            }
            return -1;
        } else if (file.isDirectory()) {
            if (callback != null) {
                callback.onError(-1, "不支持上传文件夹！！");
            }
            return -1;
        }

        int ret = HttpReq.upload(url, filePath, progressTag, new HttpReq.IRequestCallBack() {
            @Override
            public void onEvent(int eventId, int what, String strval, String data) {
                dealRESFul(url, what, strval, data, callback);
            }

            @Override
            public void onProgress(int eventId, double uploadPerInSize, double dataLen, String requestId) {

            }

            @Override
            public void onRecvDate(int eventId, byte[] data, int len, String requestId) {

            }
        });

        // When HttpReq.upload returns -1, the callback gets BoxServer's REQUEST_ERROR code and
        // message at once, again without onCompleted, and -1 is passed back.
        if(ret == -1){
            if (callback != null) {
                callback.onError(BoxServer.BoxError.REQUEST_ERROR.getErrorCode(),
                        BoxServer.BoxError.REQUEST_ERROR.getErrorMsg());
            }
        }

        return ret;
    }

    private static void processSuccess(final String result, final XmCallback<String> callback) {
        // preNext may replace the result before onNext sees it; onCompleted runs even if either of
        // them throws.
        onNext_(callback, preNext_(callback, result));
        onCompleted_(callback);
    }

    private static <E> void onError_(XmCallback<E> callback, int code, String msg, String description) {
        if (callback != null) {
            try {
                // Logs description, message and code, e.g. timeout, Failed and 28 give "timeout
                // Failed(28)".
                String logStr = String.format(Locale.getDefault(), "%s %s(%d)",
                        XHStringUtil.null2Length0(description),
                        XHStringUtil.null2Length0(msg),
                        code);
                XHLog.e(TAG, logStr);

                // The callback receives the description argument, which callers fill with strval,
                // not the msg used in the log.
                callback.onError(code, description);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static <E> E preNext_(XmCallback<E> callback, E response) {
        if (callback != null) {
            try {
                // If preNext throws, the response is returned unchanged; a null callback also gets
                // it back unchanged.
                return callback.preNext(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    private static <E> void onNext_(XmCallback<E> callback, E response) {
        if (callback != null) {
            try {
                callback.onNext(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static <E> void onCompleted_(XmCallback<E> callback) {
        if (callback != null) {
            try {
                callback.onCompleted();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
