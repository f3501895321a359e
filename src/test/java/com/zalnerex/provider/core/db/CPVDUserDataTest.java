/*
 * Reads the platform's signed-in user through CPVDUserData from the provider that
 * StandIns.setUp(true) returns. The first test reads the user from the cache row. It then deletes
 * that row and clears the kept user, so the next read must come from the user row, which has no
 * micro-service URL. The second test shows that a changed cache row is ignored until the update
 * broadcast is sent and the main looper runs, after which the session is the new token.
 */
package com.zalnerex.provider.core.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.platform.PlatformProvider;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The platform's signed-in user read through its provider, and the cache the platform clears. */
@RunWith(RobolectricTestRunner.class)
public class CPVDUserDataTest {

    private Application app;
    private PlatformProvider provider;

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
        // setUp returns the provider holding the cache and user rows, and it is kept so that tests
        // can change those rows.
        provider = StandIns.setUp(true);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsUserFromCacheRowElseFromUserRow() {
        assertTrue(CPVDCacheData.getCacheValue(app, "user").contains("\"userId\":31001"));
        CPVDUser cached = CPVDUserData.getUser(app);
        assertEquals(31001, cached.getUserId());
        assertEquals(StandIns.server().discoveryUrl(), cached.getMicroService());

        // only the user table: the row's columns, no micro-service URL
        provider.delete(CPVDConstants.URI_CACHE, "_key=?", new String[]{"user"});
        // Clears the user CPVDUserData kept from the first read, so the next read goes back to the
        // provider.
        CPVDUserData.clearCache();
        CPVDUser row = CPVDUserData.getUser(app);
        assertEquals(31001, row.getUserId());
        assertEquals(1001, row.getSchoolId());
        assertEquals(StandIns.settings().get("user.token"), CPVDUserData.getSession(app));
        assertNull(row.getMicroService());
    }

    @Test
    public void updateBroadcastDropsTheKeptUser() {
        assertEquals(StandIns.settings().get("user.token"), CPVDUserData.getSession(app));
        ContentValues cv = new ContentValues();
        cv.put("_value", StandIns.settings().userJson().replace(StandIns.settings().get("user.token"), "newtoken"));
        provider.update(CPVDConstants.URI_CACHE, cv, "_key=?", new String[]{"user"});
        // The kept user still answers with the old token after the row has changed.
        assertEquals(StandIns.settings().get("user.token"), CPVDUserData.getSession(app));

        app.sendBroadcast(new Intent("com.zalnerex.cpvd.update"));
        // Runs the main looper so the broadcast's receiver handles the update before the session
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("newtoken", CPVDUserData.getSession(app));
    }
}
