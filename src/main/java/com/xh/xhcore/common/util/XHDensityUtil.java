/*
 * Converts between dp and px using the display density, read from the application context on each
 * call.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * dp 与 px 换算，按应用当前屏幕密度。
 */
public class XHDensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive results, e.g. 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dp * density() + 0.5f);
    }

    public static float px2dp(float px) {
        return px / density();
    }

    private static float density() {
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().density;
    }
}
