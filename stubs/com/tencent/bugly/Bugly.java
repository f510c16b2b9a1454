package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Stand-in for the remote crash-report service: it reports nothing.
 */
public class Bugly {
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
    }
}
