/*
 * Carries a raw byte array, which is stored and returned as given, without copying.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

public class ByteWrapper extends Wrapper {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
