/*
 * Thin wrappers over android.util.Log for five levels, each doing nothing when DEBUG is false.
 * One-argument forms build a tag naming the calling class, method and line from the stack;
 * two-argument forms use the given tag. Null messages become empty text, and a throwable can be
 * rendered as a stack-trace string and appended to a message.
 */
package com.xh.xhcore.common.http.strategy;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    private static boolean DEBUG = true;

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(tag(), checkNullLog(msg));
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(tag(), checkNullLog(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(tag(), checkNullLog(msg));
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(tag(), checkNullLog(msg));
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(tag(), checkNullLog(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, checkNullLog(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, checkNullLog(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, checkNullLog(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, checkNullLog(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, checkNullLog(msg));
        }
    }

    private static String tag() {
        StackTraceElement stackTraceElement = new Exception().getStackTrace()[2];
        String clsName = stackTraceElement.getClassName();
        return "LogUtils [" + clsName.substring(clsName.lastIndexOf(".") + 1) + " " + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() + "]";
    }

    public static void logStackTraceStringError(String info, Throwable tr) {
        e(info + getStackTraceString(tr));
    }

    public static void logStackTraceStringWarning(String info, Throwable tr) {
        w(info + getStackTraceString(tr));
    }

    /**
     * A null throwable yields an empty string, so the two stack-trace log methods above print just
     * the info text.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter pw = new PrintWriter(stringWriter);
        tr.printStackTrace(pw);
        pw.flush();
        return stringWriter.toString();
    }

    private static String checkNullLog(String log) {
        if (log == null) {
            return "";
        } else {
            return log;
        }

    }

}
