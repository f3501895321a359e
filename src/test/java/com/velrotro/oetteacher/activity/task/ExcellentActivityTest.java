/*
 * Tests the praised work screen opened from a homework's results through toolbar action 1, once
 * for normal homework and once for an exam. For normal homework it reads each row's rank, name,
 * class and score, then fetches and plays one student's recording through ShadowMediaPlayer. For
 * an exam it downloads the student's answers and checks the play dialog's questions and scores.
 * Opening the results screens is left to WorkDetailActivityTest and WorkDetailExActivityTest.
 * Unlike the other task tests, the server here is started and stopped around each test.
 */
package com.velrotro.oetteacher.activity.task;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.chart.WorkDetailActivity;
import com.velrotro.oetteacher.activity.chart.WorkDetailActivityTest;
import com.velrotro.oetteacher.activity.chart.WorkDetailExActivity;
import com.velrotro.oetteacher.activity.chart.WorkDetailExActivityTest;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework's excellent (praised) work, from its results' 优展, played. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentActivityTest {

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
    public void playsPraisedRecordings() {
        WorkDetailActivity results = WorkDetailActivityTest.openResults();
        Books.tap(results.findViewById(R.id.toolbar_action_1));
        ExcellentActivity excellent = Device.waitFor(ExcellentActivity.class, 5000);
        assertTrue(Device.runUntil(() -> rows(excellent).size() == 2, 10000));
        assertEquals("Unit 1 Where did you go on vacation? Section A 1a", text(excellent, R.id.title));
        // Rows are ordered by rank: rank 1 with score 93, then rank 2 with score 86.
        assertEquals(Arrays.asList("1", "孙嘉怡", "英语提高班", "93"), rows(excellent).get(0));
        assertEquals(Arrays.asList("2", "张晓雨", "八年级1班", "86"), rows(excellent).get(1));

        // 张晓雨's recording: fetched, then played
        View row = row(excellent, 1);
        // The local path is built from the media folder for the ids 7001,7002, followed by TASK
        // and -5001.wav. The wait below checks that this file exists.
        String path = FileUtil.getDownloadMediaPath("7001,7002") + WorkDetailActivityTest.TASK + "-5001.wav";
        // ShadowMediaPlayer needs media info for a data source before it will prepare it; 2000
        // marks the clip as two seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Before fetching, the row shows its loading image, which is what starts the fetch.
        assertTrue(row.findViewById(R.id.img_loading).isShown());
        Books.tap(row.findViewById(R.id.img_loading));
        // The row is looked up again on each check, because the list may rebind it after the
        // download.
        assertTrue(Device.runUntil(() -> new File(path).exists()
                && !row(excellent, 1).findViewById(R.id.img_loading).isShown(), 10000));
        Books.tap(row(excellent, 1).findViewById(R.id.paly));
        ImageView play = (ImageView) row(excellent, 1).findViewById(R.id.paly);
        // The pause icon on the play button shows that playback has started.
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(row(excellent, 1).findViewById(R.id.album_art).isShown());
    }

    @Test
    public void opensPraisedExamWork() throws Exception {
        Books.install(202);
        WorkDetailExActivity results = WorkDetailExActivityTest.openResults(2);
        Books.tap(results.findViewById(R.id.toolbar_action_1));
        ExcellentActivity excellent = Device.waitFor(ExcellentActivity.class, 5000);
        assertTrue(Device.runUntil(() -> rows(excellent).size() == 1, 10000));
        assertEquals("模拟卷一", text(excellent, R.id.title));
        assertEquals("吴梓涵", ((TextView) row(excellent, 0).findViewById(R.id.tv_student_name)).getText().toString());

        Books.tap(row(excellent, 0).findViewById(R.id.img_play_media));
        // The 下载完成 toast marks the end of the answers download; a short run afterwards lets the
        // dialog appear.
        assertTrue(Device.runUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Device.runFor(50);
        // The play dialog is a DialogFragment found by its tag PlayMediaDialog.
        View dialog = ((DialogFragment) excellent.getSupportFragmentManager().findFragmentByTag("PlayMediaDialog"))
                .getDialog().getWindow().getDecorView();
        assertEquals("吴梓涵", WorkDetailExActivityTest.text(dialog, R.id.tv_student_name));
        RecyclerView questions = (RecyclerView) dialog.findViewById(R.id.recycleView);
        // Each question reads as its title, the score and the full marks, for example 1.9 out of
        // /2分.
        assertEquals(Arrays.asList("朗读 模拟卷一", "1.9", "/2分"), WorkDetailExActivityTest.question(questions, 0));
        assertEquals(Arrays.asList("说话 模拟卷一", "2.7", "/3分"), WorkDetailExActivityTest.question(questions, 2));
        // shown, not scored here
        assertEquals(View.INVISIBLE, questions.getChildAt(2).findViewById(R.id.tv_plus).getVisibility());
        // The reading answer is stored in the media folder for homework 7005 under a file name
        // built from ids.
        String reading = FileUtil.getDownloadMediaPath("7005") + "65f1a0c2e4b0a1b2c3d40004-5008-4101.wav";
        assertTrue(new File(reading).exists());
    }

    private static View row(ExcellentActivity screen, int i) {
        // the list's first child is its pull-to-refresh header
        return ((RecyclerView) screen.findViewById(R.id.recycleView)).getChildAt(i + 1);
    }

    /** Each row's number, name, class and score. */
    private static List<List<String>> rows(ExcellentActivity screen) {
        List<List<String>> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleView);
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.index) != null) {
                rows.add(Arrays.asList(text(row, R.id.index), text(row, R.id.name), text(row, R.id.cl), text(row, R.id.score)));
            } else if (row.findViewById(R.id.tv_student_name) != null) {
                rows.add(Arrays.asList(text(row, R.id.tv_student_name)));
            }
        }
        return rows;
    }

    private static String text(ExcellentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
