/*
 * Starts a JDK HttpServer on a free loopback port before each test and stops it after. Its handler
 * records one line per request in seen. It answers /api/item with 200 and an httpResponse of
 * [1,2], and any other path with 404 and an error body. Tests send XmReq objects through
 * XmReqHelper.requestRestful and wait for onCompleted, then check the unwrapped value, the error
 * code and the recorded lines.
 */
package com.zalnerex.service;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** REST requests: each method with its headers and body, the reply unwrapped, and the error path. */
@RunWith(RobolectricTestRunner.class)
public class XmReqHelperTest {

    /** What the server saw, one line a request: method, path?query, headers, body. */
    private final List<String> seen = new ArrayList<>();
    private HttpServer http;
    private String url;

    /**
     * Keeps the last onNext value and the onError code and message. completed is volatile because
     * the test thread polls it.
     */
    static class Result extends XmCallback<String> {
        String next;
        int code;
        String msg;
        volatile boolean completed;

        @Override
        public void onNext(String s) {
            next = s;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onCompleted() {
            completed = true;
        }
    }

    @Before
    public void startRecorder() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            // seen is locked because the server's handler thread adds to it while the test thread
            // reads it.
            synchronized (seen) {
                // Content-Type and User-Agent are recorded only as true or false by their prefix,
                // so each line does not depend on the charset or the app version.
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type").startsWith("application/json")
                        + " " + ex.getRequestHeaders().getFirst("Accept") + " " + ex.getRequestHeaders().getFirst("ZalneRex-Token")
                        + " " + ex.getRequestHeaders().getFirst("User-Agent").startsWith("com.velrotro.oetteacher/")
                        + " " + body.toString("UTF-8"));
            }
            // Only the exact path /api/item counts as found. getPath leaves out the query string,
            // so the GET with parameters still matches.
            boolean found = ex.getRequestURI().getPath().equals("/api/item");
            // A found reply wraps the value as a string inside httpResponse, and the callback is
            // expected to receive it unwrapped as [1,2].
            byte[] reply = (found ? "{\"httpResponse\":\"[1,2]\"}" : "{\"code\":404,\"msg\":\"没有此项\"}").getBytes(StandardCharsets.UTF_8);
            // The length is the reply's UTF-8 byte count, which differs from its character count
            // because the error message is not ASCII.
            ex.sendResponseHeaders(found ? 200 : 404, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopRecorder() {
        http.stop(0);
    }

    private static Result send(XmReq req) {
        Result result = new Result();
        XmReqHelper.requestRestful(req, result);
        // onCompleted marks the end for both success and error, so it is the one flag waited on.
        assertTrue(Device.runUntil(() -> result.completed, 10000));
        return result;
    }

    @Test
    public void sendsEachMethodWithItsHeadersAndBody() {
        // LinkedHashMap keeps insertion order, so the query string has schoolId first and then
        // name.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("schoolId", "1001");
        // The space in this value is expected to be encoded as + in the URL.
        query.put("name", "a b");
        XmReq.Builder[] requests = {
                new XmReq.Builder().url(url + "/api/item", query).get(),
                new XmReq.Builder().url(url + "/api/item").post(XmReqBody.create("{\"a\":1}")),
                new XmReq.Builder().url(url + "/api/item").put(XmReqBody.create("{\"a\":2}")),
                new XmReq.Builder().url(url + "/api/item").patch(XmReqBody.create("{\"a\":3}")),
                new XmReq.Builder().url(url + "/api/item").delete(XmReqBody.create("{\"a\":4}")),
        };
        for (XmReq.Builder builder : requests) {
            // Each builder gets the same token header before build, so every recorded line carries
            // t1.
            assertEquals("[1,2]", send(builder.header("ZalneRex-Token", "t1").build()).next);
        }
        String headers = " true */* t1 true ";
        assertEquals(Arrays.asList(
                "GET /api/item?schoolId=1001&name=a+b" + headers,
                "POST /api/item" + headers + "{\"a\":1}",
                "PUT /api/item" + headers + "{\"a\":2}",
                "PATCH /api/item" + headers + "{\"a\":3}",
                "DELETE /api/item" + headers + "{\"a\":4}"), seen);
    }

    @Test
    public void reportsHttpErrorsAndMissingUrls() {
        // An empty JSONObject as the header sets no token, so the recorded token is null.
        Result missing = send(new XmReq.Builder().url(url + "/api/none").header(new JSONObject()).get().build());
        assertNull(missing.next);
        // The 404 reply is expected to reach onError as 107000404, with no call to onNext.
        assertEquals(107000404, missing.code);
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /api/none true */* null true"));

        Result noUrl = new Result();
        // A null URL must make requestRestful return -1 and call onError with -1, and still end in
        // onCompleted.
        assertEquals(-1, XmReqHelper.requestRestful(new XmReq.Builder().url(null).build(), noUrl));
        assertEquals(-1, noUrl.code);
        assertTrue(noUrl.completed);
    }
}
