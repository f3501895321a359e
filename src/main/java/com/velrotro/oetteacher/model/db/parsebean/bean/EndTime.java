package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * A homework deadline to choose: its time in epoch millis and its label, e.g. "今天" or "周三".
 */
public class EndTime {

    private long time;
    private String day;

    public EndTime(long time, String day) {
        this.time = time;
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }
}
