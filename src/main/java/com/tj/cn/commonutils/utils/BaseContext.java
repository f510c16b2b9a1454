/*
 * Holds one process-wide Context, which is set by init and stays null until init runs.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;

public class BaseContext {
    private static Context context;

    /**
     * Keeps the application context when there is one, so the static field does not hold on to an
     * activity.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
