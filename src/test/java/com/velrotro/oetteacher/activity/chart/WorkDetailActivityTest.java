package com.velrotro.oetteacher.activity.chart;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A type-0 homework's results (homework 7001,7002 of C1001 and C1002): class tabs and order,
 * a student's recording, redo, praise and the section's text.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailActivityTest {

    public static final String TASK = "65f1a0c2e4b0a1b2c3d40001";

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
    public void showsResultsByClassAndOrder() {
        WorkDetailActivity screen = openResults();
        assertEquals("Unit 1 Where did you go on vacation? Section A 1a",
                ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString().trim());
        assertEquals(Arrays.asList("八年级1班", "英语提高班", "全体"),
                Device.visibleTexts(screen.findViewById(R.id.recycleView_class)));
        // the first class, by score; those who did not hand in last
        assertEquals(Arrays.asList("张晓雨", "王浩然", "刘思琪"), names(screen).subList(0, 3));
        // The top row shows rank 1 and its score of 86.
        assertTrue(rowTexts(screen, 0).toString(), rowTexts(screen, 0).containsAll(Arrays.asList("1", "86")));

        // The third tab, index 2, shows all classes, where another class's student leads.
        Books.tap(((RecyclerView) screen.findViewById(R.id.recycleView_class)).getChildAt(2));
        assertTrue(Device.runUntil(() -> "孙嘉怡".equals(names(screen).get(0)), 10000));
        assertEquals(Arrays.asList("孙嘉怡", "张晓雨", "王浩然"), names(screen).subList(0, 3));
        assertTrue(rowTexts(screen, 0).toString(), rowTexts(screen, 0).containsAll(Arrays.asList("英语提高班", "93")));

        // Tapping the time control re-sorts the rows and brings back the first class's order.
        Books.tap(screen.findViewById(R.id.time));
        assertTrue(Device.runUntil(() -> "张晓雨".equals(names(screen).get(0)), 10000));
        assertEquals(Arrays.asList("张晓雨", "王浩然", "刘思琪"), names(screen).subList(0, 3));
    }

    @Test
    public void downloadsAndPlaysRecording() {
        WorkDetailActivity screen = openResults();
        String path = FileUtil.getDownloadMediaPath("7001,7002") + TASK + "-5001.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Books.tap(row(screen, 0).findViewById(R.id.img_play_media));
        // The file must grow past a bare 44-byte WAV header, and the row's loading indicator must
        // be hidden.
        assertTrue(Device.runUntil(() -> new File(path).length() > 44
                && row(screen, 0).findViewById(R.id.img_loading).getVisibility() == View.GONE, 10000));
        // The saved file starts with the RIFF magic of a WAV file.
        assertEquals("RIFF", new String(FileUtil.getContent(path).getBytes(), 0, 4));

        // With the file in place, the same button now plays it and shows the pause icon.
        Books.tap(row(screen, 0).findViewById(R.id.img_play_media));
        assertTrue(Device.runUntil(() -> playIcon(screen, 0) == R.mipmap.ic_pause, 2000));
        // it plays to its end
        assertTrue(Device.runUntil(() -> playIcon(screen, 0) == R.mipmap.ic_play, 10000));
    }

    @Test
    public void scoreZeroRowPlaysWithoutDownload() {
        // 王浩然's recording was scored 0: a tap hands the recording's place to the player at once
        StandIns.server().findSubmission(TASK, 5002).iScore = 0;
        WorkDetailActivity screen = openResults();
        // With a score of 0, this student drops from the second row to the third.
        assertEquals("王浩然", names(screen).get(2));
        String path = FileUtil.getDownloadMediaPath("7001,7002") + TASK + "-5002.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the test can check that only one
        // was made and what it played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Books.tap(row(screen, 2).findViewById(R.id.img_play_media));
        Device.runFor(500);
        // No file was written, yet one player got the recording's path as its data source and was
        // started.
        assertFalse(new File(path).exists());
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(path), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void redoesPraisesAndShowsSectionText() throws Exception {
        // Book 101 is installed so the section text dialog can read its text from the book.
        Books.install(101);
        WorkDetailActivity screen = openResults();

        // 王浩然's work: praised from the row's swipe menu
        swipeOpen(row(screen, 1));
        Books.tap(row(screen, 1).findViewById(R.id.show));
        // The wait needs both the server's praise flag set to 1 and the row's action relabelled to
        // cancel.
        assertTrue(Device.runUntil(() -> StandIns.server().findSubmission(TASK, 5002).praise == 1
                && "取消优展".contentEquals(((TextView) row(screen, 1).findViewById(R.id.show)).getText()), 10000));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iv_show).getVisibility());

        // 刘思琪 has to do it again
        swipeOpen(row(screen, 2));
        Books.tap(row(screen, 2).findViewById(R.id.delete));
        // The redo is confirmed in the dialog before anything is sent.
        ChartFragmentTest.clickDialogButton("确定");
        assertTrue(Device.runUntil(() -> "让刘思琪同学重做作业发送成功".equals(ShadowToast.getTextOfLatestToast())
                && row(screen, 2).findViewById(R.id.tv_score).getVisibility() != View.VISIBLE, 10000));
        // The redo removes the student's submission on the server.
        assertNull(StandIns.server().findSubmission(TASK, 5003));

        // the section's text from the book
        Books.tap(screen.findViewById(R.id.toolbar_title));
        Dialog article = ShadowDialog.getLatestDialog();
        assertTrue(article.isShowing());
        String text = ((TextView) article.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.startsWith("Where did you go on vacation?\n\nI went to the mountains with my family."));
    }

    // ---- helpers ----

    /** From the chart tab, the homework's row. */
    public static WorkDetailActivity openResults() {
        ListView list = ChartFragmentTest.openChartTab();
        // The second homework item sits after any header rows, and the child index subtracts the
        // first visible position because only laid-out rows are children.
        int position = 1 + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        WorkDetailActivity screen = Device.waitFor(WorkDetailActivity.class, 5000);
        // The results count as open only once at least one student row is shown.
        assertTrue(Device.runUntil(() -> names(screen).size() > 0, 10000));
        return screen;
    }

    static View row(WorkDetailActivity screen, int i) {
        // The child index only reaches rows that are laid out on screen.
        return ((RecyclerView) screen.findViewById(R.id.recycleView)).getChildAt(i);
    }

    static List<String> rowTexts(WorkDetailActivity screen, int i) {
        return Device.visibleTexts(row(screen, i));
    }

    static List<String> names(WorkDetailActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycleView);
        // The hidden check returns an empty list while the rows are not shown.
        for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_student_name)).getText().toString());
        }
        return names;
    }

    static int playIcon(WorkDetailActivity screen, int i) {
        ImageView play = (ImageView) row(screen, i).findViewById(R.id.img_play_media);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    /** Drags the row to the left until its actions show. */
    private static void swipeOpen(View row) {
        View swipe = row.findViewById(R.id.swipe);
        float y = swipe.getHeight() / 2f;
        // Drags from 10 px inside the right edge to 400 px left of it, a 390 px leftward move at
        // mid-height.
        ChartFragmentTest.drag(swipe, swipe.getWidth() - 10, y, swipe.getWidth() - 400, y);
        Device.runFor(100);
        assertTrue(row.findViewById(R.id.delete).isShown());
    }
}
