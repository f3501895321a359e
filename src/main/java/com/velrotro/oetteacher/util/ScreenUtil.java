package com.velrotro.oetteacher.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp/sp to pixel conversion, from the display metrics of the
 * application context.
 */
public class ScreenUtil {

    private static ScreenUtil instance;
    private Context context;

    private ScreenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 10 dp at density 1.5 gives 15.
     */
    public int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
