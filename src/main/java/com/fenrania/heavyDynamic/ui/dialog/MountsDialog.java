/*
 * A dialog fragment that shows a list of strings given through setData and passes the tapped
 * string to a DialogCallBack. The adapter is built over mMounts itself and setData does not notify
 * it, so data must be set before the view is created to appear. A static isShow flag makes show()
 * a no-op while a dialog is up; dismissDialog and onDestroy clear it again. The dialog has no
 * title and cannot be cancelled by back or an outside touch, so it closes only through
 * dismissDialog or the host.
 */
package com.fenrania.heavyDynamic.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tj.cn.commonutils.callback.DialogCallBack;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class MountsDialog extends DialogFragment {
    private static final String TAG = "MountsDialog";
    /**
     * Static, so one flag is shared by every MountsDialog instance: while any of them is showing,
     * show() on another instance does nothing.
     */
    private static boolean isShow = false;
    /**
     * The list object is never reassigned, only cleared and refilled, so the adapter built in
     * initView keeps reading this same list.
     */
    private ArrayList<String> mMounts = new ArrayList<>();

    private View view;
    private Dialog dialog;
    private Activity mActivity;
    private ListView lvMounts;
    private ArrayAdapter<String> corsAdapter;

    private DialogCallBack callBack;

    public MountsDialog() {
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(Context context) {
        // Only the first context is kept; it is cast to Activity, so attaching to a non-Activity
        // context throws ClassCastException.
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
        super.onAttach(context);
    }

    public void setData(List<String> mounts) {
        // Replaces the contents rather than appending, so calling it twice shows only the second
        // list; a null argument throws from addAll.
        mMounts.clear();
        mMounts.addAll(mounts);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mounts_dialog, container);
        initView();
        return view;
    }

    private void initView() {
        lvMounts = (ListView) view.findViewById(R.id.lv_mounts_dialog);
        // Each row uses the platform simple_spinner_item layout and shows the string as is.
        corsAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, mMounts);
        lvMounts.setAdapter(corsAdapter);
        lvMounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMounts directly, because the adapter wraps this same list in
                // the same order.
                String mount = mMounts.get(position);
                if (callBack != null) {
                    callBack.click(mount);
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Keeps the dialog so onStart and dismissDialog can reach its window; the title feature
        // must be requested here, before any content is set.
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        // dialog is always set by this point, because onCreateDialog runs before onStart.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width wraps the content; the transparent background lets the layout's own background
        // show as the dialog's shape.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Clears the flag however the dialog ends, including a close by the host that bypasses
        // dismissDialog.
        isShow = false;
        super.onDestroy();
    }

    public void dismissDialog() {
        // Does nothing if the dialog was never created or is already hidden; the flag is then left
        // for onDestroy to clear.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isShow = false;
        }
    }

    public void show() {
        if (!isShow) {
            // Uses BaseApp.activity's fragment manager, not the activity this fragment attaches
            // to. The flag is set at once because show() commits asynchronously, so a second call
            // before the commit would otherwise add another dialog.
            show(BaseApp.activity.getSupportFragmentManager(), TAG);
            isShow = true;
        }
    }
}
