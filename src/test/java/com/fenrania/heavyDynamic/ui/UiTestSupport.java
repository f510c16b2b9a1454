/*
 * Static helpers for Robolectric UI tests: polling a condition, reading the latest toast, typing
 * into an EditText and clicking a view. All of them except type idle the main looper, so posted
 * work has run before the test checks state.
 */
package com.fenrania.heavyDynamic.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class UiTestSupport {

    /**
     * Runs the main looper until the condition holds, for background tasks and servers.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 25 ms sleeps, about five seconds plus the looper work, before
        // the assertion fails.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition never held");
    }

    public static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
