/*
 * Wraps one Dialog, built in the constructor, that holds a progress spinner and a label. The same
 * dialog is kept, so show and dismiss can alternate any number of times, and label changes apply
 * whether or not it is showing.
 */
package com.fenrania.heavyDynamic.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress dialog with a label; it can be shown again after it is dismissed.
 */
public class KProgressHUD {
    private final Dialog dialog;
    private final TextView label;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        // The back key cannot close it; only dismiss() does.
        dialog.setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setPadding(32, 32, 32, 32);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setPadding(24, 0, 0, 0);
        content.addView(label);
        dialog.setContentView(content);
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public void updateLabel(String text) {
        label.setText(text);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
