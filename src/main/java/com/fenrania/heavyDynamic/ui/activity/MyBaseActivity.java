/*
 * Records every screen in BaseApp.activity when it is created and again each time it comes to the
 * front, so the shared field follows the screen in front. On each resume it also sets landscape or
 * portrait from the saved display setting.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrania.heavyDynamic.app.BaseApp;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * The base of every screen: keeps BaseApp.activity on the screen in front, which fragments and
 * dialogs read, and applies the saved screen orientation.
 */
public class MyBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored inside the super call already find this
        // screen in the field.
        BaseApp.activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, because coming back from another screen must point the shared
        // field at this one again.
        BaseApp.activity = this;
        // read after the start screen has opened the bus and loaded the settings
        setRequestedOrientation(ConfigUtil.getInstance().getDisplay()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
