package com.tj.cn.baseframework.bus.sensor.base.ntp;

/**
 * The app's clock: the system clock plus the offset last learnt from a time source.
 */
public class NTP {
    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}
