/*
 * Tests the task tab, where books on the device become ViewPager pages and a blank last page leads
 * to the shelf. Moving between pages changes the book in use, its grade and its catalogue in
 * AppConfig. The tests also cover choosing the classes homework goes to through a dialog whose
 * choice is saved, and downloading the book in use from its page when it is missing. The tab field
 * holds the tab view for the current test, and texts and the helpers read from it. The server
 * starts once per class, and StandIns.setUp(true) runs before each test.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.service.DownloadService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The task tab: the books as pages and the classes homework goes to. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private View tab;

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

    private List<String> texts() {
        return Device.visibleTexts(tab);
    }

    @Test
    public void pagesShowTheBookInUseThenOtherDownloadedBooksThenTheShelf() throws Exception {
        // the same teacher used book 201 before; three books are on the device
        Books.install(101);
        Books.install(102);
        Books.install(201);
        Books.earlierStart();
        AppConfig.put("used_book_id", 201);
        tab = Books.taskTab();
        ViewPager pager = tab.findViewById(R.id.pager);
        // Four pages: one for each of the three installed books, plus the blank shelf page.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(texts().containsAll(Arrays.asList("中考英语听说专项训练", "共5单元，6篇段")));

        pager.setCurrentItem(1);
        Device.runFor(100);
        assertTrue(texts().containsAll(Arrays.asList("七年级英语下册", "共1单元，2篇段")));
        // Moving to page 1 makes its book 102 the one in use, and stores its grade name and
        // catalogue text.
        assertEquals(102, (int) AppConfig.get("used_book_id", 0));
        assertEquals("七年级", AppConfig.get("user_grade_name", ""));
        assertEquals("共1单元，2篇段", AppConfig.get("used_catalogue", ""));
        final ImageView cover = page(pager, 1).findViewById(R.id.img_book_cover);
        // the cover comes in place of the placeholder
        assertTrue(Device.runUntil(() -> cover.getDrawable() != null
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_book_cover, 5000));

        // The radio button rb2 jumps the pager to index 2, which puts 101 in use.
        Books.tap(tab.findViewById(R.id.rb2));
        Device.runFor(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts().containsAll(Arrays.asList("八年级英语上册", "共2单元，4篇段")));
        assertEquals(101, (int) AppConfig.get("used_book_id", 0));

        // the blank last page: no book in use, nothing to assign, and its cover leads to the shelf
        pager.setCurrentItem(3);
        Device.runFor(100);
        assertFalse(texts().contains("八年级英语上册"));
        // On the blank page no book is in use, so the stored id drops to 0 and the assign button
        // stops taking clicks.
        assertEquals(0, (int) AppConfig.get("used_book_id", 0));
        assertFalse(tab.findViewById(R.id.img_push_work).isClickable());
        View page = page(pager, 3);
        Books.tap(page.findViewById(R.id.img_book_cover));
        assertNotNull(Device.waitFor(BookRackActivity.class, 5000));
    }

    @Test
    public void classesWithStudentsAreChosenForHomework() throws Exception {
        Books.install(101);
        // a slow network: the shelf answers after the home screen has built its pages
        StandIns.server().setDelay("/exam/get-book-shelf", 2000);
        tab = Books.taskTab();
        StandIns.server().setDelay("/exam/get-book-shelf", 0);
        // Two pages: the one installed book plus the blank page.
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(texts().contains("八年级英语上册"));
        TextView classes = tab.findViewById(R.id.tv_classes);
        View assign = tab.findViewById(R.id.img_push_work);
        // first start after sign-in: every class with students (C1003 has none)
        assertEquals("八年级1班 , 英语提高班 , 九年级听说班", classes.getText().toString());
        assertTrue(assign.isClickable());

        RecyclerView rows = chooseDialog();
        assertEquals(3, rows.getAdapter().getItemCount());
        // Every row starts checked, and each tap clears that row, so all three end unchecked.
        for (int i = 0; i < 3; i++) {
            assertTrue(checked(rows, i));
            Books.tap(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_class));
        }
        Books.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Device.runFor(100);
        // With no class chosen the label turns into the prompt and assigning is disabled.
        assertEquals("请选择布置对象", classes.getText().toString());
        assertFalse(assign.isClickable());

        // the saved choice (none) comes back; pick one class
        rows = chooseDialog();
        // Reopening shows the saved empty choice: no row is checked.
        assertFalse(checked(rows, 0) || checked(rows, 1) || checked(rows, 2));
        Books.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_class));
        Books.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Device.runFor(100);
        assertEquals("英语提高班", classes.getText().toString());
        // Only C1002 is saved, the id of 英语提高班 at position 1.
        assertEquals("C1002", AppConfig.get("checked_class_ids", ""));
        assertTrue(assign.isClickable());
        rows = chooseDialog();
        assertTrue(checked(rows, 1) && !checked(rows, 0) && !checked(rows, 2));
    }

    @Test
    public void theBookInUseMissingFromTheDeviceIsDownloadedFromItsPage() throws Exception {
        Books.earlierStart();
        // Book 101 is marked in use but was never installed, so its page shows the update tip.
        AppConfig.put("used_book_id", 101);
        tab = Books.taskTab();
        View page = page((ViewPager) tab.findViewById(R.id.pager), 0);
        final View tip = page.findViewById(R.id.tv_update_tips);
        final View loading = page.findViewById(R.id.loading);
        assertTrue(tip.isShown());
        // sees the page each time the download reports progress
        final List<Boolean> progressShown = new ArrayList<>();
        IDownLoad<BookDownload> probe = b -> {
            // Each entry is true only if the loading view is shown and the tip is hidden at that
            // report.
            if (b.getState() == 1) progressShown.add(loading.isShown() && !tip.isShown());
        };
        DownloadService service = Books.downloadService();
        service.addListener(probe);
        Books.tap(tip);
        // The download has ended once both the loading view and the tip are hidden.
        assertTrue(Device.runUntil(() -> !loading.isShown() && !tip.isShown(), 10000));
        service.remove(probe);
        assertFalse(progressShown.isEmpty());
        assertFalse(progressShown.contains(false));
        // The downloaded question bank for book 101 reports version 1.0.
        assertEquals("1.0", new QuestionBankDao(tab.getContext(), 101).getDBVersion());
    }

    /** The page the pager shows at a position (pages are laid out side by side). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are laid out side by side, so page n starts at n times the pager width. For
            // example, page 3 starts at 3 × width. If no child matches, an AssertionError is
            // thrown.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + position + " is not laid out");
    }

    private RecyclerView chooseDialog() {
        Books.tap(tab.findViewById(R.id.layout_classes));
        Device.runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.recycleView);
        // The dialog's list is measured and laid out by hand at 1000 by 1000, so that its view
        // holders exist when looked up by position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    private static boolean checked(RecyclerView rows, int i) {
        ImageView box = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_checked);
        // A row counts as checked only when its image was created from the checked checkbox
        // resource.
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.mipmap.ic_checkbox_checked;
    }
}
