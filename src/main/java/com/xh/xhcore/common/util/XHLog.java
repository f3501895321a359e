/*
 * Thin wrapper over android.util.Log. All five level methods pass through format, which falls back
 * to plain text instead of throwing on a bad pattern.
 */
package com.xh.xhcore.common.util;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * 日志：有参数时按 String.format 格式化消息（%s 等），没有参数时原样输出。
 */
public class XHLog {

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // Without arguments the message is not formatted, so a literal "%" prints as it is.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not match its arguments falls back to the raw message plus the
            // argument list, e.g. ("n=%d", "x") gives "n=%d [x]".
            return msg + " " + Arrays.toString(args);
        }
    }
}
