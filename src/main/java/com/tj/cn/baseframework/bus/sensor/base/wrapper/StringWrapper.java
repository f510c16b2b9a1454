/*
 * Text built through the no-argument constructor, so its method code is 0; toString puts the text
 * in braces and shows null as null.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

public class StringWrapper extends Wrapper {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StringWrapper{" + data + "}";
    }
}
