/*
 * Calibrates the encoder: it shows the live encoder count and length pushed by the encoder server,
 * and stores units per count, base count and direction in ConfigUtil. onCreateView loads the
 * stored settings and binds an observer whose callbacks reach the count and length fields through
 * mHandler. Buttons copy the live count into the start, end or base field, and the calculate
 * button turns start, end and a measured real length into a length per count written into the unit
 * field. Save parses unit and base, stores them with the spinner direction and asks the encoder
 * server to refresh. Save is locked for five seconds after a successful save, and the observer is
 * unbound in onDestroyView.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Locale;

import org.angmarch.views.NiceSpinner;

public class TransducerFragment extends BaseSettingFragment implements View.OnClickListener {
    private static final String TAG = "TransducerFragment";

    public TransducerFragment(){
        this._strSummary = "编码校准";
    }

    private Activity mActivity;
    private EditText etNumber;
    private EditText etUnit;
    private Button btnSave;
    private EditText etStartEncoder;
    private EditText etBase;
    private EditText etLength;
    private NiceSpinner nsCw;
    private Button btnStartEncoder;
    private EditText etEndEncoder;
    private Button btnEndEncoder;
    private EditText etRealLen;
    private Button btnRealLen;
    private Button btnBase;


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if(mActivity == null){
            mActivity = (Activity) context;
        }
    }

    /**
     * ENCODE carries the raw count in arg1, and OFFSET carries the length boxed in obj.
     */
    private static final int ENCODE = 0x01;
    private static final int OFFSET = 0x02;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理消息
            switch (msg.what) {
                case ENCODE:
                    int data = msg.arg1;
                    etNumber.setText(String.valueOf(data));
                    break;
                case OFFSET:
                    // The length is shown with two decimals, e.g. 3.5 as "3.50"; execution then
                    // falls into default, which only breaks.
                    float offset = (float) msg.obj;
                    etLength.setText(DecimalConvert.numberFormat(offset,"0.00"));
                default:
                    break;
            }
        }
    };

    //记录最后一次保存时间
    private long lastTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_transducer,container,false);
        initView(view);

        initData();
        bindEncoderComponent(true);

        return view;
    }

    /**
     * 挂载服务
     */
    private void bindEncoderComponent(boolean isBind) {
        // Looked up in the CanBus sensor map on each call; if no encoder server is registered,
        // neither binding nor unbinding happens and the live fields stay empty.
        EncoderServer encoderServer = (EncoderServer) CanBus.Instance().getSsm().get(ComponentType.SSM_ENCODER);
        if (encoderServer != null) {
            if (isBind) {
                // Every count and length notification becomes a message, with no throttling, so
                // the fields update as often as the server notifies.
                encoderServer.bindSubject(TAG, new EncoderObserver() {
                    @Override
                    public void notifyEncoder(int encoder) {
                        Message message = Message.obtain();
                        message.what = ENCODE;
                        // The count travels in arg1 as a plain int, so no object is attached to
                        // the message.
                        message.arg1 = encoder;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void notifyLength(float length) {
                        Message message = Message.obtain();
                        message.what = OFFSET;
                        // Boxed to Float; the OFFSET case casts it back.
                        message.obj = length;
                        mHandler.sendMessage(message);
                    }
                });
            } else {
                encoderServer.unBindSubject(TAG);
            }
        }
    }

    private void initData() {
        float unit = ConfigUtil.getInstance().getEncoderUnit();
        // The unit is shown at full float precision through String.valueOf, not with the ten
        // decimals the calculate button writes.
        etUnit.setText(String.valueOf(unit));
        int base = ConfigUtil.getInstance().getEncoderBase();
        etBase.setText(String.valueOf(base));

        int cw =  ConfigUtil.getInstance().getEncoderCW();
        // The stored direction is used directly as the spinner index, so it must lie within the
        // spinner's item range.
        nsCw.setSelectedIndex(cw);
    }

    @Override
    public void onDestroyView() {
        // Paired with the bind in onCreateView, so each recreated view binds a fresh observer
        // under the same TAG.
        bindEncoderComponent(false);
        super.onDestroyView();
    }

    private void initView(View view) {
        etNumber = view.findViewById(R.id.et_number_transducerFragment);
        etUnit = view.findViewById(R.id.et_unit_transducerFragment);
        btnSave = view.findViewById(R.id.btn_save_transducerFragment);
        // Every button shares this fragment's onClick, which dispatches on the view id.
        btnSave.setOnClickListener(this);
        etStartEncoder = view.findViewById(R.id.et_startEncode_transducerFragment);
        etBase = view.findViewById(R.id.et_base_transducerFragment);
        etLength = view.findViewById(R.id.et_offset_transducerFragment);
        nsCw = view.findViewById(R.id.ns_clock_transducerFragment);
        btnStartEncoder = view.findViewById(R.id.btn_startEncode_transducerFragment);
        btnStartEncoder.setOnClickListener(this);
        etEndEncoder = view.findViewById(R.id.et_endEncode_transducerFragment);
        btnEndEncoder = view.findViewById(R.id.btn_endEncode_transducerFragment);
        btnEndEncoder.setOnClickListener(this);
        etRealLen = view.findViewById(R.id.et_length_transducerFragment);
        btnRealLen = view.findViewById(R.id.btn_caculate_transducerFragment);
        btnRealLen.setOnClickListener(this);

        btnBase = view.findViewById(R.id.btn_baseEncode_transducerFragment);
        btnBase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_transducerFragment:
                //防止5S内重复点击
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5000){
                    ToastUtil.showMsg("请" +
                            (5000 - System.currentTimeMillis() + lastTime) / 1000 + "s"
                            + "后再进行校准");
                    break;
                }
                try{
                    String unit = etUnit.getText().toString();
                    String baseEncode = etBase.getText().toString();
                    // Empty fields stop the save here, before anything is written.
                    if(CharUtils.isEmpty(unit) || CharUtils.isEmpty(baseEncode)) {
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        break;
                    }
                    int isCw = nsCw.getSelectedIndex();
                    // The writes happen in this order, so a parse failure keeps the earlier
                    // writes: a bad unit keeps the new direction, and a bad base keeps the new
                    // direction and unit.
                    ConfigUtil.getInstance().setEncoderCW(isCw);
                    ConfigUtil.getInstance().setEncoderUnit(Float.parseFloat(unit));
                    ConfigUtil.getInstance().setEncoderBase(Integer.parseInt(baseEncode));
                    //通知编码器更新
                    EncoderServer encoderServer = (EncoderServer) CanBus.Instance().getSsm().get(ComponentType.SSM_ENCODER);
                    if(encoderServer != null) {
                        // Called only when the server is registered; the settings are saved either
                        // way.
                        encoderServer.encodeThreshold();
                    }

                    // Set only after a successful save, so a failed save does not start the
                    // five-second lock.
                    lastTime = System.currentTimeMillis();
                    ToastUtil.showMsg(R.string.toast_save_successful);
                }catch (Exception ex){
                    // Catches parse failures as well as any exception from the config or server
                    // calls.
                    ToastUtil.showMsg(R.string.toast_save_fail);
                    Log.e(TAG, "Save Exception:" + ex.getMessage());
                }

                break;
            case R.id.btn_startEncode_transducerFragment:
                // Copies the live count as displayed; if no count has arrived yet, the field gets
                // "0" instead.
                if(!CharUtils.isEmpty(etNumber.getText().toString())){
                    etStartEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }else{
                    etStartEncoder.setText("0");
                }
                break;
            case R.id.btn_endEncode_transducerFragment:
                if(!CharUtils.isEmpty(etNumber.getText().toString())){
                    etEndEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }else{
                    etEndEncoder.setText("0");
                }
                break;
            case R.id.btn_baseEncode_transducerFragment:
                if(!CharUtils.isEmpty(etNumber.getText().toString())){
                    // A base copied here takes effect only when Save is pressed.
                    etBase.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }else{
                    etBase.setText("0");
                }
                break;
            case R.id.btn_caculate_transducerFragment:
                String start = etStartEncoder.getText().toString();
                int intStart, intEnd;
                float intLen;
                // The inputs are checked in the order start, end, length, and the first empty one
                // gets its own toast.
                if(CharUtils.isEmpty(etStartEncoder.getText())){
                    ToastUtil.showMsg(getResources().getString(R.string.tip_start_transducer_fragment));
                    break;
                }

                String end = etEndEncoder.getText().toString();
                if(CharUtils.isEmpty(etEndEncoder.getText())){
                    ToastUtil.showMsg(getResources().getString(R.string.tip_end_transducer_fragment));
                    break;
                }

                String len = etRealLen.getText().toString();
                if(CharUtils.isEmpty(etRealLen.getText())){
                    ToastUtil.showMsg(getResources().getString(R.string.tip_length_transducer_fragment));
                    break;
                }
                try {
                    intStart = Integer.parseInt(start);
                    intEnd = Integer.parseInt(end);
                    intLen = Float.parseFloat(len);
                } catch (NumberFormatException e) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_number_transducer_fragment));
                    break;
                }

                // Negative counts are refused, while zero is allowed.
                if(intStart < 0 || intEnd < 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.toast_big_0));
                    break;
                }
                int dlta = intEnd - intStart;
                // Equal counts give no length per count.
                if (dlta == 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_same_transducer_fragment));
                    break;
                }
                // Example: start 1000, end 3000 and length 2.0 give dlta 2000 and a unit of 0.001.
                // A float divided by an int is float division, and abs gives a reversed pair (end
                // below start) the same positive unit.
                float unit = Math.abs(intLen / dlta);
                // Ten decimals turn the example into "0.0010000000". The result only fills the
                // field and is stored when Save is pressed, and this locale's '.' decimal
                // separator lets Float.parseFloat read it back.
                etUnit.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.10f", unit));
                ToastUtil.showMsg(getResources().getString(R.string.tip_ok_transducer_fragment));
                break;
            default:
                break;
        }
    }

}
