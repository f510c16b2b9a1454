/*
 * Sensor device for the filling machine that adds nothing to SensorDevice: the constructor hands
 * the device key, communication channel and parser strategy straight to the base class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.filling;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 灌装机传感器
 */
public class FillingDevice extends SensorDevice {

    public FillingDevice(@NonNull String deviceKey, @NonNull AbsCommunication absCommunication, MultiSensorStrategy multiSensorStrategy) {
        super(deviceKey, absCommunication, multiSensorStrategy);
    }
}
