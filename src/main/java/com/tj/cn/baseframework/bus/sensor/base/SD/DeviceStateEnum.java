/*
 * Device connection states with codes 0 to 5, as carried in SensorDeviceState.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

public enum DeviceStateEnum {
    UNKNOW(0),
    CONNECT(1),
    DISCONNECT(2),
    FAIL(3),
    RECV(4),
    CLOSE(5);

    private int type;

    DeviceStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps a stored code back to its state. A code that matches none, for example 9, gives UNKNOW.
     */
    public static DeviceStateEnum int2map(int type) {
        for (DeviceStateEnum c : values()) {
            if (c.type == type) {
                return c;
            }
        }
        return UNKNOW;
    }
}
