/*
 * Drives HttpEncapsulation against the stub server, which is started once per class, with
 * StandIns.setUp(true) run before each test. The session test sends a KZ request with an outdated
 * session and expects the answer 301. AppContext.sSessionId and the common params must then hold
 * the server's teacher token, and a repeat call must answer 0. The other tests send a plain
 * request, and an upload followed by a download of the returned file id. Answer keeps callback
 * values in volatile fields, which the tests poll through Device.runUntil for up to 10 seconds.
 */
package com.velrotro.utils;

import com.google.gson.JsonParser;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.xh.networkclient.common.CommonUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's network entry: KZ session handling, and request, download and upload of the client library. */
@RunWith(RobolectricTestRunner.class)
public class HttpEncapsulationTest {

    /**
     * Kept so that tests can read the stub server's URL and teacher token.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Before
    public void setUp() {
        StandIns.setUp(true);
    }

    @Test
    public void sessionCodeTakesTheTokenOfTheSignedInPlatformUser() {
        // the platform renewed the teacher's token; the app still sends the one it had
        AppConfig.put("user_id", 31001);
        // The static session and the common params get the same old value, so the test can check
        // that both are replaced.
        AppContext.sSessionId = "expired";
        AppContext app = AppContext.appContext();
        app.updateCommonParams("M", 31001).updateCommonParams("S", "expired");

        // The first call meets the outdated session. The second call reads the params again and so
        // sends the renewed ones.
        Answer lost = getSelfClass(app);
        assertEquals(301, (int) lost.what);
        assertEquals(server.teacherToken(), AppContext.sSessionId);
        assertEquals(server.teacherToken(), app.getCommonsParams().get("S").getAsString());
        assertEquals(0, (int) getSelfClass(app).what);
    }

    private static Answer getSelfClass(AppContext app) {
        Answer answer = new Answer();
        // The params are turned into a string at call time, so each call sends whatever the common
        // params hold at that moment.
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getSelfClass", app.getCommonsParams().toString(), 0, answer);
        // what stays null until mainThread runs, so a non-null value marks the answer.
        assertTrue(Device.runUntil(() -> answer.what != null, 10000));
        return answer;
    }

    @Test
    public void requestAnswersThroughTheTaskCallback() {
        Answer answer = new Answer();
        // The returned task id must equal the type later passed to onEvent, which ties the
        // callback to this request.
        int task = HttpEncapsulation.request(server.url() + "/box/check.xh", null, answer);
        assertTrue(answer.await());
        assertEquals(task, answer.type);
        assertEquals(CommonUtils.baseCode, (int) answer.code);
        assertEquals("xh", answer.extra);
    }

    @Test
    public void uploadedFileDownloadsAgain() throws Exception {
        File dir = AppContext.appContext().getCacheDir();
        // The bytes are kept so the downloaded copy can be compared with them byte for byte.
        byte[] bytes = "RIFF recording".getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(dir, "answer.wav").toPath(), bytes);
        Answer up = new Answer();
        HttpEncapsulation.upload("http://fileserver.example/XHFileServer/file/upload/oet", dir.getPath(), "answer.wav", up);
        assertTrue(up.await());
        assertEquals(CommonUtils.baseCode, (int) up.code);
        // The upload's extra is JSON, and its uploadFileDTO.fileId is used as the download URL.
        String url = JsonParser.parseString(up.extra).getAsJsonObject()
                .getAsJsonObject("uploadFileDTO").get("fileId").getAsString();

        Answer down = new Answer();
        // copy is the target folder. download writes answer.wav inside it, and that file is read
        // back below.
        File copy = new File(dir, "copy");
        HttpEncapsulation.download(url, copy.getPath(), "answer.wav", down);
        assertTrue(down.await());
        assertEquals(CommonUtils.baseCode, (int) down.code);
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy, "answer.wav").toPath()));
    }

    /** The answer of a call: mainThread for KZ requests, onEvent for the client library's tasks. */
    private static class Answer implements HttpEncapsulation.IRequestCallBack {
        /**
         * Integer rather than int lets null mean not answered. The fields are volatile because
         * callbacks and polling may run on different threads.
         */
        volatile Integer what;
        volatile Integer code;
        volatile int type;
        volatile String extra;

        @Override
        public void mainThread(int what, Object obj) {
            this.what = what;
        }

        @Override
        public void onEvent(int type, int code, String message, String extra) {
            this.type = type;
            this.extra = extra;
            this.code = code;
        }

        /**
         * Data and progress are ignored, since only the end of a task matters to these tests.
         */
        @Override
        public void onRecvDate(int type, byte[] data, int len, String extra) {
        }

        @Override
        public void onProgress(int finishSize, double totalSize, double speed, String extra) {
        }

        /**
         * Waits on code only, so it serves onEvent-based calls. KZ calls wait on what instead.
         */
        boolean await() {
            return Device.runUntil(() -> code != null, 10000);
        }
    }
}
