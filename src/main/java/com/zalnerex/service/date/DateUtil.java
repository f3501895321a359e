/*
 * Date helpers in the default time zone and locale: start of day, formatting and day of week.
 */
package com.zalnerex.service.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具, 按本地时区
 */
public class DateUtil {

    /**
     * 当天 00:00:00.000 的毫秒时间
     */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Clears fields from the hour down, so 15:42:07.123 becomes 00:00:00.000 on the same local
        // date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String timeMillisToString(long millis, String pattern) {
        // A new formatter on each call keeps SimpleDateFormat state from being shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Week getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar counts Sunday as 1 and Saturday as 7
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday (2) maps to values()[0] and Saturday (7) to values()[5], which assumes Week lists
        // Monday to Saturday in its first six positions.
        return day == Calendar.SUNDAY ? Week.SUNDAY : Week.values()[day - 2];
    }
}
