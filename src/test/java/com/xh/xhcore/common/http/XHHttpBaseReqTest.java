/*
 * Calls XHMicroServer discovery with two URLs: the first points at a closed loopback port and the
 * second is the stub server's discovery URL. The addresses for SA101005 must still be returned.
 * With micro-services switched on, XHHttpBaseReq.getUrl must build URLs from those addresses, and
 * a KZ request must return the class list. A second test checks that a refused login and an
 * unreachable host both end in failed with their codes. Answer captures one callback, which the
 * tests poll for up to 10 seconds.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** KZ requests and micro-service discovery against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XHHttpBaseReqTest {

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
    public void discoveryFillsTheAddressesTheRequestsUse() throws Exception {
        XhBaseApplication app = (XhBaseApplication) RuntimeEnvironment.getApplication();
        // filled as SplashPresenter fills it; the first micro-service URL does not answer
        XHMicroServiceReqBean bean = new XHMicroServiceReqBean();
        bean.setiSchoolId(1001);
        bean.setiVersion(1);
        // The closed port comes first, so discovery must move on to the second URL after the first
        // connection fails.
        bean.setMicroServiceUrls(new String[]{"http://127.0.0.1:" + closedPort() + "/micro/service/list",
                server.discoveryUrl()});
        // The service types are every key of the app's URL root map joined with commas.
        bean.setsServiceType(TextUtils.join(",", app.getUrlRootMap().keySet()));
        Answer<Map<String, List<String>>> found = new Answer<>();
        XHMicroServer.getInstance().getMicroServiceIPList(bean, found);
        assertTrue(found.await());
        // The list for SA101005 must hold one address, the stub server's /speak_train root.
        assertEquals(Collections.singletonList(server.url() + "/speak_train"), found.data.get("SA101005"));

        // With micro-services on, getUrl must join the discovered address and the path.
        app.setUseMicroService(true);
        String path = "/api/teacher/getSelfClass";
        assertEquals(server.url() + "/speak_train" + path, XHHttpBaseReq.getUrl("SA101005", path));
        Answer<String> classes = new Answer<>();
        XHHttpBaseReq.requestWithKZ("SA101005", path,
                "{\"M\":\"31001\",\"S\":\"" + server.teacherToken() + "\"}", classes);
        assertTrue(classes.await());
        assertEquals(0, (int) classes.code);
        // The data arrives URL-encoded, so it is decoded as UTF-8 before the class name is looked
        // for.
        assertTrue(URLDecoder.decode(classes.data, "UTF-8").contains("八年级1班"));
    }

    @Test
    public void failuresReachFailedWithTheirCodes() throws Exception {
        Answer<String> refused = new Answer<>();
        // This login is expected to be refused with code 1003 and its message, both of which must
        // reach failed.
        XHHttpBaseReq.requestWithKZ("SB103001", "/main/login",
                "{\"sLogonName\":\"liming\",\"sLogonPwd\":\"0\"}", refused);
        Answer<String> unreachable = new Answer<>();
        // The service id is null and the path is a full URL on a closed port, so the failure is
        // expected as CODE_HOST_UNREACHABLE.
        XHHttpBaseReq.requestWithKZ(null, "http://127.0.0.1:" + closedPort() + "/speak_train/api/teacher/getSelfClass",
                "{}", unreachable);
        // Both requests are in flight together, and each Answer is awaited on its own.
        assertTrue(refused.await() && unreachable.await());
        assertEquals(1003, (int) refused.code);
        assertEquals("密码错误", refused.msg);
        assertEquals(XHErrorCodeUtil.CODE_HOST_UNREACHABLE, (int) unreachable.code);
    }

    /** A loopback port nothing listens on. */
    private static int closedPort() throws IOException {
        // Port 0 lets the system choose a free port. Closing the socket straight away leaves that
        // port with no listener, though another process could take it in between.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /** The one answer of a call: code 0 and the data, or the failure's code and message. */
    private static class Answer<T> implements XHRequestCallBack.HttpCallBack<T> {
        /**
         * null code means no answer yet. success sets 0 and failed sets its own code, so await can
         * wait on code alone.
         */
        volatile Integer code;
        volatile T data;
        volatile String msg;

        @Override
        public void success(T t) {
            data = t;
            code = 0;
        }

        @Override
        public void failed(int code, String msg) {
            this.msg = msg;
            this.code = code;
        }

        boolean await() {
            return Device.runUntil(() -> code != null, 10000);
        }
    }
}
