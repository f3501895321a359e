/*
 * Drives the chart tab of HomeActivity against a server restarted for each test. Homework is added
 * or deleted straight on the server through post, as another device of the same teacher would do.
 * The list is scrolled, pulled down and swiped by synthesized touch streams from drag, and going
 * offline replaces the connectivity state and broadcasts the change. Checks read row texts and the
 * server's count of getTaskPage calls. openChartTab, clickDialogButton, drag and rowTexts are open
 * to other tests in the package.
 */
package com.velrotro.oetteacher.activity.chart;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.widget.bottom.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart tab: the homework list page by page and offline from its cache; deleting a homework,
 * and the server refusing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    /**
     * Runs per test, so each test starts with a freshly started server and the pushes of one test
     * never reach the next.
     */
    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void listsHomeworkPageByPage() {
        // 17 more open homework, ending before the seed's open ones: 21 in all
        for (int i = 1; i <= 17; i++) {
            push(i);
        }
        ListView list = openChartTab();
        List<String> first = rowTexts(list, 0);
        assertEquals("专项练习一", first.get(0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("九年级听说班", "中考英语听说专项训练", "2", "3")));
        List<String> second = rowTexts(list, 1);
        assertEquals("Unit 1 Where did you go on vacation? Section A 1a", second.get(0));
        assertTrue(second.toString(), second.containsAll(Arrays.asList("八年级1班,英语提高班", "八年级英语上册", "4", "7", "x2", "60分")));
        assertTrue(second.get(3), second.get(3).startsWith("发布："));
        assertTrue(second.get(5), second.get(5).matches("1[78]:\\d\\d:\\d\\d"));
        // One page is 20 rows, so of the 21 homework the last one waits for page 2.
        assertEquals(20, rows(list));

        // scrolling to the end loads page 2
        for (int i = 0; i < 40 && rows(list) < 21; i++) {
            // Each drag moves the finger 280 pixels up; there are at most 40 drags, ending once
            // the 21st row is loaded.
            drag(list, 100, 300, 100, 20);
            Device.runFor(100);
        }
        assertTrue(Device.runUntil(() -> rows(list) == 21, 20000));
        assertEquals("Unit 2 How often do you exercise? Section A 1a", rowTexts(list, 20).get(0));

        // pulling the list down reloads page 1, with a homework pushed meanwhile on top
        push(30);
        scrollToTop(list);
        // The count before the pull tells the refresh's request apart from the first load's.
        int before = StandIns.server().calls("/api/teacher/getTaskPage");
        // scrollToTop ran first, so this downward drag starts with row 0 showing.
        drag(list, 100, 20, 100, 500);
        assertTrue(Device.runUntil(() -> StandIns.server().calls("/api/teacher/getTaskPage") > before
                && "Unit 1 Section B 30".equals(rowTexts(list, 0).get(0)), 20000));
        // After the reload the list holds one page again, and the page-2 row is gone.
        assertEquals(20, rows(list));
    }

    @Test
    public void showsCachedPageOffline() {
        ListView list = openChartTab();
        // offline, pulling the list down shows the page as cached, without the homework pushed since
        push(30);
        goOffline();
        int before = StandIns.server().calls("/api/teacher/getTaskPage");
        drag(list, 100, 20, 100, 500);
        Device.runFor(1000);
        // An unchanged count shows that the offline pull sent no getTaskPage request.
        assertEquals(before, StandIns.server().calls("/api/teacher/getTaskPage"));
        // 4 rows: the seeded page as cached, without the homework pushed at 30 hours.
        assertEquals(4, rows(list));
        assertEquals("专项练习一", rowTexts(list, 0).get(0));
        List<String> second = rowTexts(list, 1);
        assertTrue(second.toString(), second.containsAll(Arrays.asList(
                "Unit 1 Where did you go on vacation? Section A 1a", "八年级1班,英语提高班", "4", "7", "x2", "60分")));
    }

    @Test
    public void deletesHomework() {
        ListView list = openChartTab();
        // Deletes the second row; after confirming, the server has no task with the id checked
        // next, and the later rows shift up.
        swipeOpenAndClick(list, 1, "删除");
        clickDialogButton("确定");
        assertTrue(Device.runUntil(() -> rows(list) == 3, 20000));
        assertNull(StandIns.server().findTask("65f1a0c2e4b0a1b2c3d40001"));
        assertEquals("专项练习一", rowTexts(list, 0).get(0));
        assertEquals("模拟卷一", rowTexts(list, 1).get(0));
    }

    @Test
    public void reportsRefusedDelete() {
        ListView list = openChartTab();
        // another device deleted the homework in the meantime
        post("delTask", "\"sTaskId\":\"7004\"");
        swipeOpenAndClick(list, 0, "删除");
        clickDialogButton("确定");
        assertTrue(Device.runUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        // Only the suffix is fixed: the server's message and code 3010.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("作业不存在或已删除，错误码：3010"));
        // A refused delete leaves all 4 rows.
        assertEquals(4, rows(list));
    }

    // ---- helpers ----

    public static ListView openChartTab() {
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 60000);
        Books.tap(((BottomBar) home.findViewById(R.id.bar)).getTab(1));
        ChartFragment chart = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment) chart = (ChartFragment) f;
        }
        final ListView list = (ListView) chart.getView().findViewById(R.id.listView);
        assertTrue(Device.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20000));
        Device.runFor(200);
        return list;
    }

    /**
     * Drags 280 pixels down at a time until position 0 is the first visible one.
     */
    private static void scrollToTop(ListView list) {
        while (list.getFirstVisiblePosition() > 0) {
            drag(list, 100, 20, 100, 300);
            Device.runFor(100);
        }
    }

    /** Swipes the row to the left until its menu shows, then taps the menu's button. */
    private static void swipeOpenAndClick(ListView list, int row, String button) {
        // Converts an adapter position to a child index: headers precede row 0, and children start
        // at the first visible position. For example, row 1 with one header and first visible 0
        // gives child 2. The row must be on screen.
        View child = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        // Moves 240 pixels leftward across the row's vertical middle, starting 10 pixels inside
        // its right edge.
        drag(list, list.getWidth() - 10, y, list.getWidth() - 250, y);
        Device.runFor(100);
        TextView menu = null;
        // The last touchable TextView with the label wins; if none matches, menu stays null and
        // isShown throws NullPointerException.
        for (View v : child.getTouchables()) {
            if (v instanceof TextView && button.contentEquals(((TextView) v).getText())) menu = (TextView) v;
        }
        assertTrue(menu.isShown());
        menu.performClick();
    }

    public static void clickDialogButton(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the positive button is checked and clicked, so text must be its label.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text, b.getText().toString());
        b.performClick();
    }

    /** The device loses its network (Wi-Fi and mobile), as the system announces it. */
    private static void goOffline() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both network types become a disconnected, unavailable NetworkInfo before the system's
        // connectivity broadcast is sent, so receivers read the new state.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    false, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Device.runFor(100);
    }

    private static int rows(ListView list) {
        // Counts data rows only; e.g. 22 entries with one header and one footer give 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger moving from (x0, y0) to (x1, y1) on the view. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Sends one down, ten moves on evenly spaced points and one up, 10 ms apart in event time,
        // all dispatched at once. For example, y going from 300 to 20 steps 28 pixels on each
        // move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static List<String> rowTexts(ListView list, int row) {
        // Uses the same position-to-child conversion as swipeOpenAndClick, so the row must be
        // visible.
        View child = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return Device.visibleTexts(child);
    }

    /** A type-0 homework for C1001 pushed by the teacher from elsewhere, ending in the given hours. */
    private static void push(int hours) {
        // Epoch seconds; hours * 3600L keeps the sum in long.
        long end = System.currentTimeMillis() / 1000 + hours * 3600L;
        // sQuestInfo is JSON held as a string inside the JSON body, hence the escaped quotes.
        // hours ends childName, e.g. 30 gives Section B 30, which is listed as Unit 1 Section B
        // 30.
        post("pushTask", "\"sClassId\":\"C1001\",\"iBookId\":101,\"iEndTime\":" + end
                + ",\"iType\":0,\"iQuestId\":1101,\"iTime\":1,\"iPassScore\":60,\"sQuestInfo\":"
                + "\"{\\\"parentId\\\":1100,\\\"parentName\\\":\\\"Unit 1\\\",\\\"childName\\\":\\\"Section B " + hours + "\\\"}\"");
    }

    /** A request of the signed-in teacher straight to the server (as another of their devices). */
    private static void post(String api, String fields) {
        // Every request carries the server's current teacher token as S and the fixed M value,
        // ahead of the given fields.
        String body = "{\"S\":\"" + StandIns.server().teacherToken() + "\",\"M\":\"31001\"," + fields + "}";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIns.server().url() + "/speak_train/api/teacher/" + api).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter reads the whole reply as one token, which must begin with code
                // 0.
                String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(reply, reply.startsWith("{\"code\":0"));
            }
        } catch (IOException e) {
            // I/O errors become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
