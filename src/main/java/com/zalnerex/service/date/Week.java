/*
 * Lists the seven weekdays in order, each keeping the fixed number that getNumber returns.
 */
package com.zalnerex.service.date;

/**
 * 星期, 周一为 1, 周日为 7
 */
public enum Week {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private final int number;

    Week(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
