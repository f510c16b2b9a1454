/*
 * Returns the system clock in milliseconds since the epoch, with no offset applied.
 */
package com.tj.cn.baseframework.bus.sensor.base.ntp;

/**
 * The app's clock. No time server is named anywhere in the app, so it is the system clock.
 */
public class NTP {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
