package com.velrotro.utils.date;

import org.joda.time.DateTime;

/**
 * Date helpers on Joda-Time, in the device's time zone.
 */
public class DateTimeUtil {

    /**
     * Day of the week with its short Chinese label, Monday first as in Joda-Time (1 to 7).
     */
    public enum Week {
        MONDAY("周一"), TUESDAY("周二"), WEDNESDAY("周三"), THURSDAY("周四"), FRIDAY("周五"),
        SATURDAY("周六"), SUNDAY("周日");

        private final String cnS;

        Week(String cnS) {
            this.cnS = cnS;
        }

        public String getCnS() {
            return cnS;
        }
    }

    /**
     * Formats epoch millis with a Joda pattern, e.g. "MM-dd" gives "03-05".
     */
    public static String timeMillisToString(long millis, String pattern) {
        return new DateTime(millis).toString(pattern);
    }

    public static Week getWeek(long millis) {
        return getWeek(new DateTime(millis));
    }

    public static Week getWeek(DateTime dateTime) {
        return Week.values()[dateTime.getDayOfWeek() - 1];
    }

    /**
     * The last millisecond (23:59:59.999) of the day that holds millis.
     */
    public static DateTime getEnd(long millis) {
        return new DateTime(millis).millisOfDay().withMaximumValue();
    }
}
