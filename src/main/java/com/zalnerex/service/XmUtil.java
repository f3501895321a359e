/*
 * Moves a timestamp's time of day onto today and looks up installed apps through PackageManager.
 */
package com.zalnerex.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalnerex.service.date.DateUtil;

public class XmUtil {
    public static long transTodayMillis(long timeInMillis) {
        // Keeps the offset from DateUtil.getDayStart of the input and adds it to getDayStart of
        // now; if that start is midnight, 08:30 on any day becomes 08:30 today.
        return timeInMillis - DateUtil.getDayStart(timeInMillis)
                + DateUtil.getDayStart(System.currentTimeMillis());
    }

    public static String getAppName(Context context, String packageName) {
        ApplicationInfo appInfo = getApplicationInfo(context, packageName);
        // A package that is not installed gives null here instead of an exception.
        if (appInfo == null){
            return null;
        }
        return context.getPackageManager().getApplicationLabel(appInfo).toString();
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
