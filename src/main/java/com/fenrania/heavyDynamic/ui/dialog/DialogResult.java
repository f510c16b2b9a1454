/*
 * Shows one stored result's summary in a dialog and passes the user's choice to a callback.
 * onCreateView fills a single text view from the ResultModel and wires both buttons to onClick.
 * onClick reports upload as click(model) and any other button as cancel(), then always closes the
 * dialog. show() attaches the dialog through the fragment manager of BaseApp.activity, so that
 * activity must be set before show() is called.
 */
package com.fenrania.heavyDynamic.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.TimeConvert;

/**
 * A stored result; upload calls click(result), cancel calls cancel(), and either closes it.
 */
public class DialogResult extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "DialogResult";
    /**
     * Null when the empty constructor is used; the content text then stays as the layout defines
     * it, and upload passes null to click.
     */
    private ResultModel model;
    private DialogCallBack callBack;

    public DialogResult() {
    }

    public DialogResult(ResultModel model) {
        this.model = model;
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_result, container);
        if (model != null) {
            ((TextView) view.findViewById(R.id.tv_content_dialog_result)).setText(
                    "夯点：" + model.getPileNo()
                            + "\n开始：" + TimeConvert.getDateToString(model.getSinksTime())
                            + "\n结束：" + TimeConvert.getDateToString(model.getSinkeTime())
                            + "\n击数：" + model.getDpLength()
                            + "\n送土次数：" + model.getCurrentCount()
                            + "\n实际位置：" + model.getActualloc()
                            + "\n设计位置：" + model.getDesignloc());
        }
        view.findViewById(R.id.btn_upload_dialog_result).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel_dialog_result).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, a click only closes the dialog.
        if (callBack != null) {
            if (v.getId() == R.id.btn_upload_dialog_result) {
                callBack.click(model);
            } else {
                callBack.cancel();
            }
        }
        // Runs after the callback on every click. The state-loss variant still closes the dialog
        // after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    public void show() {
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }
}
