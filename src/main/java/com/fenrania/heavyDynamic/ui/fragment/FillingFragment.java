/*
 * Displays the spray pump's working state as reported by a filling server looked up from CanBus.
 * An observer is bound under the instance's hash code on each resume and unbound on destroy. It
 * forwards a state to the Handler only when it differs from preState. The handler shows a negative
 * state as error, 1 as closed and anything else as open.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingObserver;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 喷泵工作状态
 */
public class FillingFragment extends BaseSettingFragment {
    private View view;
    private static final String TAG = "FillingFragment";
    private static final int FILLING = 1;
    /**
     * Looked up again on every bind or unbind call, so it holds the latest lookup, which may be
     * null.
     */
    private FillingServer fillingServer;

    private EditText etCurrentValue;

    /**
     * The last state forwarded; starting at -2 makes the first reading count as a change unless it
     * is itself -2.
     */
    private int preState = -2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILLING:
                    // The state travels in arg1, so no boxing is involved.
                    int state = msg.arg1;

                    etCurrentValue.setText(state < 0 ? "错误" : state == 1 ? "关闭" : "打开");
                    break;
            }
        }
    };

    public FillingFragment() {
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.filling_calibration);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_filling, container, false);
        // a new view shows the next reading, even an unchanged one
        preState = -2;
        // initView runs here, before the first bind in onResume, so the handler's field is set
        // when messages arrive.
        initView();
        return view;
    }

    private void bind(boolean isBind) {
        String hashCode = String.valueOf(this.hashCode());
        bindFilling(hashCode, isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens on every resume, after the view exists.
        bind(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bind(false);
    }


    /**
     * 绑定状态值
     */
    private void bindFilling(String tag, boolean isBind) {
        fillingServer = (FillingServer) CanBus.Instance().getSsm().get(ComponentType.SSM_FILLING);
        if (fillingServer != null) {
            if (isBind) {
                fillingServer.bindSubject(tag, new FillingObserver() {
                    @Override
                    public void fillingValue(int state) {
                        // Printed for every reading, including repeats that are not forwarded.
                        System.out.println("界面显示:"+(state < 0 ? "错误" : state == 1 ? "关闭" : "打开"));
                        // Only changed states are posted, so a steady state costs no messages;
                        // preState is updated right after posting.
                        if (state != preState) {
                            Message message = Message.obtain();
                            message.what = FILLING;
                            message.arg1 = state;
                            handler.sendMessage(message);
                            preState = state;
                        }
                    }
                });
            } else {
                fillingServer.unBindSubject(tag);
            }
        }
    }

    private void initView() {
        etCurrentValue = view.findViewById(R.id.et_state_filling_fragment);
    }
}
