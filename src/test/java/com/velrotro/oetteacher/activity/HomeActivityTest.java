/*
 * Starts one server for the whole class, launches the app from its splash intent into
 * HomeActivity, then changes the teacher token on the server so that the app's own token no longer
 * matches. The test taps tab 2 of the bottom bar and the my-class entry. It then checks that the
 * app ends with no current activity, destroys HomeActivity, shows the 301 toast and broadcasts the
 * session reset action with its package name.
 */
package com.velrotro.oetteacher.activity;

import android.content.Intent;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.more.MyClassActivity;
import com.velrotro.widget.bottom.BottomBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session lost while the app runs: the server answers 301 and the app reports it and closes. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Test
    public void sessionLostReportsToThePlatformAndFinishes() {
        StandIns.setUp(true);
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 30000);
        assertNotNull(home);
        // the teacher signed in elsewhere: the server's token changes
        StandIns.server().setTeacherToken("token-of-another-device");

        // Each runFor lets queued work settle, so the next tap finds the views that the previous
        // step brought up.
        Device.runFor(1000);
        ((BottomBar) home.findViewById(R.id.bar)).getTab(2).performClick();
        Device.runFor(1000);
        home.findViewById(R.id.layout_my_class).performClick();
        assertNotNull(Device.waitFor(MyClassActivity.class, 5000));

        assertTrue(Device.runUntil(() -> Device.current() == null, 10000));
        assertTrue(home.isDestroyed());
        assertTrue(ShadowToast.showedToast("301--账号已在其他平板上登陆，请注销后再进"));
        // If several reset broadcasts were sent, the last one is the one checked.
        Intent reset = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.zalnerex.cpvd.session.reset".equals(sent.getAction())) reset = sent;
        }
        assertNotNull(reset);
        assertEquals("com.velrotro.oetteacher", reset.getStringExtra("pkgName"));
    }
}
