package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class SixentsDevice extends SensorDevice {
    public SixentsDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
