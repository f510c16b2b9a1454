/*
 * A no-op observer of a device's state changes and raw streams. Subclasses override what they
 * need.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.base.Observer;

public class SensorDeviceObserver implements Observer {
    public void deviceStateNotify(SensorDeviceState state) {
    }

    public void deviceStreamNotify(SensorDeviceStream stream) {
    }
}
