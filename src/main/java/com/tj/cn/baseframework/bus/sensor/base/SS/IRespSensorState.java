/*
 * A callback that receives one device state at a time, tagged with a sensor key.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;

public interface IRespSensorState {
    void respState(String key, SensorDeviceState state);
}
