/*
 * Edits nine numeric work settings held in ConfigUtil. onCreateView loads them into text fields,
 * showing ints with no decimals and floats with two. Save checks that every field is filled, hands
 * each value to ConfigUtil as the raw typed string, then resets the current strategy source if one
 * exists. No sensor is bound here, so nothing needs releasing when the view goes away.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.strategy.StrategySource;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

public class WorkFragment extends BaseSettingFragment {
    private static final String TAG = "WorkFragment";
    private View view;
    private EditText etMinDis;
    private EditText etStartWorkTime;
    private EditText etStopWorkTime;
    private EditText etSelectTime;
    private EditText etMinDetph;
    private EditText etMinSampling;
    private EditText etMinFillingDetph;
    private EditText etHammerWeight;
    private EditText etDisplacment;
    private Button mBtnSave;

    public WorkFragment() {
        // The summary comes from a string resource through the static activity's application, so
        // that activity must be set before this fragment is built.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.work_calibration);
    }

    /**
     * RequiresApi tells lint that this method is meant to run only on API level 24 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_work, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        etDisplacment = view.findViewById(R.id.et_displacment_work);
        etHammerWeight = view.findViewById(R.id.et_hammerWeight_work);
        etMinSampling = view.findViewById(R.id.et_minsampling_work);
        etMinFillingDetph = view.findViewById(R.id.et_minfilling_work);
        etMinDis = view.findViewById(R.id.et_dis_work);
        etStartWorkTime = view.findViewById(R.id.et_starttime_work);
        etStopWorkTime = view.findViewById(R.id.et_stoptime_work);
        etSelectTime = view.findViewById(R.id.et_selecttime_work);
        etMinDetph = view.findViewById(R.id.et_depth_work);
        mBtnSave = view.findViewById(R.id.btn_save_work);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless all nine fields are non-empty, and their content is
                // not checked for being numeric here.
                if (TextUtils.isEmpty(etMinDis.getText().toString()) ||
                        TextUtils.isEmpty(etStartWorkTime.getText().toString()) ||
                        TextUtils.isEmpty(etStopWorkTime.getText().toString()) ||
                        TextUtils.isEmpty(etSelectTime.getText().toString()) ||
                        TextUtils.isEmpty(etMinDetph.getText().toString()) ||
                        TextUtils.isEmpty(etMinFillingDetph.getText().toString()) ||
                        TextUtils.isEmpty(etMinSampling.getText().toString()) ||
                        TextUtils.isEmpty(etHammerWeight.getText().toString()) ||
                        TextUtils.isEmpty(etDisplacment.getText().toString())
                ) {
                    ToastUtil.showMsg("请填写完成");
                } else {
                    String minDis = etMinDis.getText().toString();
                    String StartTime = etStartWorkTime.getText().toString();
                    String StopTime = etStopWorkTime.getText().toString();
                    String SelectTime = etSelectTime.getText().toString();
                    String minDepth = etMinDetph.getText().toString();
                    String sampling = etMinSampling.getText().toString();
                    String fillingDepth = etMinFillingDetph.getText().toString();
                    String hammerWeight = etHammerWeight.getText().toString();
                    String displacement = etDisplacment.getText().toString();

                    // Values go to ConfigUtil as the typed strings, so any parsing of them is left
                    // to these setters; initData's getters read them back as int or float.
                    ConfigUtil.getInstance().setWorkMinSampling(sampling);
                    ConfigUtil.getInstance().setWorkFillingDepth(fillingDepth);

                    ConfigUtil.getInstance().setWorkMinDis(minDis);
                    ConfigUtil.getInstance().setWorkMinDepth(minDepth);
                    ConfigUtil.getInstance().setWorkStartTime(StartTime);
                    ConfigUtil.getInstance().setWorkStopTime(StopTime);
                    ConfigUtil.getInstance().setWorkSelectTime(SelectTime);
                    ConfigUtil.getInstance().setHammerWeight(hammerWeight);
                    ConfigUtil.getInstance().setDisplacement(displacement);
                    // Runs after all writes. The strategy source is reset only if CanBus has a
                    // strategy node holding a source, and with neither the values are still saved.
                    StrategyNode node = CanBus.Instance().getStrategy();
                    if (node != null) {
                        StrategySource component = node.getStrategy();
                        if (component != null) {
                            component.reset();
                        }
                    }
                    ToastUtil.showMsg("保存成功");
                }
            }
        });
    }

    private void initData() {
        // Floats are shown with two decimals, e.g. 1.5 as "1.50", so the fields may hold rounded
        // copies of the stored values.
        float minDis = ConfigUtil.getInstance().getWorkMinDis();
        etMinDis.setText(DecimalConvert.numberFormat(minDis, "0.00"));

        // The three times are read as int and formatted with "0", so they show no decimal point,
        // e.g. 30 as "30".
        int startTime = ConfigUtil.getInstance().getWorkStartTime();
        etStartWorkTime.setText(DecimalConvert.numberFormat(startTime, "0"));

        int stopTime = ConfigUtil.getInstance().getWorkStopTime();
        etStopWorkTime.setText(DecimalConvert.numberFormat(stopTime, "0"));

        int selectTime = ConfigUtil.getInstance().getWorkSelectTime();
        etSelectTime.setText(DecimalConvert.numberFormat(selectTime, "0"));

        float minDepth = ConfigUtil.getInstance().getWorkMinDepth();
        etMinDetph.setText(DecimalConvert.numberFormat(minDepth, "0.00"));

        float sampling = ConfigUtil.getInstance().getWorkMinSampling();
        etMinSampling.setText(DecimalConvert.numberFormat(sampling, "0.00"));

        float fillingDepth = ConfigUtil.getInstance().getWorkFillingDepth();
        etMinFillingDetph.setText(DecimalConvert.numberFormat(fillingDepth, "0.00"));

        float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
        etHammerWeight.setText(DecimalConvert.numberFormat(hammerWeight, "0.00"));

        float displacement = ConfigUtil.getInstance().getDisplacement();
        etDisplacment.setText(DecimalConvert.numberFormat(displacement, "0.00"));
    }
}
