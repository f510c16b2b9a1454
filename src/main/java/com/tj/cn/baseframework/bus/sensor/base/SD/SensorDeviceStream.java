/*
 * Pairs a device key with the wrapper it received. getContent turns that wrapper into bytes,
 * whatever kind it is.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.StandardCharsets;

/**
 * What a device received, as it came.
 */
public class SensorDeviceStream {
    private final String deviceKey;
    private final Wrapper wrapper;

    public SensorDeviceStream(String deviceKey, Wrapper wrapper) {
        this.deviceKey = deviceKey;
        this.wrapper = wrapper;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public byte[] getContent() {
        if (wrapper instanceof ByteWrapper && ((ByteWrapper) wrapper).getBytes() != null) {
            return ((ByteWrapper) wrapper).getBytes();
        }
        if (wrapper instanceof StringWrapper && ((StringWrapper) wrapper).getData() != null) {
            // Text is encoded as UTF-8, so "é" becomes two bytes.
            return ((StringWrapper) wrapper).getData().getBytes(StandardCharsets.UTF_8);
        }
        // Null content or any other wrapper kind gives an empty array, never null.
        return new byte[0];
    }
}
