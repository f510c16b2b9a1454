/*
 * Gives the encoder its own SensorDevice type: it passes the key, the serial or TCP client and the
 * frame strategy picked by EncoderServer straight to SensorDevice and adds no behaviour.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * description：编码器设备
 */
public class EncoderDevice extends SensorDevice {
    private final String TAG = "EncoderDevice";

    public EncoderDevice(@NonNull String sensorKey, @NonNull AbsCommunication client, MultiSensorStrategy multiSensorStrategy) {
        super(sensorKey,client, multiSensorStrategy);
    }
}
