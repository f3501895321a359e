/*
 * Launches the app the way the platform does, through StandIns.splashIntent, against a server
 * shared by both tests. When signed in, the start loads the shelf and the teacher's four classes,
 * turns on the micro service and the file box, and lands on the home screen, whose bottom bar then
 * switches the pager. When signed out, a dialog tells the user to sign in from the platform, and
 * its positive button closes the app without asking for classes.
 */
package com.velrotro.oetteacher.activity.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.widget.NoScrollViewpager;
import com.velrotro.widget.bottom.BottomBar;
import com.zalnerex.service.box.BoxServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start from the platform: signed in it reaches the home screen, signed out it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Test
    public void startsFromThePlatformToTheHomeTabs() {
        // Seeding happens inside each test because the two tests need opposite sign-in states.
        StandIns.setUp(true);
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 30000);
        assertNotNull(home);
        // One shelf request and one class request are expected, and the class list kept in
        // AppContext holds 4 entries.
        assertEquals(1, StandIns.server().calls("/exam/get-book-shelf"));
        assertEquals(1, StandIns.server().calls("/api/teacher/getSelfClass"));
        assertEquals(4, AppContext.appContext().getStudentClassList().size());
        assertTrue(AppContext.appContext().isUseMicroService());
        // the start switched the file box on: discovery gave its address and its check file answered
        assertTrue(Device.runUntil(() -> BoxServer.getV1().isBoxEnable(), 10000));

        BottomBar bar = (BottomBar) home.findViewById(R.id.bar);
        NoScrollViewpager pager = (NoScrollViewpager) home.findViewById(R.id.pager);
        assertEquals(Arrays.asList("布置作业", "作业列表", "更多"), bar.getTitles());
        Device.runFor(1000); // taps closer than a second apart count as one (DoubleClick)
        // Tab 2 moves the pager to page 2, which shows the teacher's name and school.
        bar.getTab(2).performClick();
        Device.runFor(200);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(Device.visibleTexts(home.getWindow().getDecorView()).containsAll(Arrays.asList("李明", "阳光实验学校")));
        // The second wait again keeps the next tap a second away from the previous one.
        Device.runFor(1000);
        bar.getTab(1).performClick();
        Device.runFor(200);
        assertEquals(1, pager.getCurrentItem());
        // The bar's own current index follows the tap, as the pager's does.
        assertEquals(1, bar.getCurrent());
    }

    @Test
    public void notSignedInClosesFromTheDialog() {
        StandIns.setUp(false);
        Activity splash = Device.launch(StandIns.splashIntent());
        assertTrue(Device.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(dialog.getWindow().getDecorView()).contains("请从智通云平台登录"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null current activity means none is left open. The splash is destroyed, and the class
        // list was never requested.
        assertTrue(Device.runUntil(() -> Device.current() == null, 2000));
        assertTrue(splash.isDestroyed());
        assertEquals(0, StandIns.server().calls("/api/teacher/getSelfClass"));
    }
}
