/*
 * Connection parameters for an MQTT broker. To the address kept by ConnectionParam it adds the
 * product id, client id, devicePsk, device name and QoS.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * A broker at host:port and the device's identity on the IoT platform.
 */
public class MqttConnection extends ConnectionParam {
    /**
     * The identity fields stay null until their setters are called.
     */
    private String productId;
    private String clientid;
    private String devicePsk;
    private String deviceName;
    /**
     * QoS starts at 1 and has no setter here, so every connection built from this class reports 1.
     */
    private int qos = 1;

    public MqttConnection(String address) {
        super(address);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getDevicePsk() {
        return devicePsk;
    }

    public void setDevicePsk(String devicePsk) {
        this.devicePsk = devicePsk;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getQos() {
        return qos;
    }
}
