/*
 * Exercises the my-classes screen under Robolectric against a local server that is started and
 * seeded before each test and stopped after it. The tests cover the seeded list of four classes,
 * how rows respond to a swipe, the offline fallback, and deleting and archiving a class. Each test
 * opens the screen through MoreTab, reads its texts or taps views inside a row, and then checks
 * both the list and the classes the server has stored. The helpers goOffline and drag stand in for
 * the connectivity broadcast and for a finger swipe.
 */
package com.velrotro.oetteacher.activity.more;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My classes: the list, its offline table, deleting and archiving a class. */
@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {

    /**
     * These are the expected screen texts in order: a header, then each class name followed by its
     * head count, then the create entry. The four classes give the list four rows, which is why
     * the delete and archive tests expect 3 afterwards.
     */
    private static final List<String> SEED_ROWS = Arrays.asList("我的班级", "(行政班)八年级1班", "5人",
            "英语提高班", "3人", "口语兴趣组", "0人", "九年级听说班", "3人", "创建班级");

    @Before
    public void setUp() {
        // The server is started before StandIns.setUp(true), and a fresh server for each test
        // keeps call counts and stored classes from carrying over between tests.
        StandIns.startServer();
        StandIns.setUp(true);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void listsMyClassesWithAdministrativeMarkedAndFixed() {
        MyClassActivity screen = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        assertEquals(SEED_ROWS, MoreTab.texts(screen));
        ListView list = (ListView) screen.findViewById(R.id.listView);
        View admin = MoreTab.row(list, "(行政班)八年级1班").findViewById(R.id.parent);
        View other = MoreTab.row(list, "英语提高班").findViewById(R.id.parent);
        // Both rows get the same right-to-left swipe, so any difference in scroll offset comes
        // only from the kind of class.
        drag(admin);
        drag(other);
        // Waiting 500 ms lets any slide animation finish before the offsets are read. The
        // administrative row must still sit at 0.
        Device.runFor(500);
        assertEquals(0, admin.getScrollX());
        assertTrue("a teaching class slides open", other.getScrollX() > 0);
    }

    @Test
    public void offlineFallsBackToTheLocalTable() {
        MyClassActivity online = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        // The screen is left and opened again after the network drops, so that its list is loaded
        // a second time while offline.
        MoreTab.tap(online.findViewById(R.id.toolbar_back));
        Device.runUntil(() -> !(Device.current() instanceof MyClassActivity), 5000);
        goOffline();
        // The request count is taken once the device is offline, so an unchanged count after
        // reopening shows the list came from the local table and not from the server.
        int asked = StandIns.server().calls("/api/teacher/getSelfClass");

        // This time the screen is reached by tapping the entry on the activity now current, not by
        // MoreTab.open with a class.
        MyClassActivity offline = MoreTab.open(Device.current().findViewById(R.id.layout_my_class), MyClassActivity.class);
        assertEquals(SEED_ROWS, MoreTab.texts(offline));
        assertEquals(asked, StandIns.server().calls("/api/teacher/getSelfClass"));
        // Besides the cached rows, the offline load shows a dialog offering to check the network
        // connection.
        assertTrue(Device.visibleTexts(MoreTab.dialog().getWindow().getDecorView()).contains("网络请求失败，是否去检查网络连接。"));
    }

    @Test
    public void deleteIsRefusedWhileStudentsAreInTheClassThenConfirmed() {
        MyClassActivity screen = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The English class holds 3 students, so deleting it is refused with a toast and its id
        // C1002 stays on the server.
        MoreTab.tap(MoreTab.row(list, "英语提高班").findViewById(R.id.tv_delete));
        assertEquals("必须清空班级里的学生，才可以删除班级。", ShadowToast.getTextOfLatestToast());
        assertNotNull(StandIns.server().findClass("C1002"));

        // The speaking group has 0 students, so delete brings up a confirm dialog. tapUntil keeps
        // tapping OK until the row has left the list.
        MoreTab.tap(MoreTab.row(list, "口语兴趣组").findViewById(R.id.tv_delete));
        MoreTab.tapUntil(MoreTab.dialog().findViewById(R.id.dialog_button_ok),
                () -> MoreTab.row(list, "口语兴趣组") == null);
        assertNull(StandIns.server().findClass("C1003"));
        assertEquals(3, list.getCount());
    }

    @Test
    public void archiveAfterConfirmReloadsWithoutTheClass() {
        MyClassActivity screen = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // tv_pigeonhole is the archive action. Like delete, it needs the dialog's OK before the
        // class C1004 is removed.
        MoreTab.tap(MoreTab.row(list, "九年级听说班").findViewById(R.id.tv_pigeonhole));
        MoreTab.tapUntil(MoreTab.dialog().findViewById(R.id.dialog_button_ok),
                () -> MoreTab.row(list, "九年级听说班") == null);
        assertNull(StandIns.server().findClass("C1004"));
        assertEquals(3, list.getCount());
    }

    /** Wi-Fi and mobile drop; the system tells the app's receiver. */
    private static void goOffline() {
        // Both Wi-Fi and mobile are marked DISCONNECTED and the active network is cleared. Then
        // CONNECTIVITY_ACTION is broadcast so that registered receivers run. The 200 ms run lets
        // the looper deliver it before AppContext's network flag is checked.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.runFor(200);
        assertFalse(AppContext.appContext().isNetState());
    }

    /** A finger swipes the row from right to left. */
    private static void drag(View row) {
        // The swipe starts 10 px inside the right edge at half height. It then makes ten moves 40
        // px apart and 10 ms apart, and lifts 400 px left at 120 ms. For example, a row 1080 px
        // wide goes from x 1070 to 670.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
    }
}
