/*
 * Shows live tilt readings from the inclination server and lets the user zero them. onCreateView
 * finds the widgets, subscribes an InclinationObserver under the fragment's hash code, and fills
 * the calibration fields and filter spinner from ConfigUtil. Each reading is packed into a Bundle
 * and posted to handler, which copies it into the current X/Y/Z fields. The save button stores the
 * filter choice, asks the server to clear zero, then reloads the stored values. onDestroyView
 * removes the subscription using the same tag.
 */
package com.fenrania.heavyDynamic.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

import org.angmarch.views.NiceSpinner;

/*
* 倾角校准fragment
**/
public class InclinationFragment extends BaseSettingFragment implements View.OnClickListener{

    private static final String TAG = "InclinationFragment";
    private Activity mActivity;
    private Button btnSave;
    private NiceSpinner nsFilter;
    private EditText etCurrentX,etCurrentY,etCurrentZ;
    /**
     * Last reading received by handler; here it is only copied into the display fields.
     */
    private float currentX=0,currentY=0,currentZ=0;
    /**
     * Bundle keys shared by notifyAngle, which writes them, and handleMessage, which reads them.
     */
    private static final String DEGREEX = "DEGREEX";
    private static final String DEGREEY = "DEGREEY";
    private static final String DEGREEZ = "DEGREEZ";
    /**
     * Message.what code for an angle reading; handleMessage ignores any other code.
     */
    private static final int Angle = 0x01;
    private EditText etCalibrationX,etCalibrationY;
    private float calibrationX=0,calibrationY=0,calibrationZ=0;
    private View view;
    /**
     * Time in ms of the last completed save attempt; the initial 0 lets the first click through
     * because the current time is far larger than 5000.
     */
    private long lastTime = 0;

    public InclinationFragment(){
        // Reads the summary string through BaseApp.activity during construction, so that field
        // must already be set when the fragment is created.
        this._strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.iclination_calibration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attached context is kept, and the cast requires the host to be an
        // Activity.
        if(mActivity==null) {
            this.mActivity = (Activity) context;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inclination,container,false);
        // initView must run first, because both the readings from bind and initThreshold write
        // into the widgets it looks up.
        initView(view);
        //绑定倾角订阅者
        bind(true);
        initThreshold();

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind){
        // The hash code is the subscriber tag and stays the same for this object, so bind(false)
        // later removes exactly the observer that bind(true) added.
        String hashCode = String.valueOf(this.hashCode());
        bindAngle(hashCode,isBind);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     ** @param tag 订阅者侦听tag
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindAngle(String tag, boolean isBind){
        // If the SSM has no inclination component, nothing is bound or unbound and the
        // current-reading fields stay unfilled.
        InclinationServer angleServer = (InclinationServer) CanBus.Instance().getSsm().get(ComponentType.SSM_INCLINATION);
        if(angleServer!=null) {
            if(isBind) {
                angleServer.bindSubject(tag, new InclinationObserver() {
                    @Override
                    public void notifyAngle(float degreeX, float degreeY, float degreeZ, float vertical_weight) {
                        // Message.obtain reuses a pooled message; the three angles travel in a
                        // Bundle and vertical_weight is not passed on.
                        Message message = Message.obtain();
                        message.what = Angle;
                        Bundle bundle = new Bundle();
                        bundle.putFloat(DEGREEX, degreeX);
                        bundle.putFloat(DEGREEY, degreeY);
                        bundle.putFloat(DEGREEZ, degreeZ);
                        message.obj = bundle;
                        // Handing the reading to handler means the EditText updates run on the
                        // handler's thread rather than on the thread that calls notifyAngle.
                        handler.sendMessage(message);
                    }
                });
            }else{
                angleServer.unBindSubject(tag);
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case Angle:
                    Bundle bundle = (Bundle) msg.obj;
                    // A missing key falls back to 0.
                    currentX = bundle.getFloat(DEGREEX,0);
                    currentY = bundle.getFloat(DEGREEY,0);
                    currentZ = bundle.getFloat(DEGREEZ,0);
                    etCurrentX.setText(String.valueOf(currentX));
                    etCurrentY.setText(String.valueOf(currentY));
                    etCurrentZ.setText(String.valueOf(currentZ));
                    break;
                default:
                    break;
            }
        }
    };

    private void initThreshold(){
        // Only X and Y have calibration fields. The filter is a spinner index, so a stored 1
        // selects the second entry.
        calibrationX = ConfigUtil.getInstance().getAngleX();
        etCalibrationX.setText(String.valueOf(calibrationX));
        calibrationY = ConfigUtil.getInstance().getAngleY();
        etCalibrationY.setText(String.valueOf(calibrationY));
        int filter = ConfigUtil.getInstance().getAngleFilter();
        nsFilter.setSelectedIndex(filter);
    }

    private void initView(View view){
        nsFilter = view.findViewById(R.id.ns_filter_inclinationFragment);
        etCurrentX = view.findViewById(R.id.et_currentX_inclinationFragment);
        etCurrentY = view.findViewById(R.id.et_currentY_inclinationFragment);
        etCurrentZ = view.findViewById(R.id.et_currentZ_inclinationFragment);
        etCalibrationX = view.findViewById(R.id.et_calibrationX_inclinationFragment);
        etCalibrationY = view.findViewById(R.id.et_calibrationY_inclinationFragment);
        btnSave = view.findViewById(R.id.btn_save_inclinationFragment);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_save_inclinationFragment:
                // Blocks a new save within 5000 ms of the last one, with the gap taken as an
                // absolute value. Example: 2000 ms after a save the toast asks for a (5000 - 2000)
                // / 1000 = 3 s wait; after 2500 ms integer division gives 2.
                if(Math.abs(System.currentTimeMillis()-this.lastTime)<5000){
                    ToastUtil.showMsg("请" + (5000 - System.currentTimeMillis() + this.lastTime) / 1000 + "s后再进行校准");
                    return;
                }
                try {
                    // The filter is stored before the server check, so it is saved even when the
                    // toast reports the driver is not open.
                    int isFilter = nsFilter.getSelectedIndex();
                    ConfigUtil.getInstance().setAngleFilter(isFilter);
                    //clearZero置零
                    InclinationServer server = (InclinationServer) CanBus.Instance().getSsm().get(ComponentType.SSM_INCLINATION);
                    if(server!=null) {
                        server.clearZero();
                        // Rereads the calibration values after clearZero so the fields show what
                        // ConfigUtil holds now.
                        initThreshold();
                        ToastUtil.showMsg("归零完成");
                    }else{
                        ToastUtil.showMsg("倾角驱动未打开");
                    }
                    // Reached after either toast, so the 5 s wait also follows a driver-not-open
                    // result; an exception skips this line and allows an immediate retry.
                    this.lastTime = System.currentTimeMillis();
                }catch (Exception ex){
                    Log.e(TAG, "Inclination Threshold Exception:" + ex.getMessage());
                    ToastUtil.showMsg("归零失败");
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroyView() {
        // unbound where the view that onCreateView bound goes
        bind(false);
        super.onDestroyView();
    }
}
