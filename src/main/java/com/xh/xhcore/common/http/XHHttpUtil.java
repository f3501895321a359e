/*
 * Formats transfer speeds for the speed JSON of download and upload progress.
 */
package com.xh.xhcore.common.http;

import java.util.Locale;

/**
 * 网络相关的格式化
 */
public class XHHttpUtil {

    /**
     * 每秒字节数写成带单位的速度，如 512 -> "512B/s"，1536 -> "1.50KB/s"，2621440 -> "2.50MB/s"。
     */
    public static String toByteUnit(long bytesPerSecond) {
        // Values below 1024 are whole bytes; larger ones use Locale.US so the decimal separator is
        // always a dot.
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB/s", bytesPerSecond / 1024.0);
        } else {
            return String.format(Locale.US, "%.2fMB/s", bytesPerSecond / (1024.0 * 1024.0));
        }
    }
}
