package com.velrotro.oetteacher.activity.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play all: from a homework's results (class C1001: three recordings) every recording is
 * downloaded and played one after another; the results reload when the player closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMediaActivityTest {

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
    public void downloadsAndPlaysAllRecordings() {
        WorkDetailActivity results = WorkDetailActivityTest.openResults();
        // Recordings are stored under the media directory for homework ids 7001,7002 as TASK, a
        // dash and the student id. For example, student 5001 gives <dir>TASK-5001.wav, which is
        // exactly the path the loop registers and the later file checks use.
        String dir = FileUtil.getDownloadMediaPath("7001,7002") + WorkDetailActivityTest.TASK + "-";
        // Students 5001 to 5003 are the three recordings of class C1001. A 1000 ms duration makes
        // each one end quickly, so the auto-advance below happens inside its 5 s wait.
        for (int stu = 5001; stu <= 5003; stu++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + stu + ".wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        Books.tap(results.findViewById(R.id.img_play_media));
        PlayMediaActivity player = Device.waitFor(PlayMediaActivity.class, 5000);
        assertEquals("Unit 1 Where did you go on vacation? Section A 1a", text(player, R.id.tv_catalogue));
        assertEquals("张晓雨 86", text(player, R.id.tv_name));
        // play all fetches every missing recording in the background
        assertTrue(Device.runUntil(() -> new File(dir + "5001.wav").exists() && new File(dir + "5002.wav").exists()
                && new File(dir + "5003.wav").exists(), 10000));
        // Gives the looper 300 ms more after the files appear, so the player's download state
        // settles before two of the files are deleted.
        Device.runFor(300);

        // the player's own button fetches those that are missing again
        assertTrue(new File(dir + "5002.wav").delete() && new File(dir + "5003.wav").delete());
        tap(player.findViewById(R.id.img_download_all));
        // The download icon returning to ic_download is what shows the re-download has finished,
        // not only that the files are back.
        assertTrue(Device.runUntil(() -> new File(dir + "5002.wav").exists() && new File(dir + "5003.wav").exists()
                && icon(player, R.id.img_download_all) == R.mipmap.ic_download, 10000));

        tap(player.findViewById(R.id.img_play_media));
        // The first tap starts the current recording, so the icon turns to pause at once.
        assertEquals(R.mipmap.ic_pause_foreground, icon(player, R.id.img_play_media));
        // at its end the next one plays
        assertTrue(Device.runUntil(() -> "王浩然 72".equals(text(player, R.id.tv_name)), 5000));
        assertEquals(R.mipmap.ic_pause_foreground, icon(player, R.id.img_play_media));

        // Two taps toggle pause and resume, and the icon follows each one.
        tap(player.findViewById(R.id.img_play_media));
        assertEquals(R.mipmap.ic_play_foreground, icon(player, R.id.img_play_media));
        tap(player.findViewById(R.id.img_play_media));
        assertEquals(R.mipmap.ic_pause_foreground, icon(player, R.id.img_play_media));
        // Next moves on to the third student, and previous returns to the second one, who is
        // playing after the auto-advance.
        tap(player.findViewById(R.id.img_next));
        assertEquals("刘思琪 55", text(player, R.id.tv_name));
        tap(player.findViewById(R.id.img_previous));
        assertEquals("王浩然 72", text(player, R.id.tv_name));

        // Task-detail loads are counted before closing, so the wait below can tell that closing
        // caused a new load rather than seeing the one that opened the results.
        int loads = StandIns.server().calls("/api/teacher/getTaskDetail");
        tap(player.findViewById(R.id.img_close));
        assertTrue(Device.runUntil(() -> Device.current() == results
                && StandIns.server().calls("/api/teacher/getTaskDetail") > loads, 5000));
        Device.runFor(200);
        // After the reload, none of the three result rows may still show its loading indicator.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, WorkDetailActivityTest.row(results, i).findViewById(R.id.img_loading).getVisibility());
        }
    }

    /** A tap, then the looper's turn (ButterKnife lets the next click through only after it). */
    private static void tap(View view) {
        Books.tap(view);
        Device.runFor(50);
    }

    private static String text(PlayMediaActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The drawable is compared by the resource id it was created from, read through its
     * Robolectric shadow, because ImageView exposes no resource id of its own.
     */
    private static int icon(PlayMediaActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
