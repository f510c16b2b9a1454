/*
 * Shows a live tension reading and lets the user store two calibration points, a heavy-bob value
 * and an empty-hook value, in ConfigUtil. onCreateView fills the two fields from the stored config
 * and binds an observer to the tension server. The observer posts at most one reading per second
 * through the handler, which writes it into the live field. The two copy buttons move the live
 * text into the heavy or empty field. Save parses both fields and writes them only if both parse,
 * and the observer is unbound in onDestroy.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 张力标定
 */
public class TensionFragment extends BaseSettingFragment {
    // TAG
    private static final String TAG = "TensionFragment";

    /**
     * The summary text for the settings list comes from a string resource through the app's static
     * activity, so that activity must be set before this fragment is built.
     */
    public TensionFragment() {
        _strSummary = BaseApp.activity.getResources().getString(R.string.tension_calibration);
    }

    /**
     * Message code for a live tension value; it is the only code the handler acts on, and any
     * other code is ignored.
     */
    private final static int Tension = 0x00;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理消息
            switch (msg.what) {
                case Tension:
                    // The observer boxed the float into obj, so this cast unboxes it; it is shown
                    // with two decimals, e.g. 12.3 becomes "12.30".
                    float tension = (float) msg.obj;
                    etTension.setText(DecimalConvert.numberFormat(tension, "0.00"));
                    break;
            }
        }
    };

    //刷新频率
    private long lastRecv = System.currentTimeMillis();

    private EditText etHeavy;
    private EditText etEmpty;
    private EditText etTension;
    private Button btnGetHeavy;
    private Button btnGetEmpty;
    private Button btnSave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tension, container, false);
        initView(view);
        initData();
        bindTensionComponent(true);
        return view;
    }

    private void initData() {
        // Stored values are shown with two decimals, so the fields may hold a rounded copy of what
        // was saved, and saving again writes that rounded value back.
        float heavy = ConfigUtil.getInstance().getTensionHeavy();
        float empty = ConfigUtil.getInstance().getTensionEmpty();

        etHeavy.setText(DecimalConvert.numberFormat(heavy, "0.00"));
        etEmpty.setText(DecimalConvert.numberFormat(empty, "0.00"));
    }

    private void bindTensionComponent(boolean isBind) {
        // The server is looked up in the CanBus sensor map on each call; if it is not registered,
        // binding and unbinding both do nothing and the live field stays empty.
        TensionServer tensionServer = (TensionServer) CanBus.Instance().getSsm().get(ComponentType.SSM_TENSION);
        if (tensionServer != null) {
            if (isBind) {
                // Registered under TAG, so the unbind in onDestroy must use the same key to remove
                // this observer.
                tensionServer.bindSubject(TAG, new TensionObserver() {
                    @Override
                    public void tensionValue(float tension) {
                        //1秒发送一次消息
                        if (System.currentTimeMillis() - lastRecv >= 1000) {
                            //消息存放容器
                            Message message = Message.obtain();
                            //判断标签
                            message.what = Tension;
                            // Boxed to Float here; the handler casts it back.
                            message.obj = tension;
                            handler.sendMessage(message);
                            // The timer restarts only when a message is sent, so readings within
                            // 1000 ms of the last sent one are dropped, not queued. lastRecv
                            // starts at construction time, so the first reading appears only once
                            // a second has passed since then.
                            lastRecv = System.currentTimeMillis();
                        }
                    }
                });
            } else {
                tensionServer.unBindSubject(TAG);
            }
        }
    }

    private void initView(View view) {
        etHeavy = view.findViewById(R.id.et_heavyBob_tensionFragment);
        etEmpty = view.findViewById(R.id.et_emptyHook_tensionFragment);
        etTension = view.findViewById(R.id.et_tension_tensionFragment);

        btnGetHeavy = view.findViewById(R.id.btn_getHeavyBob_tensionFragment);
        btnGetHeavy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live field is empty until the first reading arrives, so before then neither
                // copy button changes anything; otherwise the text is copied as shown, with two
                // decimals.
                if(TextUtils.isEmpty(etTension.getText().toString())){
                    ToastUtil.showMsg("当前无实时值");
                } else {
                    String value = etTension.getText().toString();
                    etHeavy.setText(value);
                }

            }
        });
        btnGetEmpty = view.findViewById(R.id.btn_getEmptyHook_tensionFragment);
        btnGetEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etTension.getText().toString())){
                    ToastUtil.showMsg("当前无实时值");
                } else {
                    String value = etTension.getText().toString();
                    etEmpty.setText(value);
                }
            }
        });

        btnSave = view.findViewById(R.id.btn_save_tensionFragment);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked, and text that is not a number is refused. There is no range
                // check.
                if(TextUtils.isEmpty(etHeavy.getText().toString()) || TextUtils.isEmpty(etEmpty.getText().toString())){
                    ToastUtil.showMsg("请填写块数");
                } else {
                    String strHeavy = etHeavy.getText().toString();
                    String strEmtpy = etEmpty.getText().toString();

                    float heavy, empty;
                    // Both values are parsed before either is written, so one unparsable field
                    // leaves both stored values unchanged.
                    try {
                        heavy = Float.parseFloat(strHeavy);
                        empty = Float.parseFloat(strEmtpy);
                    } catch (NumberFormatException e) {
                        ToastUtil.showMsg("请填写正确数值");
                        return;
                    }

                    ConfigUtil.getInstance().setTensionHeavy(heavy);
                    ConfigUtil.getInstance().setTensionEmpty(empty);
                    ToastUtil.showMsg("保存完成");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinds with the same TAG before super, so the observer stops posting to the handler
        // once the fragment is destroyed.
        bindTensionComponent(false);
        super.onDestroy();
    }
}
