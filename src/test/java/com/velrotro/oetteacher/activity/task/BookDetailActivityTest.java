/*
 * Drives the book detail screen end to end under Robolectric. It opens the 中考 shelf from the task
 * tab, taps the second book's cover, checks the detail's texts and cover, then downloads the book
 * and puts it into use. A listener added to the DownloadService samples the screen at each
 * progress report. That shows the loading view and the 下载中 label stayed up for the whole download,
 * not only at its end. The server is started once for the class, and StandIns.setUp(true) runs
 * before each test.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.service.DownloadService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A book's detail: what it shows, downloading from it, using the book from it. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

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
    public void theDetailShowsTheBookDownloadsItAndPutsItInUse() throws Exception {
        View tab = Books.taskTab();
        BookRackActivity rack = Books.shelf(tab, R.id.text8);
        RecyclerView list = rack.findViewById(R.id.recycleView);
        // Adapter position 1 is the second row of the 中考 shelf, which the shelf test shows as
        // 中考听说模拟考试.
        Books.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_book_cover));
        final BookDetailActivity detail = Device.waitFor(BookDetailActivity.class, 5000);
        final TextView operate = detail.findViewById(R.id.tv_operate);
        final View loading = detail.findViewById(R.id.loading);
        List<String> texts = Device.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("课本详情", "中考听说模拟考试", "版本：1.2", "下载",
                "书的简介：中考英语听说模拟试卷，每卷含朗读、情景问答、对话与话题简述。")));
        // The size must have one decimal digit and a Kb suffix, for example 大小：12.3Kb; 大小：12Kb
        // would fail.
        assertTrue(((TextView) detail.findViewById(R.id.tv_size)).getText().toString().matches("大小：\\d+\\.\\dKb"));
        // The catalogue line stays hidden until the book is downloaded; it is checked again once
        // the label reads 使用.
        assertFalse(detail.findViewById(R.id.tv_book_catalogue).isShown());
        final ImageView cover = detail.findViewById(R.id.img_book_cover);
        // The cover starts as the default placeholder resource, so the wait ends once any other
        // drawable has been set.
        assertTrue(Device.runUntil(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_book_cover, 5000));

        // sees the screen each time the download reports progress
        final List<Boolean> progressShown = new ArrayList<>();
        // Only reports with state 1 are recorded; each entry is true only if the loading view is
        // shown and the label reads 下载中 at that moment.
        IDownLoad<BookDownload> probe = b -> {
            if (b.getState() == 1) progressShown.add(loading.isShown() && "下载中".equals(operate.getText().toString()));
        };
        DownloadService service = Books.downloadService();
        service.addListener(probe);
        Books.tap(operate);
        // The label turning to 使用 marks the end of the download; the wait allows up to 10 seconds.
        assertTrue(Device.runUntil(() -> "使用".equals(operate.getText().toString()), 10000));
        // The probe is removed so later reports cannot touch this test's views.
        service.remove(probe);
        // Without this check the next assertion would pass with no progress reports at all.
        assertFalse(progressShown.isEmpty());
        assertFalse(progressShown.contains(false));
        assertFalse(loading.isShown());
        assertEquals("共2单元，6篇段", ((TextView) detail.findViewById(R.id.tv_book_catalogue)).getText().toString());
        assertTrue(detail.findViewById(R.id.tv_book_catalogue).isShown());

        // use it: the detail and the shelf close, and the task tab shows the book
        Books.tap(operate);
        // Tapping 使用 on a downloaded book raises a confirmation dialog rather than switching at
        // once.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定要使用\"中考听说模拟考试\"?", shadowOf(confirm).getMessage().toString());
        Books.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(Device.waitFor(HomeActivity.class, 5000));
        // Gives the detail and the shelf time to finish after HomeActivity appears, before the
        // rack is checked.
        Device.runFor(300);
        assertTrue(rack.isFinishing());
        // Book 202 is now stored as the book in use, and its grade name is stored alongside it.
        assertEquals(202, (int) AppConfig.get("used_book_id", 0));
        assertEquals("中考", AppConfig.get("user_grade_name", ""));
        assertTrue(Device.visibleTexts(tab).containsAll(Arrays.asList("中考听说模拟考试", "共2单元，6篇段")));
    }
}
