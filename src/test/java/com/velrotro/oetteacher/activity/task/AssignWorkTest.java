/*
 * Assigns homework end to end from the task tab against a local server that is started once for
 * the class. openAssign signs in through the platform, installs and selects a book as the shelf
 * would, and opens the assign screen that fits the book's kind. Each test picks content and
 * confirms the end-day dialog. pushedAndListed then waits for the new row on the chart tab, opens
 * it, and returns the task the server stored so its fields can be checked. The view helpers find
 * visible text, click inside list rows, tap with a pause for the looper, and draw frames so that a
 * pager scroll advances.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.widget.ChooseEndDayDialog;
import com.velrotro.widget.bottom.BottomBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.server.Seed;
import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assigning homework from the task tab: a normal book (one section, copies, pass score) and an
 * exam/special book (a title and questions across the section tabs), each pushed to the stand-in
 * server and then shown in the chart tab's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignWorkTest {

    /**
     * This is set by the first openAssign in a test. JUnit creates a new instance for each test
     * method, so only a second openAssign within the same test reuses it.
     */
    private HomeActivity home;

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
    public void normalBookHomeworkIsPushedAndListed() throws Exception {
        // Book 101 is a normal book and opens AssignWorkActivity. The 1次 text appearing means its
        // content list has loaded.
        Activity assign = openAssign(101, AssignWorkActivity.class);
        assertTrue(Device.runUntil(() -> shown(assign, "1次") != null, 10000));
        // Clicking the row root chooses the section, and the chosen passage line then names its
        // unit and section.
        click(assign, "Section A 2d", R.id.relative_layout_root);
        assertTrue(Device.visibleTexts(assign.getWindow().getDecorView())
                .contains("指定的篇段：Unit 1 Where did you go on vacation? Section A 2d"));
        // The end days are captured before the dialog opens, so pushedAndListed can accept
        // tomorrow as it stood then or as it stands now.
        List<EndTime> days = CommonUtil.getEndTimes();

        // Next opens ChooseEndDayDialog. Tomorrow, three and score80 choose the end day, the copy
        // count and the pass score that the task's iTime 3 and iPassScore 80 show below.
        tap(assign.findViewById(R.id.tv_next));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseEndDayDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.layout_tomorrow));
        tap(dialog.findViewById(R.id.three));
        tap(dialog.findViewById(R.id.score80));
        tap(dialog.findViewById(R.id.tv_confirm));

        // A normal book gives iType 0 with the section's quest id 1102. sQuestInfo carries
        // parentId 1100.
        Seed.Task task = pushedAndListed("Unit 1 Where did you go on vacation? Section A 2d", days);
        assertEquals(101, task.iBookId);
        assertEquals(0, task.iType);
        assertEquals(1102, task.iQuestId);
        assertEquals(3, task.iTime);
        assertEquals(80, task.iPassScore);
        assertTrue(task.sQuestInfo.contains("\"parentId\":1100"));
        // The chart row repeats the chosen copies and pass score.
        assertTrue(Device.visibleTexts(home.getWindow().getDecorView()).containsAll(Arrays.asList("x3", "80分")));
    }

    @Test
    public void examBookHomeworkIsPushedAndListed() throws Exception {
        // Book 201 opens AssignWorkExActivity, which needs a title and ticked questions instead of
        // a section.
        Activity assign = openAssign(201, AssignWorkExActivity.class);
        assertTrue(Device.runUntil(() -> shown(assign, "已布置：1次") != null, 10000));
        ((EditText) assign.findViewById(R.id.et_work_title)).setText("第一周听说练习");
        // The second reading passage is ticked on the first tab. The 情景 tab is then tapped, frames
        // are drawn until its first question is on screen, and that question is ticked too.
        click(assign, "朗读 第2篇", R.id.cb);
        tap(shown(assign, "情景"));
        assertTrue(drawUntilShown(assign, "情景 第1题"));
        click(assign, "情景 第1题", R.id.cb);
        List<EndTime> days = CommonUtil.getEndTimes();

        tap(assign.findViewById(R.id.toolbar_action_1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseEndDayDialog && dialog.isShowing());
        // For this kind of book the dialog hides its extra info container and offers only the end
        // day.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_ex_info_container).getVisibility());
        tap(dialog.findViewById(R.id.layout_tomorrow));
        tap(dialog.findViewById(R.id.tv_confirm));

        Seed.Task task = pushedAndListed("第一周听说练习", days);
        assertEquals(201, task.iBookId);
        assertEquals(1, task.iType);
        // The two questions arrive in the order they were ticked: 3102 from the first tab, then
        // 3201. Each sQuestInfo is the row's label.
        assertEquals(2, task.questions.size());
        assertEquals(3102, task.questions.get(0).iQuestId);
        assertEquals("朗读 第2篇", task.questions.get(0).sQuestInfo);
        assertEquals(3201, task.questions.get(1).iQuestId);
    }

    @Test
    public void refusalsTitleRulesAndMockExamType() throws Exception {
        // This push count is the baseline. It being unchanged later shows that none of the refused
        // attempts reached the server.
        int pushes = StandIns.server().calls("/api/teacher/pushTask");
        Activity assign = openAssign(101, AssignWorkActivity.class);
        // Next starts disabled. A tap still gives the content toast and opens no dialog.
        assertFalse(assign.findViewById(R.id.tv_next).isEnabled());
        tap(assign.findViewById(R.id.tv_next));
        assertEquals("请先指定内容（篇段）", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The test returns home so that the second openAssign reuses the same home screen.
        tap(assign.findViewById(R.id.toolbar_back));
        assertNotNull(Device.waitFor(HomeActivity.class, 5000));

        Activity ex = openAssign(202, AssignWorkExActivity.class);
        EditText title = (EditText) ex.findViewById(R.id.et_work_title);
        // The emoji is filtered away entirely. The 25-character title, 14 Chinese characters plus
        // 11 letters, is cut to 20.
        title.setText("😀");
        assertEquals("", title.getText().toString());
        title.setText("模拟考试一二三四五六七八九十abcdefghijk");
        assertEquals(20, title.length());
        // A title of spaces only is treated as no title.
        title.setText("  ");
        tap(ex.findViewById(R.id.toolbar_action_1));
        assertEquals("请先输入作业标题!", ShadowToast.getTextOfLatestToast());
        title.setText("第二周模拟练习");
        assertTrue(Device.runUntil(() -> shown(ex, "模拟卷一") != null, 10000));
        // Ticking the same paper twice leaves nothing chosen, so confirming is refused before any
        // dialog opens.
        click(ex, "模拟卷一", R.id.cb);
        click(ex, "模拟卷一", R.id.cb);
        tap(ex.findViewById(R.id.toolbar_action_1));
        assertEquals("请先选择题目!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(pushes, StandIns.server().calls("/api/teacher/pushTask"));

        // a mock-exam book: one 考试 tab, a chosen paper gives its questions, type 2
        click(ex, "模拟卷一", R.id.cb);
        List<EndTime> days = CommonUtil.getEndTimes();
        tap(ex.findViewById(R.id.toolbar_action_1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_tomorrow));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Seed.Task task = pushedAndListed("第二周模拟练习", days);
        // Book 202 yields type 2 and the chosen paper's 3 questions, starting with 4101.
        assertEquals(2, task.iType);
        assertEquals(202, task.iBookId);
        assertEquals(3, task.questions.size());
        assertEquals(4101, task.questions.get(0).iQuestId);
    }

    /**
     * Signs in through the platform to the home screen, puts the book's package in place as a
     * download leaves it (the app's unpack library), uses the book the way the shelf does (settings, refresh flag,
     * ChangeBookEvent), then taps the task tab's assign button. The classes are those the task
     * tab chooses on the first entry after sign-in.
     */
    private <T extends Activity> T openAssign(int bookId, Class<T> screen) throws Exception {
        // Only the first call in a test launches the splash, waiting up to 60 s for the home
        // screen.
        if (home == null) {
            Device.launch(StandIns.splashIntent());
            home = Device.waitFor(HomeActivity.class, 60000);
            assertNotNull(home);
        }
        // The book shows up in the local database once the shelf has loaded. The wait allows up to
        // 20 s.
        assertTrue(Device.runUntil(() -> book(bookId) != null, 20000));
        Book book = book(bookId);
        // The package is installed only when it is not already on disk, so a second call skips it.
        if (!FileUtil.isBookHasDownload(bookId)) {
            Books.install(bookId);
        }
        // These values are written before the refresh flag is set and the event is posted. The
        // home screen then shows this book's name.
        AppConfig.put("used_book_name", book.getsBookName());
        AppConfig.put("used_score_cover", book.getsCoverUrl());
        AppConfig.put("used_book_id", book.getiQBankId());
        AppConfig.put("user_grade_name", book.getsGradeName());
        AppContext.appContext().setRefresh(true);
        EventBus.getDefault().post(new ChangeBookEvent());
        Device.runFor(200);
        assertTrue(Device.visibleTexts(home.getWindow().getDecorView()).contains(book.getsBookName()));
        // The task tab's first entry must already have stored the chosen class names, or the push
        // would have no classes.
        assertFalse(AppConfig.get("checked_class_names", "").isEmpty());
        assertTrue(home.findViewById(R.id.img_push_work).isClickable());
        tap(home.findViewById(R.id.img_push_work));
        T activity = Device.waitFor(screen, 10000);
        assertNotNull(activity);
        return activity;
    }

    /** Waits for the push to end on the chart tab, where the row shows; returns the stored task. */
    private Seed.Task pushedAndListed(String rowText, List<EndTime> days) {
        // Both conditions are polled together: the push has to return to home and the row has to
        // be visible there.
        assertTrue(Device.runUntil(() -> Device.current() == home && shown(home, rowText) != null, 20000));
        assertEquals("作业发布成功", ShadowToast.getTextOfLatestToast());
        // Index 1 of the bottom bar is the chart tab that the push switches to.
        assertEquals(1, ((BottomBar) home.findViewById(R.id.bar)).getCurrent());
        TextView row = shown(home, rowText);
        ListView list = (ListView) home.findViewById(R.id.listView);
        int position = list.getPositionForView(row);
        // Clicking the row starts the detail screen. Only the started intent is read, and its
        // WorkBean id is used to look the task up on the server.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeWork.WorkBean bean = (HomeWork.WorkBean) detail.getSerializableExtra("WorkBean");
        Seed.Task task = StandIns.server().findTask(bean.getId());
        assertNotNull(task);
        // The classes are the three the task tab chose, in that order.
        assertEquals(Arrays.asList("C1002", "C1004", "C1001"), task.classIds);
        // tomorrow's end, as offered when the dialog opened (before or after the tap: midnight)
        List<EndTime> now = CommonUtil.getEndTimes();
        // getTime is in milliseconds and iEndTime is in seconds, hence the division by 1000. For
        // example, 1700000000000 ms compares as 1700000000. Index 1 is tomorrow in both lists.
        assertTrue(task.iEndTime == days.get(1).getTime() / 1000 || task.iEndTime == now.get(1).getTime() / 1000);
        return task;
    }

    private static Book book(int bookId) {
        // This scans every stored book for a matching iQBankId and returns null while the shelf
        // has not saved it yet.
        for (Book b : DBCore.getDaoSession().getBookDao().loadAll()) {
            if (b.getiQBankId() == bookId) return b;
        }
        return null;
    }

    /** Clicks the view with the id in the shown list row that holds the text. */
    private static void click(Activity activity, String text, int id) {
        View view = shown(activity, text);
        // The loop climbs from the text view through its ancestors. Each findViewById searches
        // that ancestor's whole subtree, so the nearest row holding a view with the id is the one
        // clicked. The loop throws if no ancestor has one.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View target = ((View) p).findViewById(id);
            if (target != null) {
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + text);
    }

    /**
     * Draws the screen frame by frame (the pager's smooth scroll to a tapped tab moves only as
     * it is drawn) until the text shows.
     */
    private static boolean drawUntilShown(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        // The canvas is backed by a bitmap the size of the decor, so the decor must already be
        // laid out with a non-zero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        return Device.runUntil(() -> {
            // Each poll draws one frame, which moves the pager scroll a step before the text is
            // looked for again.
            decor.draw(canvas);
            return shown(activity, text) != null;
        }, 5000);
    }

    /** Taps, then lets the main looper run (ButterKnife drops a second click in the same turn). */
    private static void tap(View view) {
        Books.tap(view);
        Device.runFor(200);
    }

    private static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static TextView shown(View view, String text) {
        // A view that is not shown prunes its whole subtree.
        if (!view.isShown()) return null;
        // The match is exact after trimming. The view must also have a visible rect on screen,
        // which excludes pager pages scrolled out of view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
