/*
 * Checks MediaManager against Robolectric's ShadowMediaPlayer. A file with a 2000 ms duration
 * plays to its end, plays again after a restart, then fails on an injected error, and a file whose
 * data source throws fails at once. Every callback goes in order into one list. The shadow of each
 * created player is captured so the error can be raised on it.
 */
package com.velrotro.oetteacher.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player's states reported to the listener: prepared, played to the end, failed. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void reportsPreparedCompleteAndErrors() {
        String recording = "/sdcard/answer.wav";
        String missing = "/sdcard/missing.wav";
        // The recording gets a 2000 ms duration and no preparation delay, so playback ends once
        // the clock passes 2000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Setting this path as the data source throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Each created player overwrites the slot, so it holds the last one, which is the one
        // MediaManager uses.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        final List<String> states = new ArrayList<>();
        MediaManager manager = new MediaManager();
        manager.setPlayMediaState(new MediaManager.IPlayMediaState() {
            @Override
            public void prepared() {
                states.add("prepared");
            }

            @Override
            public void complete() {
                states.add("complete");
            }

            @Override
            public void error(String path) {
                states.add("error " + path);
            }
        });

        assertTrue(manager.playMedia(recording));
        assertTrue(manager.isPlaying());
        assertEquals(2000, manager.getDuration());
        // Advancing the main looper 2100 ms passes the 2000 ms end, so completion is reported and
        // playing stops.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse(manager.isPlaying());
        assertEquals(Arrays.asList("prepared", "complete"), states);

        // a finished file plays again from its start; a failure needs a new play
        manager.restartMedia();
        assertTrue(manager.isPlaying());
        // Raises an error on the playing player, and the listener reports the recording's path.
        player[0].invokeErrorListener(1, 0);
        manager.restartMedia();
        assertFalse(manager.isPlaying());
        // After the error a restart does not play, and the duration reads 0.
        assertEquals(0, manager.getDuration());

        // playMedia returns false when setting the data source fails, and the error names the
        // missing path.
        assertFalse(manager.playMedia(missing));
        assertEquals(Arrays.asList("prepared", "complete", "error " + recording, "error " + missing), states);
    }
}
