/*
 * Asks the user a question in a dialog that cannot be cancelled and forwards the answer to a
 * callback. The setters only store values; onCreateView copies them into the views, so call them
 * before show() for them to take effect. While a callback is set, onClick never closes the dialog,
 * and the callback must call dismissDialog(); without a callback, either button simply closes it.
 * The dialog field is captured in onCreateDialog and read by dismissDialog.
 */
package com.fenrania.heavyDynamic.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.tj.cn.commonutils.callback.DialogCallBack;

/**
 * A question with confirm and cancel; confirm calls click(null), cancel calls cancel(). The
 * caller dismisses it.
 */
public class DialogTip extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "DialogTip";
    /**
     * With the empty defaults, the title and message views are blank when no setter is called.
     */
    private String title = "";
    private String message = "";
    private int titleColor = Color.BLACK;
    /**
     * Holds a View visibility constant such as View.VISIBLE or View.GONE and is passed straight to
     * setVisibility.
     */
    private int showCancel = View.VISIBLE;
    private int showConfirm = View.VISIBLE;
    private DialogCallBack callBack;
    /**
     * Set only in onCreateDialog, so it stays null until the fragment has been shown.
     */
    private Dialog dialog;

    public DialogTip() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsShowCancel(int visibility) {
        this.showCancel = visibility;
    }

    public void setIsShowConfirm(int visibility) {
        this.showConfirm = visibility;
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_dialog_tip);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        ((TextView) view.findViewById(R.id.tv_message_dialog_tip)).setText(message);
        View cancel = view.findViewById(R.id.btn_cancel_dialog_tip);
        cancel.setVisibility(showCancel);
        cancel.setOnClickListener(this);
        View confirm = view.findViewById(R.id.btn_confirm_dialog_tip);
        confirm.setVisibility(showConfirm);
        confirm.setOnClickListener(this);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Removes the default dialog title bar, so only the layout's own title is shown; the
        // feature is requested before any content is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With both settings off, neither a touch outside nor the back key closes the dialog; only
        // dismissDialog() does, directly or through a click with no callback.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (callBack == null) {
            dismissDialog();
        } else if (v.getId() == R.id.btn_confirm_dialog_tip) {
            // Confirm carries no data, so click receives null.
            callBack.click(null);
        } else {
            callBack.cancel();
        }
    }

    public void dismissDialog() {
        // Does nothing before the dialog exists or after it has closed, so the callback can call
        // this more than once.
        if (dialog != null && dialog.isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    public void show() {
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }
}
