/*
 * Binds the depth sensor's device key, communication client and frame parser into a SensorDevice
 * without adding behaviour; DepthServer builds one with a serial client and a BDX500Encoder.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class DepthDevice extends SensorDevice {
    private final String TAG = "DepthDevice";

    public DepthDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy parser) {
        super(deviceKey, client, parser);
    }
}
