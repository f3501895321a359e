package com.zalnerex.service.box;

import android.support.annotation.Nullable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The file box: download URLs for stored files (V1 list and V2 forms), fall-backs, V2 upload. */
@RunWith(RobolectricTestRunner.class)
public class BoxServerTest {

    /** What a box callback got: the data, and the error code (0 for onNext). */
    static class Result<T> implements BoxServer.Callback<T> {
        /**
         * Each callback sets done last, so once await sees it true, the code and data written
         * before it are visible too.
         */
        volatile boolean done;
        /**
         * Stays 0 when onNext answers, because each Result is new and onNext never sets it.
         */
        int code;
        T data;

        @Override
        public void onError(int code, String msg, @Nullable T data) {
            this.code = code;
            this.data = data;
            done = true;
        }

        @Override
        public void onNext(T data) {
            this.data = data;
            done = true;
        }

        Result<T> await() {
            // Runs the main looper and the system's turns until a callback lands, and fails the
            // test after 10 seconds.
            assertTrue("no answer from the box", Device.runUntil(() -> done, 10000));
            return this;
        }
    }

    private String cover;

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Before
    public void setUp() {
        StandIns.setUp(true);
        // The server accepts only this token, so the box's session check passes;
        // fallsBackToTheOriginalUrl later swaps it for another value to get a refusal.
        StandIns.server().setTeacherToken(StandIns.settings().get("user.token"));
        cover = StandIns.server().url() + "/files/covers/101.png";
    }

    private static Result<String> downloadUrl(BoxServer box, String url) {
        BoxServer.DownReq req = new BoxServer.DownReq();
        req.setUrl(url);
        req.setType(BoxServer.FileType.OTHER);
        Result<String> result = new Result<>();
        box.requestDownloadUrl(req, result);
        return result.await();
    }

    /**
     * The check answers "xh" in data and turns isBoxEnable on. Before it, V1 answers BOX_DISABLE
     * without asking the server.
     */
    private static void enableBox() {
        Result<String> check = new Result<>();
        BoxServer.getV1().checkBoxEnable(check);
        assertEquals("xh", check.await().data);
        assertTrue(BoxServer.getV1().isBoxEnable());
    }

    @Test
    public void turnsStoredUrlIntoBoxUrl() {
        enableBox();
        // The box URL is the stored one with "/box" put in front of the path, for example
        // .../files/covers/101.png becomes .../box/files/covers/101.png.
        String boxUrl = StandIns.server().url() + "/box/files/covers/101.png";
        assertEquals(boxUrl, downloadUrl(BoxServer.getV1(), cover).data);
        // A new BoxServerV2 also gives the box URL, so the enabled state set through V1 holds for
        // it too.
        assertEquals(boxUrl, downloadUrl(new BoxServerV2(), cover).data);
    }

    @Test
    public void fallsBackToTheOriginalUrl() {
        // not checked yet: disabled, no request
        assertFalse(BoxServer.getV1().isBoxEnable());
        Result<String> disabled = downloadUrl(BoxServer.getV1(), cover);
        assertEquals(BoxServer.BoxError.BOX_DISABLE.getErrorCode(), disabled.code);
        assertEquals(cover, disabled.data);

        enableBox();
        String missing = StandIns.server().url() + "/files/covers/999.png";
        // For a file the box does not hold, V1 answers BOX_RESPONSE_NULL and V2 answers
        // BOX_DISABLE. Both give back the URL that was asked for, and the box stays enabled.
        Result<String> v1 = downloadUrl(BoxServer.getV1(), missing);
        assertEquals(BoxServer.BoxError.BOX_RESPONSE_NULL.getErrorCode(), v1.code);
        assertEquals(missing, v1.data);
        Result<String> v2 = downloadUrl(new BoxServerV2(), missing);
        assertEquals(BoxServer.BoxError.BOX_DISABLE.getErrorCode(), v2.code);
        assertEquals(missing, v2.data);
        assertTrue(BoxServer.getV1().isBoxEnable());

        // the session the box checks is gone: HTTP 401
        StandIns.server().setTeacherToken("expired");
        // With the server no longer accepting the token, the error code is this fixed number and
        // the data is still the cover URL.
        Result<String> refused = downloadUrl(BoxServer.getV1(), cover);
        assertEquals(107000401, refused.code);
        assertEquals(cover, refused.data);
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsId() throws Exception {
        enableBox();
        byte[] bytes = "recording".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Result<BoxServer.UploadRep> upload = new Result<>();
        // An empty UploadReq is enough here; the file's path is passed apart from it.
        new BoxServerV2().uploadToBox(new BoxServer.UploadReq(), file.getPath(), upload);
        upload.await();
        assertEquals(0, upload.code);
        String id = upload.data.getFileId();
        // The id is a path that ends in the file's name.
        assertTrue(id, id.endsWith("/answer.mp3"));

        // The file id itself is passed as the URL to download, and the box URL it gives serves the
        // same bytes.
        String boxUrl = downloadUrl(new BoxServerV2(), id).data;
        assertArrayEquals(bytes, read(boxUrl));
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
