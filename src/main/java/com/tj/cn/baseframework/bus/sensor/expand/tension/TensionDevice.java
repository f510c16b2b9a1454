/*
 * Defines a SensorDevice for the tension sensor that adds no behaviour and passes the key, client
 * and strategy to the base class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class TensionDevice extends SensorDevice {
    public TensionDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
