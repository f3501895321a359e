/*
 * Uploads two files from the cache folder with XHUploadProxy.createOkHttp(), then reads each back
 * over HTTP from the URL the success callback returns. The 14-byte file must land under the stub
 * server's /files/up/ path with the same bytes. The 16 MB file must land at an OSS object URL with
 * a 32-hex-digit name and an .mp4 suffix, and answer 200 with its full length. Uploaded records
 * the task id and result, and its await is true only when code ends as 0.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.okhttp.OkHttpClientManager;
import com.xh.xhcore.common.upload.XHTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Uploads: a small file to the file server, one of 16 MB through the OSS SDK. */
@RunWith(RobolectricTestRunner.class)
public class XHUploadProxyTest {

    /**
     * Both tests post to this same URL, and only the file size differs between them.
     */
    private static final String UPLOAD_URL = "http://fileserver.example/XHFileServer/file/upload/oet";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Test
    public void smallFileGoesToTheFileServer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.wav");
        byte[] bytes = "RIFF recording".getBytes(StandardCharsets.US_ASCII);
        Files.write(file.toPath(), bytes);
        Uploaded uploaded = new Uploaded();
        XHTask task = XHUploadProxy.createOkHttp().setUrl(UPLOAD_URL).setLocalPath(file.getPath())
                .setCallBack(uploaded).request();
        assertTrue(uploaded.await(10000));
        // The id passed to success must be the id of the task that request() returned.
        assertEquals(task.getXhTaskId(), uploaded.id);
        // The result doubles as the assertion message, so a failure shows the URL actually
        // returned.
        assertTrue(uploaded.result, uploaded.result.startsWith(server.url() + "/files/up/"));
        HttpURLConnection stored = (HttpURLConnection) new URL(uploaded.result).openConnection();
        try (InputStream in = stored.getInputStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void fileOfSixteenMegabytesGoesToOss() throws Exception {
        // 16 * 1024 * 1024 = 16,777,216 bytes, which is compared with the stored Content-Length
        // below.
        long size = 16L * 1024 * 1024;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        try {
            try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
                // setLength grows the file to the full size without the test writing any bytes.
                sparse.setLength(size);
            }
            Uploaded uploaded = new Uploaded();
            XHUploadProxy.createOkHttp().setUrl(UPLOAD_URL).setLocalPath(file.getPath()).setCallBack(uploaded).request();
            // 60 seconds here, against 10 for the small file, leaves room for the large upload.
            assertTrue(uploaded.await(60000));
            assertTrue(uploaded.result, uploaded.result.matches(
                    "http://xh-upload\\.oss-cn-hangzhou\\.aliyuncs\\.com/oet/[0-9a-f]{32}\\.mp4"));
            HttpURLConnection stored = (HttpURLConnection) new URL(uploaded.result).openConnection();
            assertEquals(200, stored.getResponseCode());
            assertEquals(size, stored.getContentLengthLong());
            stored.disconnect();
            // the SDK then sends a backup copy to the file server without waiting: let it read the file
            Device.runUntil(() -> OkHttpClientManager.getInstance().getDefaultUploadDownloadClient()
                    .dispatcher().runningCallsCount() == 0, 30000);
        } finally {
            // Removes the 16 MB file even if an assertion above fails.
            file.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Copies 8 KB at a time until read stops returning bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The end of an upload: the id and file id or URL, or the failure's code. */
    private static class Uploaded extends XHRequestCallBack.XHUploadCallBack {
        volatile int id;
        volatile String result;
        volatile Integer code;

        @Override
        public void success(int id, String result) {
            this.id = id;
            this.result = result;
            code = 0;
        }

        @Override
        public void failed(int code, String msg) {
            // On failure the message goes into result, so the assertion messages in the tests show
            // it.
            result = msg;
            this.code = code;
        }

        boolean await(long ms) {
            // True only when an answer came in time and that answer was success. A failure answer
            // returns false at once.
            return Device.runUntil(() -> code != null, ms) && code == 0;
        }
    }
}
