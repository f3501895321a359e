package com.zalnerex.service.control;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.zalnerex.service.R;
import com.zalnerex.service.date.DateUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import stub.server.Seed;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage control: the school's forbidden times fetched and kept, and use blocked inside them.
 * The SDK's clock is the device's (its package instrumented), set to noon so that times relative
 * to now stay in the day whatever the time of day is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalnerex.service")
public class ControlServerTest {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 3600000L;
    private static final String PKG = "com.velrotro.oetteacher";

    private Application app;
    private Activity activity;
    private long now;
    /**
     * Set only by onExit, so the first test can see that the exit button reported back.
     */
    private boolean exited;

    private final ControlDialog.ControlCallBack callBack = new ControlDialog.ControlCallBack() {
        @Override
        public void onSure() {
        }

        @Override
        public void onExit() {
            exited = true;
        }
    };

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
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The day's start plus 12 hours. For example, 00:00 plus 12 hours gives 12:00, so now - 6
        // h is 06:00 and now + 6 h is 18:00.
        SystemClock.setCurrentTimeMillis(DateUtil.getDayStart(SystemClock.uptimeMillis()) + 12 * HOUR);
        // Read back after the clock is set, so now is that noon.
        now = SystemClock.uptimeMillis();
    }

    /**
     * The seeded server takes times as 24-hour "HH:mm" text in the default time zone, so noon
     * gives "12:00".
     */
    private static String hhmm(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }

    private static ForbidTime.LongTime period(String pkg, long begin, long end) {
        ForbidTime.LongTime t = new ForbidTime.LongTime();
        t.setPackageName(pkg);
        t.setBeginTime(begin);
        t.setEndTime(end);
        return t;
    }

    /**
     * A curfew whose begin comes after its end runs over midnight. For example, 18:00 to 06:00
     * leaves noon free, while 11:00 to 06:00 covers it.
     */
    private static ForbidTime rules(long curfewBegin, long curfewEnd, ForbidTime.LongTime... periods) {
        ForbidTime.NightForbid curfew = new ForbidTime.NightForbid();
        curfew.setBeginTime(curfewBegin);
        curfew.setEndTime(curfewEnd);
        ForbidTime rules = new ForbidTime();
        rules.setCurfew(curfew);
        rules.setPeriods(new ArrayList<>(Arrays.asList(periods)));
        return rules;
    }

    private static String text(ControlDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private ControlDialog check() {
        return ControlServer.getInstance().checkInControl(activity, PKG, callBack);
    }

    @Test
    public void startControlFetchesKeepsAndBlocksInsideAPeriod() {
        // The server's rules: a curfew from 18:00 to 06:00 and one lesson for PKG from 11:00 to
        // 14:00 that covers noon.
        Seed.Control school = StandIns.server().control();
        school.curfewBegin = hhmm(now + 6 * HOUR);
        school.curfewEnd = hhmm(now - 6 * HOUR);
        Seed.Period lesson = new Seed.Period();
        lesson.packageName = PKG;
        lesson.begin = hhmm(now - HOUR);
        lesson.end = hhmm(now + 2 * HOUR);
        school.periods = new ArrayList<>(Arrays.asList(lesson));
        // Clears the kept rules so that the wait below can only pass on rules fetched from the
        // server.
        ControlServer.getInstance().setForbidTime(null);

        ControlServer.getInstance().startControl(app, 1001, 31001);
        // the system starts the service the app asked for
        Robolectric.buildService(ControlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The fetch answers on its own time, so this waits up to 10 seconds for rules whose first
        // period names PKG.
        assertTrue(Device.runUntil(() -> {
            ForbidTime kept = ControlServer.getInstance().getForbidTime();
            return kept != null && kept.getPeriods() != null && !kept.getPeriods().isEmpty()
                    && PKG.equals(kept.getPeriods().get(0).getPackageName());
        }, 10000));
        // The same two ids read the same kept rules back.
        assertEquals(PKG, ControlServer.getControlData(1001, 31001).getPeriods().get(0).getPackageName());

        ControlDialog dialog = check();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("闭关修炼中", text(dialog, R.id.control_dialog_title_tv));
        // A back press leaves the dialog showing; only the exit button closes it and calls onExit.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.control_dialog_exit_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exited);
    }

    @Test
    public void blocksInsideAPeriodOrTheCurfewOnly() {
        ControlServer server = ControlServer.getInstance();
        long dayEnd = now + 6 * HOUR;
        long dayBegin = now - 6 * HOUR;

        // At 12:00, PKG's period (14:00 to 15:00) has not begun, the period covering noon is
        // another package's, and the curfew (18:00 to 06:00) leaves noon free, so nothing blocks.
        server.setForbidTime(rules(dayEnd, dayBegin,
                period(PKG, now + 2 * HOUR, now + 3 * HOUR), period("com.xh.aartunc", now - HOUR, now + HOUR)));
        assertNull(check());

        server.setForbidTime(rules(dayEnd, dayBegin, period(PKG, now - HOUR, now + HOUR)));
        ControlDialog period = check();
        assertTrue(period.isShowing());
        String content = text(period, R.id.control_dialog_content_tv);
        // With a period of 11:00 to 13:00, the content text begins "11:00-13:00".
        assertTrue(content, content.startsWith(hhmm(now - HOUR) + "-" + hhmm(now + HOUR)));

        // A curfew from 11:00 to 06:00 covers noon. It offers only the exit button, with the sure
        // button gone.
        server.setForbidTime(rules(now - HOUR, dayBegin));
        ControlDialog night = check();
        assertTrue(night.isShowing());
        assertEquals(View.VISIBLE, night.findViewById(R.id.control_dialog_exit_btn).getVisibility());
        assertEquals(View.GONE, night.findViewById(R.id.control_dialog_sure_btn).getVisibility());
    }
}
