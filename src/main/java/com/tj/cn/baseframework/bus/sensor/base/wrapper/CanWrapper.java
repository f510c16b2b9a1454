/*
 * Immutable once built: the method code goes to Wrapper, and the data array is kept as passed, not
 * copied.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * A CAN frame: its identifier and data bytes.
 */
public class CanWrapper extends Wrapper {
    private final int id;
    private final byte[] data;

    public CanWrapper(int method, int id, byte[] data) {
        super(method);
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }
}
