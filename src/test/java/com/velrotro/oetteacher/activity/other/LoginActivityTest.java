/*
 * Signs in on the login screen against a local server that is started once for the whole class.
 * Before each test, setUp seeds signed-in state, stores the teacher's id from StandIns.settings,
 * and launches the login activity. signIn fills both fields, waits a second and clicks the login
 * button. One test follows a good sign-in to the home screen and checks the requests made and the
 * session values stored. The other checks the empty-field toasts and a rejected password.
 */
package com.velrotro.oetteacher.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Sign-in with account and password on the screen the platform may open. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * This is the login activity launched by setUp, which the failure test expects to still be
     * current.
     */
    private Activity login;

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
        // StandIns.setUp(true) runs first, so the user id written next overrides whatever the seed
        // stored.
        StandIns.setUp(true);
        // an earlier start from the platform kept the teacher's id (AppContext.checkParams compares it)
        AppConfig.put(AppConfig.KEY_USER_ID, Integer.parseInt(StandIns.settings().get("user.id")));
        login = Device.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Types into the fields and taps 登录 (a second after the last tap: DoubleClick drops quicker ones). */
    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        Device.runFor(1000);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signsInToTheHomeScreen() {
        StubServer server = StandIns.server();
        // The server lives across both tests, so login calls are compared relative to this count.
        int logins = server.calls("/main/login");
        signIn("liming", "123456");
        assertNotNull(Device.waitFor(HomeActivity.class, 20000));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(logins + 1, server.calls("/main/login"));
        assertEquals(1, server.calls("/main/get-user-info"));
        assertEquals(1, server.calls("/api/teacher/getSelfClass"));
        // The session id saved locally must equal the token the server issued. The portrait is
        // stored as a full address under the server's own URL.
        assertEquals(server.teacherToken(), AppConfig.get(AppConfig.KEY_SESSION_ID, ""));
        assertEquals(server.url() + "/files/portrait/31001.png", AppConfig.get("sPortrait", ""));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        int logins = StandIns.server().calls("/main/login");
        signIn("", "");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        signIn("liming", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither empty case reaches the server, because the login count is still unchanged.
        assertEquals(logins, StandIns.server().calls("/main/login"));

        signIn("liming", "654321");
        // The wrong password does reach the server, adding one login call, and the screen stays
        // current.
        assertTrue(Device.runUntil(() -> ShadowToast.showedToast("登录失败"), 10000));
        assertEquals(logins + 1, StandIns.server().calls("/main/login"));
        assertSame(login, Device.current());
    }
}
