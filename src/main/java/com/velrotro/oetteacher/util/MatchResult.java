package com.velrotro.oetteacher.util;

/**
 * Start and end index of a regex match; both stay -1 when nothing matched.
 */
public class MatchResult {

    public int start = -1;
    public int end = -1;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
