/*
 * Downloads one address or a list of addresses to local files and reports progress. download
 * validates the inputs, picks the shared upload/download client and starts a Job. Job fetches one
 * address at a time: onResponse saves the body through save and then calls next, so downloads of a
 * list run strictly in sequence. The task id is bound to the current Call through XHRequestUtil
 * while the job runs and is removed when it ends with success or an error. Results, errors and
 * progress all go to the caller's IRequestCallBack on OkHttp's threads.
 */
package com.xh.xhcore.common.http.strategy.okhttp.download;

import android.text.TextUtils;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.http.XHHttpUtil;
import com.xh.xhcore.common.http.strategy.BaseRequest;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.okhttp.OkHttpClientManager;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载：单个地址保存为 savePath；设置了 urls 时把每个地址依次保存到目录 savePath 下，
 * 文件名为地址最后一个 "/" 之后的部分。
 */
public class DownloadOkHttp extends BaseRequest<DownloadOkHttp> implements IDownload<DownloadOkHttp> {

    /**
     * Minimum gap between byte-level progress reports for a single file; the final report after
     * the loop is sent regardless.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private String savePath;
    private String[] urls;
    /**
     * Seconds; 0 or negative keeps the shared client's own timeouts.
     */
    private int timeOut;

    @Override
    public DownloadOkHttp setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * 多个地址一起下载到目录 savePath；null 时只下载 url。
     */
    public DownloadOkHttp setUrls(String[] urls) {
        this.urls = urls;
        return this;
    }

    /**
     * 整个请求的超时（秒），0 为不限。
     */
    public DownloadOkHttp setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * 开始下载，返回任务 id；地址或保存路径无效时返回 -1。
     * 进度 onProgress(id, 已下载, 总大小, 速度 json)：单个文件按字节，多个文件按完成的文件数。
     */
    public int download(HttpReq.IRequestCallBack callBack) {
        // url comes from BaseRequest; when urls is set, the single url is ignored.
        String[] all = urls != null ? urls : new String[]{url};
        // A set but empty urls array returns -1, as does a missing save path.
        if (TextUtils.isEmpty(savePath) || all.length == 0) {
            return -1;
        }
        for (String u : all) {
            // Every address is checked up front, so one bad entry rejects the whole batch before
            // any file is written.
            if (u == null || HttpUrl.parse(u) == null) {
                return -1;
            }
        }
        OkHttpClient client = OkHttpClientManager.getInstance().getDefaultUploadDownloadClient();
        if (timeOut > 0) {
            // newBuilder shares the connection pool and dispatcher with the default client, so
            // only the timeout differs.
            client = client.newBuilder().callTimeout(timeOut, TimeUnit.SECONDS).build();
        }
        int id = XHRequestUtil.nextTaskId();
        // multi follows whether urls was set, not its length, so a one-element urls array still
        // saves into the directory savePath.
        new Job(id, all, urls != null, client, callBack).next();
        return id;
    }

    /**
     * 地址的文件名：最后一个 "/" 之后的部分（含查询串）。
     */
    private static String fileNameOf(String url) {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    private static String speedJson(long bytesPerSecond) {
        JSONObject object = new JSONObject();
        try {
            object.put("speed", XHHttpUtil.toByteUnit(bytesPerSecond));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * One download task: it holds a copy of the settings taken at start, the index of the address
     * being fetched and the byte count across all files for the speed figure.
     */
    private class Job implements Callback {
        private final int id;
        private final String[] all;
        private final boolean multi;
        private final OkHttpClient client;
        private final HttpReq.IRequestCallBack callBack;
        private final Map<String, Object> requestHeaders;
        private final String target;
        private final long startTime = System.currentTimeMillis();
        private long totalBytes;
        private int index;

        Job(int id, String[] all, boolean multi, OkHttpClient client, HttpReq.IRequestCallBack callBack) {
            this.id = id;
            this.all = all;
            this.multi = multi;
            this.client = client;
            this.callBack = callBack;
            // Headers and savePath are copied when the job starts, so later changes to this
            // request object do not affect a running job.
            this.requestHeaders = new HashMap<>(headers);
            this.target = savePath;
        }

        private File currentFile() {
            return multi ? new File(target, fileNameOf(all[index])) : new File(target);
        }

        void next() {
            // Reached after the last file is saved; the success event carries the base code and an
            // empty data string.
            if (index >= all.length) {
                XHRequestUtil.removeCall(id);
                callBack.onEvent(id, CommonUtils.baseCode, "下载成功", "");
                return;
            }
            Request.Builder builder = new Request.Builder().url(all[index]);
            for (Map.Entry<String, Object> header : requestHeaders.entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
            Call call = client.newCall(builder.build());
            // Each file's call is stored under the same task id.
            XHRequestUtil.putCall(id, call);
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The file of the current address is deleted on any failure, including cancellation;
            // files already finished in a batch are kept.
            currentFile().delete();
            // A cancelled download ends without any event, and the id is not removed here.
            if (call.isCanceled()) {
                return;
            }
            XHRequestUtil.removeCall(id);
            int code = XHErrorCodeUtil.getErrorCode(e);
            callBack.onEvent(id, code, XHErrorCodeUtil.getErrorMsgInfo(code, String.valueOf(e)), "");
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // For an error status nothing is written and the batch stops; earlier files
                // remain.
                if (!response.isSuccessful()) {
                    XHRequestUtil.removeCall(id);
                    callBack.onEvent(id, CommonUtils.baseCode + response.code(),
                            HttpConst.getDescription(response.code()), "");
                    return;
                }
                save(response.body());
            } catch (IOException e) {
                // A read or write error is reported like a network failure and also deletes the
                // current file; the finally block still closes the response.
                onFailure(call, e);
                return;
            } finally {
                response.close();
            }
            // Advances only after a successful save; in batch mode progress counts finished files,
            // e.g. the second of three gives onProgress(id, 2, 3, ...).
            index++;
            if (multi) {
                callBack.onProgress(id, index, all.length, speedJson(speed()));
            }
            next();
        }

        private long speed() {
            long elapsed = System.currentTimeMillis() - startTime;
            // Averages over the whole job, including earlier files and the time spent waiting for
            // responses.
            return elapsed > 0 ? totalBytes * 1000 / elapsed : 0;
        }

        private void save(ResponseBody body) throws IOException {
            File file = currentFile();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // contentLength is -1 when the server sends no length, and that is reported as total
            // 0.
            long total = Math.max(body.contentLength(), 0);
            long current = 0;
            long lastReport = 0;
            InputStream is = body.byteStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    current += len;
                    totalBytes += len;
                    long now = System.currentTimeMillis();
                    // Single-file downloads report bytes at most every 200 ms, and lastReport
                    // starts at 0 so the first chunk is reported at once; batches report only per
                    // file, from onResponse.
                    if (!multi && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        callBack.onProgress(id, current, total, speedJson(speed()));
                    }
                }
            } finally {
                // Only the output stream is closed here; the input stream belongs to the response,
                // which onResponse closes.
                os.close();
            }
            if (!multi) {
                // A final report with the full count, so the last value is sent even when the loop
                // ended within 200 ms of the previous report.
                callBack.onProgress(id, current, total, speedJson(speed()));
            }
        }
    }
}
