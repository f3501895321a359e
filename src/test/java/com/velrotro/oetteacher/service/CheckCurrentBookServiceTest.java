/*
 * Signs a teacher in through LoginActivity and checks that the sign-in starts
 * CheckCurrentBookService for the book used last time. The test then runs that service by hand on
 * the intent it was started with. Robolectric records started services without running them, so
 * the intent is pulled from the shadow application and handed to onHandleIntent. The service's log
 * line and the server's call count for /exam/get-single-book then show that it asked about book
 * 201.
 */
package com.velrotro.oetteacher.service;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.other.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** After sign-in the book in use is checked with the server. */
@RunWith(RobolectricTestRunner.class)
public class CheckCurrentBookServiceTest {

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
    }

    /**
     * Scans the service's log tag for a line starting with check: that names book 201 by both id
     * and name. It returns false until such a line exists.
     */
    private static boolean checked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CheckCurrentBookService")) {
            if (item.msg.startsWith("check:") && item.msg.contains("iQBankId=201")
                    && item.msg.contains("sBookName='中考英语听说专项训练'")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void afterSignInTheBookInUseIsAskedFor() {
        // the same teacher used book 201 last time
        AppConfig.put("user_id", 31001);
        AppConfig.put("used_book_id", 201);
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = (LoginActivity) Device.launch(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_account)).setText("liming");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        // Presses the login button after the account and password fields are filled.
        Books.tap(login.findViewById(R.id.btn_login));
        final Intent[] check = new Intent[1];
        assertTrue(Device.runUntil(() -> {
            // Drains every recorded service start, keeping the last one aimed at
            // CheckCurrentBookService and skipping any other service.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(CheckCurrentBookService.class.getName())) {
                    check[0] = started;
                }
            }
            return check[0] != null;
        }, 10000));

        // Counted before the service runs, so its request must add exactly one.
        int asked = StandIns.server().calls("/exam/get-single-book");
        // Robolectric builds the service and runs onCreate through create(), then the captured
        // intent is handled directly on this thread.
        Robolectric.buildIntentService(CheckCurrentBookService.class, check[0]).create().get().onHandleIntent(check[0]);
        assertTrue(Device.runUntil(CheckCurrentBookServiceTest::checked, 5000));
        assertEquals(asked + 1, StandIns.server().calls("/exam/get-single-book"));
    }
}
