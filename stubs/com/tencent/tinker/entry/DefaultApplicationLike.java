package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Replacement for the hot-patch library's application delegate (not served by any registry).
 */
public class DefaultApplicationLike {
    private final Application application;

    /**
     * Only the application is kept; the library also keeps the flags, start times and result
     * intent and offers getters for them.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
