/*
 * Receives every device state that SensorNode relays from its registered servers.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;

public interface ServerNodeObserver extends Observer {
    void notifyDeviceState(SensorDeviceState state);
}
