/*
 * The base of every channel payload: the method code is fixed at construction and is 0 when the
 * no-argument constructor is used.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * Data that travels through a channel. method tells a channel what to do with it: 2 GET, 3 form
 * POST, 4 JSON POST, 5 blocking POST, 7 CAN write, 10 publish, 11 subscribe, 12 unsubscribe.
 */
public abstract class Wrapper {
    private int method;

    public Wrapper() {
    }

    public Wrapper(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }
}
