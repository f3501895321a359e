/*
 * Shows a countdown as hours, minutes and seconds in a TextView, driven by a Runnable that the
 * main-thread Handler reposts once per displayed second. start() sets the target time, and
 * update() does all the work: it formats the remaining time, schedules the next tick or, at zero,
 * clears the target and notifies the listener. Attach and detach stop and restart the tick chain,
 * and the remaining time is always recomputed from the stored target.
 */
package com.velrotro.widget.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left as HH:MM:SS (hours not wrapped at 24), ticking every second from
 * start(millis); at zero it tells the OnCountdownEndListener once.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * The Handler is tied to the main Looper, so every tick runs on the UI thread where setText is
     * allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    /**
     * SystemClock.elapsedRealtime() at which the count reaches zero; 0 when not counting.
     */
    private long endAt;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        // Cancels any pending tick first, so a second start() does not leave two tick chains
        // running.
        handler.removeCallbacks(tick);
        // A negative duration is clamped to zero, so the next update() ends the count at once;
        // elapsedRealtime is not affected by changes to the wall clock.
        endAt = SystemClock.elapsedRealtime() + Math.max(0, millis);
        update();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void update() {
        if (endAt == 0) {
            return;
        }
        long left = endAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            // The target is cleared before the listener runs, so the end fires once and the
            // listener may call start() again.
            endAt = 0;
            setText("00:00:00");
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        // Rounds up to whole seconds: 1500 ms left shows 00:00:02.
        long seconds = (left + 999) / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // Waits until the shown second changes: with 1500 ms left the delay is 1500 - 1000 = 500
        // ms.
        handler.postDelayed(tick, left - (seconds - 1) * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids a duplicate chain, and update() skips any time that passed while
        // the view was detached.
        handler.removeCallbacks(tick);
        update();
    }
}
