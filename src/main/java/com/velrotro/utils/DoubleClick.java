/*
 * Rejects repeated clicks by comparing the current time with one static, shared time of the last
 * accepted click.
 */
package com.velrotro.utils;

/**
 * 连续点击
 */

public class DoubleClick {
    private static long lastClickTime;
    /**
     * 连续点击
     *一秒之内不能连续点击两次
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks update lastClickTime. With clicks at 0, 500 and 1000 ms, the click
        // at 1000 is accepted. A zero or negative gap counts as not fast.
        if (0 < timeD  && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(long millisecond) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD  && timeD < millisecond) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
