/*
 * Converts pixel sizes to sp using the scaled density saved by init, or the system's density when
 * init has not run.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenConvertUtils {
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int px2sp(float px) {
        DisplayMetrics dm = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest whole sp: px 31 with scaledDensity 2
        // gives 15.5 + 0.5 = 16.
        return (int) (px / dm.scaledDensity + 0.5f);
    }
}
