/*
 * Opens the bus once per process, then initialises SysOperator from the saved settings and copies
 * the saved BeiDou, auto-download and full modes into it. It then starts the main screen and
 * finishes itself. With the RESTART extra set to 1, the main screen is brought back instead of
 * stacked again.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * The start screen: opens the bus before anything reads a setting or the database, restores the
 * login, takes the saved full-tamping, BeiDou and auto-strategy modes, then shows the main
 * screen. After a logout (RESTART) the bus is open and the main screen is brought back.
 */
public class SplashScreenActivity extends MyBaseActivity {
    /**
     * Static, so it outlives this screen; when the screen is created again for a restart, the open
     * is skipped.
     */
    private static boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActivityManager.getInstance().pushStack(this);
        boolean restart = getIntent().getIntExtra("RESTART", 0) == 1;
        if (!opened) {
            CanBus.Instance().open();
            opened = true;
        }
        // Runs before the modes are read, and before any screen is started.
        SysOperator.init(null);
        SysOperator.isBeiDou = ConfigUtil.getInstance().getIsBeiDou();
        SysOperator.isAutoDownload = ConfigUtil.getInstance().getAutoStrategy();
        SysOperator.isFull = ConfigUtil.getInstance().getIsFull();
        Intent intent = new Intent(this, GuideActivity_H.class);
        // CLEAR_TOP with SINGLE_TOP reuses the main screen already in the stack and closes every
        // screen above it.
        if (restart) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // The start screen removes itself, so going back from the main screen does not return
        // here.
        ActivityManager.getInstance().endActivity(this);
    }
}
