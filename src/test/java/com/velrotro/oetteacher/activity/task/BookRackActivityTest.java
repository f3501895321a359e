/*
 * Tests the book shelf screen: the grade dialog on first open, each book's state label, and
 * filtering by grade. It also covers a download that goes through the file box and is unpacked
 * into the book's folder, and choosing a downloaded book for use. Books and their versions are
 * installed through Books and the StubServer before the screens open, so each row's label follows
 * from that setup. Three helpers find a shelf row by adapter position and read its visible texts
 * or its operate label. The server starts once per class, and StandIns.setUp(true) runs before
 * each test.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.widget.BookFilterDialog;
import com.zalnerex.service.box.BoxServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The shelf: grades and book states, downloading, using a book. */
@RunWith(RobolectricTestRunner.class)
public class BookRackActivityTest {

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

    /**
     * Returns the row's item view; it fails with a null pointer if that position has no bound view
     * holder.
     */
    private static View item(BookRackActivity rack, int position) {
        RecyclerView list = rack.findViewById(R.id.recycleView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> row(BookRackActivity rack, int position) {
        return Device.visibleTexts(item(rack, position));
    }

    private static TextView operate(BookRackActivity rack, int position) {
        return item(rack, position).findViewById(R.id.tv_operate);
    }

    @Test
    public void theShelfAsksForAGradeThenShowsEachBooksState() throws Exception {
        // Book 201 is installed, so its row under 中考 should read 已用.
        Books.install(201);
        View tab = Books.taskTab();
        // an older package of 102 is on the device
        StubServer server = StandIns.server();
        // The server first offers version 2.0 of book 102, which is what gets installed. It then
        // moves to 2.1, so the device copy is older and its row should offer 更新.
        server.setBookVersion(102, "2.0", "20240301");
        Books.install(102);
        server.setBookVersion(102, "2.1", "20240301");

        Books.tap(tab.findViewById(R.id.toolbar_action_1));
        final BookRackActivity rack = Device.waitFor(BookRackActivity.class, 5000);
        // no grade chosen yet: the grade list stays open until one is picked
        assertTrue(Device.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BookFilterDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog grades = ShadowDialog.getLatestDialog();
        // The grade dialog cannot be cancelled, so the shelf cannot be left without a grade.
        assertFalse(shadowOf(grades).isCancelable());
        Books.tap(grades.findViewById(R.id.text8));
        Device.runFor(200);
        // Picking a grade closes the dialog, and the toolbar shows the chosen grade's name.
        assertFalse(grades.isShowing());
        assertEquals("中考", ((TextView) rack.findViewById(R.id.toolbar_action_1_with_arrow)).getText().toString());
        assertTrue(row(rack, 0).containsAll(Arrays.asList("中考英语听说专项训练", "已  用")));
        assertTrue(row(rack, 1).containsAll(Arrays.asList("中考听说模拟考试", "下  载")));

        // Reopens the grade dialog from the toolbar arrow and picks text1, which the filter test
        // maps to 七年级.
        Books.tap(rack.findViewById(R.id.toolbar_action_1_with_arrow));
        Books.tap(ShadowDialog.getLatestDialog().findViewById(R.id.text1));
        Device.runFor(200);
        // Book 102 shows 更新 because the installed 2.0 is behind the offered 2.1.
        assertTrue(row(rack, 0).containsAll(Arrays.asList("七年级英语下册", "更  新")));
        // Counts shelf requests seen by the server; two are expected after this sequence of grade
        // picks.
        assertEquals(2, server.calls("/exam/get-book-shelf"));
    }

    @Test
    public void aBookDownloadsThroughTheFileBoxWithProgressAndUnpacksIntoItsFolder() throws Exception {
        final BookRackActivity rack = Books.shelf(Books.taskTab(), R.id.text8);
        // the start's file-box check has ended
        assertTrue(Device.runUntil(() -> BoxServer.getV1().isBoxEnable(), 10000));
        // sees the row each time the download reports progress
        final List<String> labels = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        // Records the operate label of row 0 and the download URL at each progress report with
        // state 1.
        IDownLoad<BookDownload> probe = b -> {
            if (b.getState() == 1) {
                labels.add(operate(rack, 0).getText().toString());
                urls.add(b.getUrl());
            }
        };
        DownloadService service = Books.downloadService();
        service.addListener(probe);
        Books.tap(operate(rack, 0));
        // The label changes to 下载中 as soon as it is tapped, before any progress arrives.
        assertEquals("下载中", operate(rack, 0).getText().toString());
        // while it downloads, another book is refused
        assertTrue(Device.runUntil(() -> AppContext.appContext().getDownBkId() == 201, 5000));
        Books.tap(operate(rack, 1));
        // The refusal is shown as a toast, and the second row keeps its 下载 label, as checked at
        // the end.
        assertEquals("你还有其它书本正在下载中，待完成后再试", ShadowToast.getTextOfLatestToast());

        assertTrue(Device.runUntil(() -> row(rack, 0).contains("使  用"), 10000));
        service.remove(probe);
        assertTrue(labels.contains("下载中"));
        // The first reported URL runs through the server's /box/files/ path, which shows the file
        // box served the package.
        assertTrue(urls.get(0).startsWith(StandIns.server().url() + "/box/files/"));
        File dir = new File(FileUtil.getDownLoadDBDir(201));
        // After unpacking, the book's folder holds a book file and an audio directory.
        assertTrue(new File(dir, "book").isFile() && new File(dir, "audio").isDirectory());
        // The shared books directory is empty, so no package file is left behind after unpacking.
        assertEquals(0, new File(FileUtil.getBooksDirPath()).list().length);
        // The unpacked question bank reports version 3.0.
        assertEquals("3.0", new QuestionBankDao(rack, 201).getDBVersion());
        assertTrue(row(rack, 1).contains("下  载"));
    }

    @Test
    public void aDownloadedBookIsChosenForUse() throws Exception {
        Books.install(101);
        Books.install(102);
        View tab = Books.taskTab();
        // the task tab's first page, the first book of the shelf, is in use
        assertEquals(102, (int) AppConfig.get("used_book_id", 0));
        BookRackActivity rack = Books.shelf(tab, R.id.text2);
        assertTrue(row(rack, 0).contains("使  用"));
        Books.tap(operate(rack, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Because another book is already in use, the message names both the current book and the
        // one to switch to.
        assertEquals("你正在使用\"七年级英语下册\"\n是否切换到\"八年级英语上册\"?", shadowOf(confirm).getMessage().toString());
        Books.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(Device.waitFor(HomeActivity.class, 5000));
        Device.runFor(300);
        assertEquals(101, (int) AppConfig.get("used_book_id", 0));
        assertEquals("八年级", AppConfig.get("user_grade_name", ""));
        // The stored cover path ends with the chosen book's id, 101.
        assertTrue(AppConfig.get("used_score_cover", "").endsWith("/covers/101.png"));
        assertTrue(Device.visibleTexts(tab).containsAll(Arrays.asList("八年级英语上册", "共2单元，4篇段")));
    }

    @Test
    public void gradeButtonsFilterTheShelfByTheGradeTheyName() throws Exception {
        View tab = Books.taskTab();
        BookRackActivity rack = Books.shelf(tab, R.id.text);
        TextView filter = rack.findViewById(R.id.toolbar_action_1_with_arrow);
        RecyclerView list = rack.findViewById(R.id.recycleView);
        assertEquals("三年级", filter.getText().toString());
        // The shelf opened on 三年级, which stores 9 and lists no books.
        assertEquals(9, (int) AppConfig.get("grade_filted", 0));
        assertEquals(0, list.getAdapter().getItemCount());
        // These four arrays are read together by index. For example, index 3 taps text1, expects
        // the name 七年级, the stored value 1 and one book. Index 7 taps text8 for 中考, stores 8 and
        // lists two books.
        int[] buttons = {R.id.text4, R.id.text5, R.id.text6, R.id.text1, R.id.text2, R.id.text3, R.id.text7, R.id.text8};
        String[] names = {"四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高中", "中考"};
        int[] grades = {4, 5, 6, 1, 2, 3, 7, 8};
        int[] books = {0, 0, 0, 1, 1, 0, 0, 2};
        for (int i = 0; i < buttons.length; i++) {
            Books.tap(filter);
            Books.tap(ShadowDialog.getLatestDialog().findViewById(buttons[i]));
            Device.runFor(100);
            assertEquals(names[i], filter.getText().toString());
            assertEquals(grades[i], (int) AppConfig.get("grade_filted", 0));
            // The grade name is passed as the message, so a failure names the grade whose book
            // count was wrong.
            assertEquals(names[i], books[i], list.getAdapter().getItemCount());
        }
        // the grade is kept: the shelf opens on it without asking again
        rack.finish();
        Device.runFor(300);
        // Takes the request count before reopening, so the wait below notices the new shelf fetch.
        int asked = StandIns.server().calls("/exam/get-book-shelf");
        Books.tap(tab.findViewById(R.id.toolbar_action_1));
        BookRackActivity again = Device.waitFor(BookRackActivity.class, 5000);
        assertTrue(Device.runUntil(() -> StandIns.server().calls("/exam/get-book-shelf") > asked, 5000));
        Device.runFor(300);
        // The last grade picked, 中考, was kept, so no grade dialog is showing and the toolbar shows
        // 中考.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BookFilterDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("中考", ((TextView) again.findViewById(R.id.toolbar_action_1_with_arrow)).getText().toString());
    }
}
