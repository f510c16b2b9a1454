/*
 * Sensor device for the hammer that adds nothing to SensorDevice: the constructor hands the device
 * key, communication channel and parser strategy straight to the base class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 振锤感应器
 */
public class HammerDevice extends SensorDevice {

    public HammerDevice(@NonNull String deviceKey, @NonNull AbsCommunication absCommunication, MultiSensorStrategy multiSensorStrategy) {
        super(deviceKey, absCommunication, multiSensorStrategy);
    }

}
