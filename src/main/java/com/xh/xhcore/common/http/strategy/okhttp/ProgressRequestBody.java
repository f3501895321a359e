/*
 * Reports upload progress by wrapping another request body. writeTo routes the wrapped body's
 * bytes through a counting sink. After each write the listener gets the bytes written so far, the
 * total length and the average speed since writing began.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装一个请求体，写出时报告已写字节数、总字节数和速度（字节/秒）。
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressRequestListener {
        void uploadProgress(long current, long total, long speed);
    }

    private final RequestBody requestBody;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is whatever the wrapped body reports, which in OkHttp is -1 when the length is
        // unknown.
        final long total = contentLength();
        final long startTime = System.currentTimeMillis();
        // The listener is called once per chunk that reaches the wrapped sink, not per byte.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after super.write succeeds, so a failing write does not advance
                // progress.
                written += byteCount;
                long elapsed = System.currentTimeMillis() - startTime;
                // Average bytes per second over the whole upload, e.g. 3,000,000 bytes after 1,500
                // ms gives 2,000,000; 0 within the first millisecond avoids dividing by zero.
                long speed = elapsed > 0 ? written * 1000 / elapsed : 0;
                listener.uploadProgress(written, total, speed);
            }
        });
        requestBody.writeTo(countingSink);
        // Needed so bytes still held in the buffer reach the real sink and are counted before
        // writeTo returns.
        countingSink.flush();
    }
}
