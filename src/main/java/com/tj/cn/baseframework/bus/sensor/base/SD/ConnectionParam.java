/*
 * Mutable settings for one device connection. Only the address is fixed at construction, and
 * parser turns it into a DeviceConnection. Defaults: no sentinel, sentinelTime 10000 ms, not
 * shared, passive, period 1000 ms, serial and pad type 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

/**
 * Where and how a device is reached. The address is "device:baudrate" or "host:port"
 * (Generator.encodeAddress). A passive device (active false) is polled every period ms; a
 * sentinel device is restarted when nothing came for sentinelTime ms.
 */
public class ConnectionParam {
    private final String address;
    private boolean sentinel;
    private long sentinelTime = 10000;
    private boolean shared;
    private boolean active;
    private int period = 1000;
    private int serialType;
    private int padType;

    public ConnectionParam(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public DeviceConnection parser() {
        // lastIndexOf takes the last colon, so only the trailing part is read as the baudrate.
        int split = address.lastIndexOf(':');
        int baudrate = 0;
        try {
            // "/dev/ttyS1:115200" gives 115200. A tail that is not a number, such as the whole of
            // "/dev/ttyS1" when there is no colon, leaves the baudrate at 0.
            baudrate = Integer.parseInt(address.substring(split + 1));
        } catch (NumberFormatException ignored) {
        }
        // Without a colon the whole address is the device name. The serial type is passed through
        // unchanged.
        return new DeviceConnection(split < 0 ? address : address.substring(0, split), baudrate, serialType);
    }

    public boolean isSentinel() {
        return sentinel;
    }

    public void setSentinel(boolean sentinel) {
        this.sentinel = sentinel;
    }

    public long getSentinelTime() {
        return sentinelTime;
    }

    public void setSentinelTime(long sentinelTime) {
        this.sentinelTime = sentinelTime;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getSerialType() {
        return serialType;
    }

    public void setSerialType(int serialType) {
        this.serialType = serialType;
    }

    public int getPadType() {
        return padType;
    }

    public void setPadType(int padType) {
        this.padType = padType;
    }

    @Override
    public String toString() {
        // Shows only the class name and address, for example ConnectionParam{host:8080}.
        return getClass().getSimpleName() + "{" + address + "}";
    }
}
