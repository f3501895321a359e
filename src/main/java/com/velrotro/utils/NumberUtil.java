package com.velrotro.utils;

import com.velrotro.oetteacher.util.CommonUtil;

public class NumberUtil {

    /**
     * v1 / v2 rounded half up to scale decimals, e.g. div(85, 10.0, 1) gives 8.5; the same rule as
     * CommonUtil.div, which does the work.
     */
    public static double div(double v1, double v2, int scale) {
        return CommonUtil.div(v1, v2, scale);
    }
}
