/*
 * A plain sensor device for inclinometers. It adds nothing to SensorDevice and only passes the
 * key, the communication client and the framing strategy on to it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class InclinationDevice extends SensorDevice {
    public InclinationDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
