/*
 * An MQTT-flavoured sensor device that adds nothing of its own: its constructor hands the key,
 * communication client and parsing strategy straight to SensorDevice.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class MqttDevice extends SensorDevice {
    public MqttDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
