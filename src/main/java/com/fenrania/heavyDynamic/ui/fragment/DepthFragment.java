/*
 * A settings page that shows the live position from the depth sensor in four read-only style
 * fields. In onCreateView it binds a DepthObserver to the DepthServer found on CanBus, keyed by
 * this fragment's hash code, and in onDestroyView it unbinds under the same key. The observer
 * packs x, y, z and qos into a Bundle and posts it to a Handler. The Handler writes them into the
 * fields as two-decimal numbers and a position-type name.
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
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthObserver;
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthServer;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;

public class DepthFragment extends BaseSettingFragment {
    /**
     * Message code the observer sets and the handler switches on; other codes are ignored.
     */
    private static final int DEPTH = 1;
    /**
     * Bundle keys shared by the observer that writes the values and the handler that reads them.
     */
    private static final String CoordX = "CoordX";
    private static final String CoordY = "CoordY";
    private static final String CoordZ = "CoordZ";
    private static final String QOS = "QOS";
    private static final String TAG = "DepthFragment";

    private View view;
    private EditText etLat;
    private EditText etLng;
    private EditText etElevation;
    private EditText etQos;

    public DepthFragment() {
        // Read in the constructor through BaseApp.activity, so that static activity must already
        // be set when this fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.depth_calibration);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_depth, container, false);
        initView();
        //bind
        bind(true);
        return view;
    }

    private void initView() {
        etLat = (EditText) view.findViewById(R.id.et_lat_depth);
        etLng = (EditText) view.findViewById(R.id.et_lng_depth);
        etElevation = (EditText) view.findViewById(R.id.et_elevation_depth);
        etQos = (EditText) view.findViewById(R.id.et_qos_depth);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEPTH:
                    // Only bundles built in notifyDepth arrive here, so all four keys are present.
                    Bundle bundle = (Bundle) msg.obj;
                    double coordX = bundle.getDouble(CoordX);
                    double coordY = bundle.getDouble(CoordY);
                    double coordZ = bundle.getDouble(CoordZ);
                    int qos = bundle.getInt(QOS);
                    // Pattern 0.00 always shows two decimal places, so 3.14159 shows as 3.14.
                    etLat.setText(DecimalConvert.numberFormat(coordX, "0.00"));
                    etLng.setText(DecimalConvert.numberFormat(coordY, "0.00"));
                    etElevation.setText(DecimalConvert.numberFormat(coordZ, "0.00"));
                    // The raw qos integer is mapped to a position-type enum, and that enum's name
                    // is what the field shows.
                    GpsEnum.Gps1PositionType gpsEnum = GpsEnum.Gps1PositionType.fromInt(qos);
                    etQos.setText(gpsEnum.getName());
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // The same instance always gives the same hash code, so unbind in onDestroyView removes
        // exactly the observer bound in onCreateView.
        String hashCode = String.valueOf(this.hashCode());
        bindDepth(hashCode, isBind);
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

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindDepth(String tag, boolean isBind) {
        // If no depth server is registered under SSM_DEPTH, nothing is bound and the later unbind
        // does nothing.
        DepthServer depthServer = (DepthServer) CanBus.Instance().getSsm().get(ComponentType.SSM_DEPTH);
        if (depthServer != null) {
            if (isBind) {
                depthServer.bindSubject(tag, new DepthObserver() {
                    @Override
                    public void notifyDepth(double x, double y, double z, int qos) {
                        // Hand the coordinates over to the UI thread
                        Message message = Message.obtain();
                        // Message.obtain takes a pooled message; the four values travel in a
                        // Bundle under the shared keys.
                        message.what = DEPTH;
                        Bundle bundle = new Bundle();
                        bundle.putDouble(CoordX, x);
                        bundle.putDouble(CoordY, y);
                        bundle.putDouble(CoordZ, z);
                        bundle.putInt(QOS, qos);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
            } else {
                // Removes only the observer stored under this tag; observers other fragments bound
                // stay in place.
                depthServer.unBindSubject(tag);
            }
        }
    }
}
