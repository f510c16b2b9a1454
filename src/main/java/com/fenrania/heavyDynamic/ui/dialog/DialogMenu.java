/*
 * Main-menu dialog fragment. onCreateView wires every id in BUTTONS to this listener. A tap first
 * dismisses the dialog, then calls the DialogMenuCallBack method for that button. The callback
 * must be set by the host before a tap, and show uses the fragment manager of BaseApp.activity.
 */
package com.fenrania.heavyDynamic.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;

/**
 * The main menu; a tap on an entry closes it and calls the entry.
 */
public class DialogMenu extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "DialogMenu";
    /**
     * Every id listed here gets this class as its click listener; an id that is not matched in
     * onClick falls to btn_exit.
     */
    private static final int[] BUTTONS = {R.id.btn_project_menu, R.id.btn_zone_menu, R.id.btn_calibration_menu,
            R.id.btn_setting_menu, R.id.btn_result_menu, R.id.btn_exit_menu};
    /**
     * Not kept across recreation of the fragment, so a recreated dialog has no callback and its
     * taps only dismiss it.
     */
    private DialogMenuCallBack callBack;

    public interface DialogMenuCallBack {
        void btn_ProjectManagement();

        void btn_ImportFile();

        void btn_Calibration();

        void btn_setting();

        void btn_UpData();

        void btn_exit();
    }

    public DialogMenu() {
    }

    public void setDialogMenuCallBack(DialogMenuCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_menu, container);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses even after the host's state is saved, without throwing, and before any
        // callback runs.
        dismissAllowingStateLoss();
        if (callBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_project_menu) {
            callBack.btn_ProjectManagement();
        } else if (id == R.id.btn_zone_menu) {
            callBack.btn_ImportFile();
        } else if (id == R.id.btn_calibration_menu) {
            callBack.btn_Calibration();
        } else if (id == R.id.btn_setting_menu) {
            callBack.btn_setting();
        } else if (id == R.id.btn_result_menu) {
            callBack.btn_UpData();
        } else {
            callBack.btn_exit();
        }
    }

    public void show() {
        // Needs BaseApp.activity to be set; the fixed TAG names the fragment in that manager.
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }
}
