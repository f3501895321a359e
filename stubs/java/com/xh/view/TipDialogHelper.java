/*
 * Stand-in for com.xh.view.TipDialogHelper of the xh view library (not served by any registry).
 * showTipDialog shows the standard dialog for the network client's error codes it knows (no
 * connection, timeout, network failure, server busy) and returns true; for other codes it shows
 * nothing and returns false, so that the caller reports them itself. showNoTitleDialog is a
 * confirm dialog (确定 / 取消) whose buttons call the listener.
 */
package com.xh.view;

import android.app.Activity;

public class TipDialogHelper {

    private static final String DEFAULT_TITLE = "提示";
    private static final String DEFAULT_POSITIVE = "确定";
    private static final String DEFAULT_NEGATIVE = "取消";

    /**
     * Null title and button text take the defaults; a null listener just closes the dialog.
     */
    public static boolean showTipDialog(Activity activity, int code, String title, String positiveText,
                                        XHAlertDialog.DialogActionListener listener) {
        String message = getTipMessage(code);
        if (message == null) {
            return false;
        }
        show(activity, title == null ? DEFAULT_TITLE : title, message + "（错误码：" + code + "）",
                positiveText == null ? DEFAULT_POSITIVE : positiveText, null, listener);
        return true;
    }

    public static void showNoTitleDialog(Activity activity, String message, String positiveText,
                                         String negativeText, XHAlertDialog.DialogActionListener listener) {
        show(activity, null, message, positiveText == null ? DEFAULT_POSITIVE : positiveText,
                negativeText == null ? DEFAULT_NEGATIVE : negativeText, listener);
    }

    private static void show(Activity activity, String title, String message, String positiveText,
                             String negativeText, XHAlertDialog.DialogActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new XHAlertDialog(activity, title, message, positiveText, negativeText, listener).show();
    }

    /**
     * The network client reports its own failures as 107000000 + a number: 6 host unreachable,
     * 1015 timeout, 4001 timeout, 4002 other I/O failure, and 500-599 an HTTP server error.
     */
    private static String getTipMessage(int code) {
        switch (code) {
            case 107000006:
                return "网络连接失败，请检查网络设置后重试";
            case 107001015:
            case 107004001:
                return "网络连接超时，请稍后重试";
            case 107004002:
                return "网络异常，请稍后重试";
            default:
                if (code >= 107000500 && code <= 107000599) {
                    return "服务器繁忙，请稍后重试";
                }
                return null;
        }
    }
}
