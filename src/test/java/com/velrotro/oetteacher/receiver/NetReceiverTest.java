package com.velrotro.oetteacher.receiver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.activity.more.AboutActivity;
import com.velrotro.oetteacher.activity.more.FeedBackActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system's and the platform's broadcasts, as the manifest delivers them to NetReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    /**
     * The Robolectric application, taken again in setUp before each test.
     */
    private Application app;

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
        app = RuntimeEnvironment.getApplication();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Delivery is queued on the main looper. Without idling it, the receiver would not yet
        // have run when the asserts read AppContext.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Wi-Fi takes the wanted state while mobile is always set down, so Wi-Fi alone decides
        // whether a network is connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, connected, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void connectivityChangesKeepTheNetworkState() {
        setWifi(false);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(AppContext.appContext().isNetState());

        // a request now refuses at once with the app's dialog, nothing is sent
        int calls = StandIns.server().calls("/main/feedback-list");
        Device.launch(new Intent(app, FeedBackActivity.class));
        // The latest dialog Robolectric recorded, expected to be the one shown for the refused
        // request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(Device.visibleTexts(dialog.getWindow().getDecorView()).contains("网络请求失败，是否去检查网络连接。"));
        assertEquals(calls, StandIns.server().calls("/main/feedback-list"));

        setWifi(true);
        // Wi-Fi back on plus another connectivity broadcast sets the flag back to true.
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(AppContext.appContext().isNetState());
    }

    @Test
    public void launcherExitAndSessionResetFinishTheApp() {
        // Each action gets a freshly launched AboutActivity, so one finish does not hide the
        // other, and the action string labels a failing assert.
        for (String action : new String[]{"com.xh.launcher.exit", "com.zalnerex.cpvd.session.reset.success"}) {
            Activity about = Device.launch(new Intent(app, AboutActivity.class));
            broadcast(action);
            assertTrue(action, about.isFinishing());
        }
    }
}
