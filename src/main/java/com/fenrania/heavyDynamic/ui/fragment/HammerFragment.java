/*
 * Tests the vibrator. An observer on the hammer server from CanBus reports its state, which is
 * passed to a Handler only when it changes and shown as error, closed or open. The calculate
 * button derives an interval from two entered integers. The save button writes the interval text
 * to ConfigUtil and refuses clicks that come too soon after the last accepted save. Binding
 * happens on each resume under the instance's hash code, and unbinding happens on destroy.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 振捣器测试
 */
public class HammerFragment extends BaseSettingFragment {
    private static final String TAG = "HammerFragment";
    private View view;
    private static final int HAMMER = 1;

    /**
     * Minimum gap in milliseconds between two accepted saves.
     */
    private static final long INTERVAL = 1000;//按钮点击两次保存的时间

    private EditText etSpace;
    private EditText etCount;
    private EditText etInterval;
    private EditText etCurrentValue;
    private Button btnSave;
    private Button btnCaculate;

    /**
     * Starts at construction time, so a save within the first second after the fragment is created
     * is refused as a repeat.
     */
    private long lastTime = System.currentTimeMillis();

    private HammerServer hammerServer;

    /**
     * The last state forwarded; -2 as the start lets the first reading through, and onCreateView
     * resets it.
     */
    private int preState = -2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAMMER:
                    int state = msg.arg1;

                    // Negative states read as error, 1 as closed and all others as open, the same
                    // mapping FillingFragment uses.
                    etCurrentValue.setText(state < 0 ? "错误" : state == 1 ? "关闭" : "打开");
                    break;
            }
        }
    };

    public HammerFragment() {
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.hammer_calibration);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hammer, container, false);
        // a new view shows the next reading, even an unchanged one
        preState = -2;
        initView();
        // initData writes etInterval, which initView assigns, so the order matters.
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The interval is read as a long but saved back later as the field's text.
        long interval = ConfigUtil.getInstance().getHammerInterval();
        etInterval.setText(String.valueOf(interval));
    }

    private void bind(boolean isBind) {
        String hashCode = String.valueOf(this.hashCode());
        bindHammer(hashCode, isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    private void bindHammer(String tag, boolean isBind) {
        // Looked up again on every call, so the field holds the latest lookup result.
        hammerServer = (HammerServer) CanBus.Instance().getSsm().get(ComponentType.SSM_HAMMER);
        if (hammerServer != null) {
            if (isBind) {
                hammerServer.bindSubject(tag, new HammerObserver() {
                    @Override
                    public void hammerValue(int hammer) {
                        // Only a changed state is posted; repeated equal readings send nothing.
                        if (preState != hammer) {
                            Message message = Message.obtain();
                            message.what = HAMMER;
                            message.arg1 = hammer;
                            handler.sendMessage(message);
                            preState = hammer;
                        }
                    }
                });
            } else {
                hammerServer.unBindSubject(tag);
            }
        }
    }

    private void initView() {
        etSpace = view.findViewById(R.id.et_space_hammer_fragment);
        etCount = view.findViewById(R.id.et_count_hammer_fragment);
        btnCaculate = view.findViewById(R.id.btn_caculate_hammer_fragment);
        btnCaculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //填写完整才进行计算
                    if (!TextUtils.isEmpty(etSpace.getText().toString())
                            && !TextUtils.isEmpty(etCount.getText().toString())) {
                        // Non-integer text throws here and is only logged, leaving the interval
                        // field as it was.
                        int space = Integer.parseInt(etSpace.getText().toString());
                        int count = Integer.parseInt(etCount.getText().toString());

                        // Zero is refused before dividing: a zero count would make the float
                        // quotient infinite or undefined.
                        if (space != 0 && count != 0) {
                            // Computed in float and truncated by the cast: space 3 and count 2
                            // give 3000.0 / 2 = 1500, and space 1 and count 3 give 333.
                            long interval = (long) ((space * 1000.0f) / count);
                            etInterval.setText(String.valueOf(interval));
                        } else {
                            ToastUtil.showMsg("数值不可为0");
                        }
                    } else {
                        ToastUtil.showMsg("请填写完整");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "btnCaculate Exception:" + ex.getMessage());
                }
            }
        });
        // These fields are assigned after the calculate listener is set; the listener reads them
        // only when clicked, by which time they are set.
        etCurrentValue = view.findViewById(R.id.et_state_hammer_fragment);
        etInterval = view.findViewById(R.id.et_interval_hammer_fragment);
        btnSave = view.findViewById(R.id.btn_save_hammer_fragement);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etInterval.getText().toString())) {
                    ToastUtil.showMsg("请填写完整");
                } else {
                    // More than INTERVAL must have passed; a click exactly 1000 ms after the last
                    // save is still refused.
                    if ((System.currentTimeMillis() - lastTime) > INTERVAL) {
                        //保存区间
                        String interval = etInterval.getText().toString();
                        // The text is saved as typed, with no check that it is a number.
                        ConfigUtil.getInstance().setHammerInterval(interval);
                        ToastUtil.showMsg("保存成功");
                        // lastTime moves only on a successful save, so refused clicks do not
                        // extend the wait.
                        lastTime = System.currentTimeMillis();
                    } else {
                        ToastUtil.showMsg("请勿重复提交");
                    }
                }
            }
        });
    }
}
