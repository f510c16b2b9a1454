/*
 * An immutable snapshot of a device's state code, a DeviceStateEnum value, and the time it was
 * taken.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

public class SensorDeviceState implements Cloneable {
    private final String deviceKey;
    private final int type;
    private final long timestamp;

    public SensorDeviceState(String deviceKey, int type, long timestamp) {
        this.deviceKey = deviceKey;
        this.type = type;
        this.timestamp = timestamp;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public SensorDeviceState clone() {
        // All fields are final and of immutable types, so a new object with the same values serves
        // as the clone.
        return new SensorDeviceState(deviceKey, type, timestamp);
    }
}
