/*
 * Gson model of control data: one curfew period plus a list of per-package forbidden periods, each
 * with begin and end times in milliseconds. The classes only get and set fields, so every
 * comparison with the current time is left to callers.
 */
package com.zalnerex.service.control;

import java.util.List;

/**
 * 管控数据 (Gson, /api/v1/forbidden/detail): 夜禁时段和按应用的禁用时段, 时间为毫秒
 */
public class ForbidTime {
    /** 夜禁 */
    private NightForbid curfew;
    /** 长期禁用时段 */
    private List<LongTime> periods;

    public NightForbid getCurfew() {
        return curfew;
    }

    public void setCurfew(NightForbid curfew) {
        this.curfew = curfew;
    }

    public List<LongTime> getPeriods() {
        // Can be null when the data has no periods, since no default list is created.
        return periods;
    }

    public void setPeriods(List<LongTime> periods) {
        this.periods = periods;
    }

    public static class NightForbid {
        /**
         * Plain millisecond values; nothing here orders them or checks that begin comes before
         * end.
         */
        private long beginTime;
        private long endTime;

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    public static class LongTime {
        /**
         * The package the period applies to; nothing here prevents two entries for the same
         * package.
         */
        private String packageName;
        private long beginTime;
        private long endTime;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
