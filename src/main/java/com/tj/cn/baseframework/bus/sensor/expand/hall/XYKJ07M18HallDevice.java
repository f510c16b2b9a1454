/*
 * A plain sensor device for the hall sensor. It adds nothing to SensorDevice and only passes the
 * key, the communication client and the framing strategy on to it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class XYKJ07M18HallDevice extends SensorDevice {
    public XYKJ07M18HallDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
