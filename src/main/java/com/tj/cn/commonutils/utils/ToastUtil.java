/*
 * Shows short toasts from any thread by posting them to the main looper, using the context from
 * BaseContext; with no context, nothing is shown.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showMsg(final String msg) {
        final Context context = BaseContext.getContext();
        if (context == null) {
            return;
        }
        // Posting to the main looper is what lets callers on worker threads use this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves the string resource first, then shows it through the text overload.
     */
    public static void showMsg(int resId) {
        Context context = BaseContext.getContext();
        if (context != null) {
            showMsg(context.getString(resId));
        }
    }
}
