/*
 * Tests the student report screen, reached either by tapping a rank row or by launching it with
 * the student id, book id and name extras. The first test checks each question's best score and
 * title, then downloads one practice recording and starts it on the shadow media player. The
 * second test checks that the exam book's scores show with one decimal.
 */
package com.velrotro.oetteacher.activity.chart;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import testsupport.Device;
import testsupport.StandIns;

import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.home;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.item;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.openFromChart;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.tap;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's report, opened from a rank row. */
@RunWith(RobolectricTestRunner.class)
public class StudentDetailActivityTest {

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
    public void reportFromRankRowWithRecordingPlayed() throws Exception {
        RankActivity rank = openFromChart(home(101), R.id.toolbar_action_1, RankActivity.class);
        waitShows(rank.getWindow().getDecorView(), "张晓雨");
        // The row's layout_my_class_rank view is the part that opens the report.
        tap(item(rank.findViewById(R.id.recycleView), "张晓雨").findViewById(R.id.layout_my_class_rank));
        StudentDetailActivity screen = Device.waitFor(StudentDetailActivity.class, 10000);
        assertNotNull(screen);
        View root = screen.getWindow().getDecorView();
        // each question's best score, its title from the book's outline
        waitShows(root, "张晓雨", "八年级1班", "84", "2", "Unit 1 Where did you go on vacation? Section A 1a");
        View first = item(screen.findViewById(R.id.recycleView), "Unit 1 Where did you go on vacation? Section A 1a");
        // The score is searched only within that question's row, so another row's 88 cannot match.
        assertTrue(PractiseActivityTest.shows(first, "88"));
        assertTrue(PractiseActivityTest.shows(item(screen.findViewById(R.id.recycleView),
                "Unit 1 Where did you go on vacation? Section A 2d"), "79"));

        // The practice recording is saved straight in the media directory as practice-1.wav.
        File audio = new File(FileUtil.getDownloadMediaPath() + "practice-1.wav");
        // Tapping the loading icon starts the download, and the test waits until the file exists.
        tap(first.findViewById(R.id.img_loading));
        assertTrue(Device.runUntil(audio::exists, 10000));
        // The duration is registered after the file exists and before play. Its 3000 ms keeps the
        // recording playing while the assertions below run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(first.findViewById(R.id.play_iv));
        // While playing, the album art is shown and the play button shows the stop icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.album_art).getVisibility());
        assertEquals(R.mipmap.stop_l_white,
                shadowOf(((ImageView) first.findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void examBookScoresOutOfTen() throws Exception {
        HomeActivity home = home(201);
        // as a rank row opens it
        Device.launch(new Intent(home, StudentDetailActivity.class)
                .putExtra("iStuId", 5008).putExtra("iBookId", 201).putExtra("name", "吴梓涵"));
        // Device.current() is the report just launched.
        View root = Device.current().getWindow().getDecorView();
        waitShows(root, "吴梓涵", "九年级听说班", "2.9", "3", "朗读 朗读 第1篇");
        assertTrue(PractiseActivityTest.shows(item(Device.current().findViewById(R.id.recycleView), "朗读 朗读 第1篇"), "1.9"));
        assertTrue(PractiseActivityTest.shows(item(Device.current().findViewById(R.id.recycleView), "情景 情景 第1题"), "4.2"));
    }
}
