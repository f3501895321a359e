/*
 * Detects that the installed version has moved past the version read when this class was first
 * loaded in this process, and then shows a cancel-only update dialog.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示框
 */
public class XHTipView {

    /**
     * 本进程开始使用本类时已安装的版本号，即正在运行的代码的版本。
     */
    private static final int RUNNING_VERSION_CODE = XHAppUtil.getVersionCode();

    /**
     * 进程运行期间应用被新版本覆盖安装时，正在运行的仍是旧代码，需要重新打开：显示没有确定按钮的提示，
     * 按返回键时调用 cancelListener，并返回 true。没有更新时返回 false。
     */
    public static boolean tipUpdateDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // An equal or lower installed version means no reinstall happened while this process ran,
        // so nothing is shown.
        if (XHAppUtil.getVersionCode() <= RUNNING_VERSION_CODE) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("应用已更新，请退出后重新打开")
                .setOnCancelListener(cancelListener)
                .show();
        return true;
    }
}
