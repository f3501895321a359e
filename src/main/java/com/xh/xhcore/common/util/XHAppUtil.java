/*
 * Reads the package name and installed version code through XhBaseApplication.mContext, which must
 * already be set.
 */
package com.xh.xhcore.common.util;

import android.content.pm.PackageManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 当前应用的包名和版本号
 */
public class XHAppUtil {

    public static String getPackageName() {
        return XhBaseApplication.mContext.getPackageName();
    }

    /**
     * 已安装的版本号；读取失败时为 0。
     */
    public static int getVersionCode() {
        try {
            return XhBaseApplication.mContext.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is printed and mapped to 0, so 0 means the lookup failed.
            e.printStackTrace();
            return 0;
        }
    }
}
