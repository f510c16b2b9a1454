/*
 * Declares one callback for a GPIO input's new level.
 */
package com.cpdevice.cpcomm.common;

/**
 * Stand-in for the vendor board SDK: told when a GPIO input changes level.
 */
public interface GpioStatusListener {
    void onGpioStatusReceive(int input, boolean level);
}
