/*
 * Builds a TimerHelper from a counting action, the timing arguments 20 and 0, and a condition read
 * from an AtomicBoolean. After onResume the count must grow, stay still while the condition is
 * false, and grow again when it is true. After onPause it must stay still.
 */
package com.xh.xhcore.common.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TimerHelper runs its action on its timer while the condition holds, until paused. */
@RunWith(RobolectricTestRunner.class)
public class TimerHelperTest {

    @Test
    public void runsTheActionWhileTheConditionHolds() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final AtomicBoolean holds = new AtomicBoolean(true);
        TimerHelper timer = new TimerHelper(() -> {
            runs.incrementAndGet();
            return Unit.INSTANCE;
        }, 20, 0, holds::get);
        timer.onResume();
        assertTrue(waitFor(runs, 3));

        holds.set(false);
        // The first sleep lets any run already under way finish before the count is taken. The
        // second sleep must then see no new runs.
        Thread.sleep(100);
        int skipped = runs.get();
        Thread.sleep(150);
        assertEquals(skipped, runs.get());

        holds.set(true);
        assertTrue(waitFor(runs, skipped + 2));
        timer.onPause();
        Thread.sleep(100);
        int paused = runs.get();
        Thread.sleep(150);
        assertEquals(paused, runs.get());
    }

    /**
     * Polls every 10 ms up to 500 times, about 5 seconds, and reports whether the count was
     * reached.
     */
    private static boolean waitFor(AtomicInteger runs, int count) throws InterruptedException {
        for (int i = 0; i < 500 && runs.get() < count; i++) {
            Thread.sleep(10);
        }
        return runs.get() >= count;
    }
}
