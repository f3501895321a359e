package com.velrotro.oetteacher.presenter;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.zalnerex.provider.constants.CPVDConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.platform.PlatformProvider;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** What the start rests on: where the platform user comes from, the last run's user, discovery failing. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {

    private static final int TEACHER = 31001;

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    /** The last run's user and class choice, then the start from the platform. */
    private static void startAfter(int lastUserId) {
        AppConfig.put(AppConfig.KEY_USER_ID, lastUserId);
        AppConfig.put("used_book_id", 102);
        AppConfig.put(AppConfig.CHECKED_CLASS_IDS, "C1004");
        AppConfig.put(AppConfig.CHECKED_CLASS_NAMES, "九年级听说班");
        AppConfig.put("user_new_login", false);
        Device.launch(StandIns.splashIntent());
        assertNotNull(Device.waitFor(HomeActivity.class, 30000));
        Device.runFor(500);
    }

    @Test
    public void userFromTheProviderAloneStartsOnTheRootUrlMapAndKeepsTheSameUsersSettings() {
        PlatformProvider provider = StandIns.setUp(true);
        // no cached user JSON: the provider's user row alone, which holds no micro-service address
        provider.delete(CPVDConstants.URI_CACHE, "_key=?", new String[]{"user"});
        int classCalls = StandIns.server().calls("/api/teacher/getSelfClass");
        startAfter(TEACHER);
        // discovery failed: the requests went to the root URL map's hosts (the proxy sends them to the stand-in)
        assertFalse(AppContext.appContext().isUseMicroService());
        assertEquals(classCalls + 1, StandIns.server().calls("/api/teacher/getSelfClass"));
        assertEquals("liming", AppConfig.get(AppConfig.KEY_USER_ACCOUNT, ""));
        assertEquals(102, (int) AppConfig.get("used_book_id", 0));
        assertEquals("C1004", AppConfig.get(AppConfig.CHECKED_CLASS_IDS, ""));
    }

    @Test
    public void aChangedUserClearsThePerUserSettings() {
        StandIns.setUp(true);
        startAfter(30999);
        assertEquals(TEACHER, (int) AppConfig.get(AppConfig.KEY_USER_ID, 0));
        assertEquals(0, (int) AppConfig.get("used_book_id", 0));
        // the task tab chose afresh all the classes with students (the administrative class is kept apart)
        assertEquals("C1002,C1004", AppConfig.get(AppConfig.CHECKED_CLASS_IDS, ""));
    }
}
