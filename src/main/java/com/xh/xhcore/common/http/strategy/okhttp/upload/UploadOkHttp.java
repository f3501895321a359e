/*
 * Uploads one or more local files in a single multipart POST and reports progress, completion and
 * errors to an IRequestCallBack. upload checks the url and every file, builds the form and wraps
 * it in ProgressRequestBody so bytes are counted while OkHttp writes them. It then enqueues the
 * call on the shared upload/download client. The task id is stored with the call in XHRequestUtil
 * until a response or a failure that is not a cancellation removes it. All callbacks run on
 * OkHttp's threads.
 */
package com.xh.xhcore.common.http.strategy.okhttp.upload;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.http.XHHttpUtil;
import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.okhttp.OkHttpClientManager;
import com.xh.xhcore.common.http.strategy.okhttp.ProgressRequestBody;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传：一个 multipart/form-data 的 POST，每个文件一个字段 file（带文件名）。
 * 成功时 onEvent 的 data 为 {"httpResponse": "响应正文"}，http 错误时为响应正文。
 */
public class UploadOkHttp extends BaseRequest<UploadOkHttp> {

    /**
     * Minimum gap between progress reports; the report at current == total is always sent.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;
    /**
     * Every file is sent with this generic binary type, whatever its extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private String[] localPaths;
    private int timeOut;

    public UploadOkHttp setLocalPaths(String... localPaths) {
        this.localPaths = localPaths;
        return this;
    }

    /**
     * 整个请求的超时（秒），0 为不限。
     */
    public UploadOkHttp setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * 开始上传，返回任务 id；地址无效或文件不存在时返回 -1。
     * 进度 onProgress(id, 总大小, 已上传, 速度 json)。
     */
    public int upload(final HttpReq.IRequestCallBack callBack) {
        // Returns -1 before any id is taken, so a rejected upload consumes no task id.
        if (url == null || HttpUrl.parse(url) == null || localPaths == null || localPaths.length == 0) {
            return -1;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : localPaths) {
            File file = path == null ? null : new File(path);
            // A missing path or a directory rejects the whole upload with -1, and nothing is sent.
            if (file == null || !file.isFile()) {
                return -1;
            }
            // Every part uses the same field name file, with the local file name as filename.
            multipart.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        final int id = XHRequestUtil.nextTaskId();
        RequestBody body = new ProgressRequestBody(multipart.build(), new ProgressRequestBody.ProgressRequestListener() {
            // Starts at 0, so the first written chunk is always reported.
            long lastReport;

            @Override
            public void uploadProgress(long current, long total, long speed) {
                long now = System.currentTimeMillis();
                if (current == total || now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    // The argument order is total then current, the reverse of DownloadOkHttp,
                    // e.g. 4096 of 10240 bytes gives onProgress(id, 10240, 4096, ...).
                    callBack.onProgress(id, total, current, speedJson(speed));
                }
            }
        });
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            builder.header(header.getKey(), String.valueOf(header.getValue()));
        }
        OkHttpClient client = OkHttpClientManager.getInstance().getDefaultUploadDownloadClient();
        if (timeOut > 0) {
            // newBuilder shares the pool and dispatcher with the default client; only the
            // whole-call timeout changes.
            client = client.newBuilder().callTimeout(timeOut, TimeUnit.SECONDS).build();
        }
        Call call = client.newCall(builder.build());
        XHRequestUtil.putCall(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled upload sends no event, and the id is not removed here.
                if (call.isCanceled()) {
                    return;
                }
                XHRequestUtil.removeCall(id);
                int code = XHErrorCodeUtil.getErrorCode(e);
                callBack.onEvent(id, code, XHErrorCodeUtil.getErrorMsgInfo(code, String.valueOf(e)), "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read before the status is checked, so both branches can pass the
                    // server's text on.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read failure is reported like a network failure, and this method then
                    // returns without a second event.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                XHRequestUtil.removeCall(id);
                if (response.isSuccessful()) {
                    JSONObject data = new JSONObject();
                    try {
                        // The response text is stored as a JSON string value, e.g. body {"a":1}
                        // gives {"httpResponse":"{\"a\":1}"}.
                        data.put("httpResponse", text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.onEvent(id, CommonUtils.baseCode, "上传成功", data.toString());
                } else {
                    // A 500, for example, gives baseCode + 500, "Internal Server Error" and the
                    // raw body as data.
                    callBack.onEvent(id, CommonUtils.baseCode + response.code(),
                            HttpConst.getDescription(response.code()), text);
                }
            }
        });
        return id;
    }

    /**
     * Builds {"speed":"..."} for progress callbacks, in the same format as DownloadOkHttp.
     */
    private static String speedJson(long bytesPerSecond) {
        JSONObject object = new JSONObject();
        try {
            object.put("speed", XHHttpUtil.toByteUnit(bytesPerSecond));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
