package com.velrotro.oetteacher.util;

import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The deadlines the end-day dialog offers: the ends of today, tomorrow and the day after. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The last millisecond of the day that holds the time, and of the days after it. */
    private static Calendar endOfDay(long time, int daysLater) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, daysLater);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    @Test
    public void endTimesAreTheEndsOfTodayAndTheNextTwoDays() {
        long before = System.currentTimeMillis();
        List<EndTime> times = CommonUtil.getEndTimes();
        long after = System.currentTimeMillis();

        assertEquals(3, times.size());
        long today = times.get(0).getTime();
        // the day may turn while it runs
        assertTrue(today == endOfDay(before, 0).getTimeInMillis() || today == endOfDay(after, 0).getTimeInMillis());
        assertEquals("今天", times.get(0).getDay());
        for (int i = 1; i < 3; i++) {
            Calendar end = endOfDay(today, i);
            assertEquals(end.getTimeInMillis(), times.get(i).getTime());
            assertEquals(WEEK[end.get(Calendar.DAY_OF_WEEK) - 1], times.get(i).getDay());
        }
    }
}
