/*
 * Tests the practice screen reached from the chart tab. It also holds the sign-in, book-install,
 * navigation and view-query helpers. A test signs in through the splash intent and waits for Home
 * to fill the local book table. It then unpacks book packages through UnZipService, puts the first
 * book in use on the Task tab and opens a screen from a toolbar button of the chart fragment.
 * Assertions poll the visible texts of a view tree with waitShows, which only passes when the
 * given texts appear consecutively. One server serves the whole class, and StandIns.setUp resets
 * it before each test.
 */
package com.velrotro.oetteacher.activity.chart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.activity.adapter.ClassTabAdapter;
import com.velrotro.oetteacher.activity.task.TaskFragment;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.service.UnZipService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.widget.WheelView;
import com.velrotro.widget.bottom.BottomBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 自练情况 from the chart tab; the helpers here are shared by the Rank and StudentDetail tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PractiseActivityTest {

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

    @Test
    public void practiseOfBookClassAndRange() throws Exception {
        // Both books are installed so the picker has a second choice; 201, listed first, is the
        // one put in use.
        PractiseActivity screen = openFromChart(home(201, 101), R.id.toolbar_left, PractiseActivity.class);
        View root = screen.getWindow().getDecorView();
        // the book in use is preselected; nobody of the first class practised it
        waitShows(root, "中考英语听说专项训练", "八年级1班", "英语提高班", "口语兴趣组", "九年级听说班", "全体",
                "近一周", "近一月", "本学期", "全部", "姓名", "张晓雨", "王浩然");

        // The arrow button opens the book dialog that pickBook then drives.
        tap(screen.findViewById(R.id.toolbar_action_1_with_arrow));
        pickBook("八年级英语上册");
        // last week: one of 张晓雨's two records and one of 王浩然's are older
        waitShows(root, "张晓雨", "1/2", "88/84", "王浩然", "1/2", "70/67", "刘思琪", "1/1", "60/60", "陈子轩");

        // Widening the range to all time brings in the older records, so the first two students'
        // counts go from 1/2 to 2/2 and their paired figures change.
        tap(item(screen.findViewById(R.id.recycleView_time), "全部"));
        waitShows(root, "张晓雨", "2/2", "84/84", "王浩然", "2/2", "67/67", "刘思琪", "1/1", "60/60");

        tap(screen.findViewById(R.id.toolbar_title_width_img));
        Dialog classes = ShadowDialog.getLatestDialog();
        assertTrue(shows(classes.getWindow().getDecorView(), "八年级1班", "英语提高班", "口语兴趣组", "九年级听说班", "全体"));
        // Picking a class in the dialog must close it and reload the list for that class.
        pickClass(classes, "英语提高班");
        waitShows(root, "孙嘉怡", "1/1", "95/95", "周宇航", "1/1", "83/83", "刘思琪", "1/1", "60/60");
        RecyclerView tabs = (RecyclerView) screen.findViewById(R.id.recycleView_class);
        // The dialog choice also moves the class tab selection to the second tab, index 1.
        assertEquals(1, ((ClassTabAdapter) tabs.getAdapter()).newCheckedIndex);
    }

    @Test
    public void wholeGradeOfExamBookScoredOutOfTen() throws Exception {
        PractiseActivity screen = openFromChart(home(201), R.id.toolbar_left, PractiseActivity.class);
        View root = screen.getWindow().getDecorView();
        waitShows(root, "姓名", "张晓雨");
        // The tab for all classes switches the name column to name plus class.
        tap(item(screen.findViewById(R.id.recycleView_class), "全体"));
        // every class's students, each with the class; 中考 scores in tenths
        waitShows(root, "姓名(班级)", "郑博文(九年级听说班)", "1/1", "3.5/3.5", "吴梓涵(九年级听说班)", "1/1", "1.9/1.9",
                "张晓雨(八年级1班)");
    }

    @Test
    public void noLocalBook() throws Exception {
        HomeActivity home = signIn();
        DBCore.getDaoSession().getBookDao().deleteAll();
        // The calls to both endpoints are summed before opening, so the equal sum afterwards shows
        // that neither endpoint was called.
        int asked = StandIns.server().calls("/api/teacher/getTimeRange") + StandIns.server().calls("/api/teacher/getStuPractice");
        PractiseActivity screen = openFromChart(home, R.id.toolbar_left, PractiseActivity.class);
        // Runs the looper for a second so the empty-shelf toast has time to show.
        Device.runFor(1000);
        assertTrue(ShadowToast.showedToast("书架列表为空，请先选择书本"));
        // no book to pick, no class tabs, nothing asked of the server
        assertFalse(screen.findViewById(R.id.toolbar_action_1_with_arrow).isShown());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleView_class)).getChildCount());
        assertEquals(asked, StandIns.server().calls("/api/teacher/getTimeRange") + StandIns.server().calls("/api/teacher/getStuPractice"));
    }

    // ---- shared with the Rank and StudentDetail tests ----

    /** Signs in from the platform and waits for Home, which stores the school's shelf. */
    static HomeActivity signIn() {
        // The app starts at its splash screen, and up to 60 s are allowed for sign-in to reach
        // Home.
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 60000);
        assertNotNull(home);
        // Home is taken as ready only once at least one book is stored locally, since book() and
        // pickBook read that table.
        assertTrue(Device.runUntil(() -> !DBUtil.getBookDaoService().queryAll().isEmpty(), 20000));
        return home;
    }

    /**
     * Signs in, puts the books' packages in place through the app's unpack path (UnZipService)
     * and uses the first book as the Task tab does.
     */
    static HomeActivity home(int... bookIds) throws Exception {
        HomeActivity home = signIn();
        for (int id : bookIds) {
            BookDownload download = new BookDownload();
            download.setBookId(id);
            // The package goes to the books directory as <id>.zip; for example, id 201 gives
            // <books dir>201.zip.
            download.setLocalPath(FileUtil.getBooksDirPath() + id + ".zip");
            File zip = new File(download.getLocalPath());
            zip.getParentFile().mkdirs();
            // The package is read from the book's download URL and overwrites any earlier copy at
            // that path.
            try (InputStream in = new URL(book(id).getsQBDownUrl()).openStream()) {
                Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The intent service runs synchronously through handleIntent, so the book counts as
            // downloaded as soon as it returns.
            Robolectric.buildIntentService(UnZipService.class,
                    new Intent(home, UnZipService.class).putExtra("BookDownload", download)).handleIntent();
            assertTrue(FileUtil.isBookHasDownload(id));
        }
        // At least one id is needed: bookIds[0] is the book put in use, and an empty call would
        // throw.
        fragment(home, TaskFragment.class).use(book(bookIds[0]));
        return home;
    }

    static Book book(int id) {
        return DBUtil.getBookDaoService().getBookById(id);
    }

    /**
     * Returns the first attached fragment of the given class, and fails with the class's simple
     * name if there is none.
     */
    static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Opens the chart tab and taps one of its toolbar buttons. */
    static <T extends Activity> T openFromChart(HomeActivity home, int buttonId, Class<T> cls) {
        ((BottomBar) home.findViewById(R.id.bar)).getTab(1).performClick();
        // Tab 1 of the bottom bar was clicked just before this line, so the chart fragment's view
        // holds the toolbar button.
        tap(fragment(home, ChartFragment.class).getView().findViewById(buttonId));
        T screen = Device.waitFor(cls, 10000);
        assertNotNull(screen);
        return screen;
    }

    /** A tap on a view on screen, a second after the last one (the app drops taps closer than that). */
    static void tap(View view) {
        // Waits 1100 ms, just over the one-second gap, before clicking. It fails if the view is
        // not shown or has no click listener.
        Device.runFor(1100);
        assertTrue(view.isShown());
        assertTrue(view.performClick());
        Device.runFor(100);
    }

    /** The child of a list whose texts hold the text. */
    static View item(View list, String text) {
        // Only children that are currently laid out are searched, and the first one whose visible
        // texts hold the text wins.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (Device.visibleTexts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError("no item " + text + " in " + Device.visibleTexts(list));
    }

    /** Whether the texts on screen hold these in a row. */
    static boolean shows(View root, String... texts) {
        // The texts must be consecutive: ["A","B"] matches a screen reading ..., "A", "B", ... but
        // not one reading "A", "x", "B".
        return Collections.indexOfSubList(Device.visibleTexts(root), Arrays.asList(texts)) >= 0;
    }

    static void waitShows(View root, String... texts) {
        // Polls for up to 10 s, and on failure the message lists what the screen did show.
        assertTrue("expected " + Arrays.asList(texts) + " in " + Device.visibleTexts(root),
                Device.runUntil(() -> shows(root, texts), 10000));
    }

    /** Drags the book dialog's wheel to the book and confirms. */
    static void pickBook(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<Book> books = DBUtil.getBookDaoService().queryAll();
        int index = 0;
        while (!books.get(index).getsBookName().equals(name)) index++;
        WheelView wheel = (WheelView) dialog.findViewById(R.id.province);
        // A large downward drag first scrolls the wheel back to its first item, so the next drag
        // always starts there.
        drag(wheel, 10000);
        // A third of the wheel's height is treated as one item. For example, index 2 on a 300 px
        // wheel drags 200 px upward.
        if (index > 0) drag(wheel, -index * wheel.getHeight() / 3f);
        tap(dialog.findViewById(R.id.confirm_two));
        assertFalse(dialog.isShowing());
    }

    private static void drag(View view, float dy) {
        // Sends a full gesture from the view's vertical middle: down, two moves reaching dy, then
        // up, 50 ms apart.
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static void pickClass(Dialog dialog, String name) {
        ListView list = (ListView) dialog.findViewById(R.id.listView);
        View row = item(list, name);
        // The row's child index is passed as its position, which holds while the list has not
        // scrolled.
        list.performItemClick(row, list.indexOfChild(row), 0);
        Device.runFor(100);
        assertFalse(dialog.isShowing());
    }
}
