/*
 * Shows a live current reading and lets the user calibrate it. A server looked up from CanBus
 * pushes each reading to an observer, which posts it to a Handler that writes it into the
 * current-value field. The calculate button sets the threshold to the current reading minus the
 * typed target. The save button writes the work current and that threshold to ConfigUtil, at most
 * once per five seconds. The observer is bound under this instance's hash code when the view is
 * created and unbound under the same tag when the view is destroyed.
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
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 电流校准
 */
public class ElectricFragment extends BaseSettingFragment implements View.OnClickListener {
    private static final String TAG = "ElectricFragment";
    /**
     * The what code of the only message the handler acts on; messages with any other what are
     * ignored.
     */
    private static final int ELECTRIC = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ELECTRIC:
                    // obj holds the Float that the observer autoboxed, so this cast unboxes it
                    // before it is formatted with the two-decimal pattern.
                    float electric = (float) msg.obj;
                    etCurrentValue.setText(DecimalConvert.numberFormat(electric, "0.00"));
                    break;
            }
        }
    };

    private View view;
    private Button btnCaculate;
    private Button btnSave;

    private EditText etWorkElectric;
    private EditText etCurrentValue;
    private EditText etTargetValue;
    private EditText etThredholdsValue;

    /**
     * Time of the last successful save in milliseconds; starting at 0 lets the first save through
     * at once.
     */
    private long lastTime = 0;

    public ElectricFragment() {
        // The summary label is read in the constructor, so BaseApp.activity must already be set
        // when the fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.electric_calibration);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_electric, container, false);
        initView();
        // Binding comes after initView so that etCurrentValue, which the handler writes, exists
        // before the first reading can arrive.
        bind(true);
        initData();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // The instance's hash code is the tag, so each fragment instance keeps its own
        // subscription and the later unbind finds the same one.
        String hashCode = String.valueOf(this.hashCode());
        bindElectric(hashCode, isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroyView() {
        // unbound where the view that onCreateView bound goes
        bind(false);
        super.onDestroyView();
    }


    /**
     * 绑定电流值
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindElectric(String tag, boolean isBind) {
        ElectricServer electricServer = (ElectricServer) CanBus.Instance().getSsm().get(ComponentType.SSM_ELECTRIC);
        // With no electric server registered, neither bind nor unbind does anything and the field
        // keeps its last text.
        if (electricServer != null) {
            if (isBind) {
                electricServer.bindSubject(tag, new ElectricObserver() {
                    @Override
                    public void notifyElectric(float electric) {
                        Message message = Message.obtain();
                        message.what = ELECTRIC;
                        message.obj = electric;
                        handler.sendMessage(message);
                    }
                });
            } else {
                electricServer.unBindSubject(tag);
            }
        }
    }

    private void initView() {
        etWorkElectric = view.findViewById(R.id.et_work_electric);
        etCurrentValue = view.findViewById(R.id.et_currentValue_electric);
        etTargetValue = view.findViewById(R.id.et_targetValue_electric);
        etThredholdsValue = view.findViewById(R.id.et_thredholds_electric);
        btnCaculate = view.findViewById(R.id.btn_caculate_electric);
        btnSave = view.findViewById(R.id.btn_save_electric);
        btnSave.setOnClickListener(this);
        btnCaculate.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The threshold is stored and shown as a string, while the work current is read as a float
        // and shown with two decimals.
        String value = ConfigUtil.getInstance().getElectricThreshold();
        if (etThredholdsValue != null) {
            etThredholdsValue.setText(value);
        }
        float work = ConfigUtil.getInstance().getElectricTarget();
        etWorkElectric.setText(DecimalConvert.numberFormat(work, "0.00"));
    }

    /**
     * 按钮点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_caculate_electric://计算
                try {
                    String targetValue = etTargetValue.getText().toString();
                    // Only empty text is checked here; non-numeric text makes Float.valueOf throw,
                    // which is only logged and leaves the threshold field unchanged.
                    if (targetValue.equals("")) {
                        ToastUtil.showMsg("目标值不可为空");
                        // This break leaves the switch from inside the try, so nothing below runs.
                        break;
                    }

                    String workValue = etCurrentValue.getText().toString();
                    if (workValue.equals("")) {
                        ToastUtil.showMsg("工作值不可为空");
                        break;
                    }

                    // Example: current 2.50 and target 2.30 give a threshold of about 0.2; a
                    // current below the target gives a negative threshold.
                    float newThredhold = Float.valueOf(workValue) - Float.valueOf(targetValue);
                    etThredholdsValue.setText(String.valueOf(newThredhold));
                } catch (Exception ex) {
                    LogToFile.e(TAG, "计算校准值错误:" + ex.getMessage());
                }

                break;
            case R.id.btn_save_electric://保存
                // abs keeps the gap positive even if the clock was set back, so that case is also
                // held for five seconds.
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5000) {
                    // Remaining whole seconds, rounded down: 1,200 ms after a save shows (5000 -
                    // 1200) / 1000 = 3.
                    ToastUtil.showMsg("请" + ((5000 - System.currentTimeMillis() + lastTime) / 1000) + "s后再进行校准");
                    break;
                }

                try {
                    String value = etThredholdsValue.getText().toString();
                    if (value.equals("")) {
                        ToastUtil.showMsg("校准值不能为空");
                        break;
                    }
                    String work = etWorkElectric.getText().toString();
                    if (work.equals("")) {
                        ToastUtil.showMsg("工作电流不可为空");
                        break;
                    }

                    // Both values are saved as the typed strings, and lastTime is set only after
                    // both writes and the toast succeed, so a failed save does not start the wait.
                    ConfigUtil.getInstance().setElectricTarget(work);
                    ConfigUtil.getInstance().setElectricThreshold(value);
                    ToastUtil.showMsg("校准成功！");
                    // Only the target input is cleared; the saved threshold and work current stay
                    // visible.
                    etTargetValue.setText("");
                    lastTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    LogToFile.e(TAG, "电流校准失败:" + ex.getMessage());
                }
                break;
        }
    }
}
