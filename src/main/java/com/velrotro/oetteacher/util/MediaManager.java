package com.velrotro.oetteacher.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one local audio file at a time with a MediaPlayer and reports to the caller's listener:
 * prepared() once a file is ready (its duration is known then), complete() when it has played to
 * the end, error(path) when the file cannot be opened or prepared or the player fails on it. play
 * and playMedia also return false when the file cannot be opened or prepared.
 */
public class MediaManager {

    private MediaPlayer mediaPlayer;
    private IPlayMediaState playMediaState;
    /**
     * True while the player holds a prepared file, so it can be started, paused and measured.
     * Volatile: a presenter's timer thread reads the position while the screen plays.
     */
    private volatile boolean prepared;
    private String path;

    public void setPlayMediaState(IPlayMediaState playMediaState) {
        this.playMediaState = playMediaState;
    }

    /**
     * Same as playMedia; the file is read by its path.
     */
    public boolean play(Context context, String path) {
        return playMedia(path);
    }

    /**
     * Stops what plays, then prepares the file and starts it. Returns false when the file cannot
     * be opened or prepared.
     */
    public boolean playMedia(String path) {
        if (!prepare(path)) {
            return false;
        }
        mediaPlayer.start();
        if (playMediaState != null) {
            playMediaState.prepared();
        }
        return true;
    }

    /**
     * Prepares the file without starting it; restartMedia starts it.
     */
    public void initMedia(String path) {
        if (prepare(path) && playMediaState != null) {
            playMediaState.prepared();
        }
    }

    private boolean prepare(String path) {
        this.path = path;
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (playMediaState != null) {
                            playMediaState.complete();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The player must be prepared again before it plays anything.
                        prepared = false;
                        if (playMediaState != null) {
                            playMediaState.error(MediaManager.this.path);
                        }
                        return true;
                    }
                });
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (playMediaState != null) {
                playMediaState.error(path);
            }
            return false;
        }
    }

    public synchronized boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void pauseMedia() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Resumes a paused file, or plays the prepared or finished one from its start. Does nothing
     * after stopMedia or a failure.
     */
    public void restartMedia() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops playback and drops the file; a later play prepares a file again.
     */
    public synchronized void stopMedia() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Length of the prepared file in ms, 0 when none is prepared.
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Play position in ms, 0 when no file is prepared.
     */
    public synchronized int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Releases the player; the manager can still play again afterwards.
     */
    public synchronized void onDestroy() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Playback state reported to the caller.
     */
    public interface IPlayMediaState {
        void prepared();

        void complete();

        void error(String path);
    }
}
