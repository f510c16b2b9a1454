/*
 * Drives the launch screen under Robolectric and follows one start-up from end to end. The first
 * launch must forward to the guide screen, open the base database and restore the saved mode. A
 * second launch after a saved login must keep that data. The guide screen, built from the first
 * launch's intent, must then show the strategy text that matches the stored config.
 */
package com.fenrania.heavyDynamic.ui;

import android.content.Intent;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.activity.GuideActivity_H;
import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherOpensTheBusAndShowsTheMainScreen() {
        // create() runs only onCreate, and the shadow captures the started intent instead of
        // launching it, so the guide screen is built from that intent further down.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity_H.class.getName(), next.getComponent().getClassName());
        assertNotNull(CanBus.Instance().getDb().getDb("DB_BASE"));
        // The start screen must have replaced the static default of isFull with the saved mode;
        // the message states what a failure means.
        assertFalse("the saved mode, not the static default", SysOperator.isFull);

        // Logs in, stores a user name and a state, then saves the config so that the second launch
        // has persisted values to read; checkOut ends this session before the guide screen is
        // built.
        SysOperator.init("start-login");
        SysOperator.setRandomCode("start-login");
        SysOperator.setUserName("kept");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        // A second launch in the same process must leave the stored user name in place, which
        // fails if start-up wipes or recreates the database.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertEquals("a second start keeps the database", "kept", SysOperator.getUserName());
        assertEquals(GuideActivity_H.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        SysOperator.checkOut();

        // setup() runs the full create-start-resume cycle with the first launch's intent, and
        // idling the main looper runs posted work before the label is read.
        GuideActivity_H guide = Robolectric.buildActivity(GuideActivity_H.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The expected text follows getAutoStrategy, so the assertion holds whichever value is
        // stored.
        assertEquals(ConfigUtil.getInstance().getAutoStrategy() ? "自动" : "手动",
                ((TextView) guide.findViewById(R.id.tv_strategy_guide_h)).getText().toString());
    }
}
