package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Replacement for the hot-patch library's application shell (not served by any registry): it
 * creates the named application-like class by reflection and hands it the application's start.
 * No patch is loaded.
 */
public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private DefaultApplicationLike delegate;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            delegate = (DefaultApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(), System.currentTimeMillis(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + delegateClassName, e);
        }
        delegate.onBaseContextAttached(base);
    }

    /**
     * Only attach and create reach the delegate here; the library's shell also hands it
     * configuration changes, low memory, trim memory and termination.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }
}
