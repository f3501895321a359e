/*
 * Holds one app statistics record as a plain mutable bean with a getter and setter per field.
 * Nothing checks the values, so a field that was never set stays zero or null.
 */
package com.xh.xhcore.common.bury;

/**
 * <P>埋点统计</P>
 */

class AppStatistics {
    private long UserId;
    private int SchoolId;
    private String PackageName;
    /**
     * Start and end times are separate longs, and no code ties them together or checks that the
     * end comes after the start.
     */
    private long StartTime;
    private long EndTime;
    private String Version;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
