/*
 * Holds the envelope through setters alone; the class has no getters, so nothing here reads the
 * values back.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.bean;

/**
 * The envelope of a message to the IoT platform; the field names are the JSON keys.
 */
public class TJKJPayloadBean {
    private String devicename;
    private String devicesecret;
    private String productkey;
    private String id;
    /**
     * timestamp is a long while every other field is a String, so params must be set as
     * already-encoded text rather than as a nested object.
     */
    private long timestamp;
    private String method;
    private String sys;
    private String version;
    private String params;

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setDevicesecret(String devicesecret) {
        this.devicesecret = devicesecret;
    }

    public void setProductkey(String productkey) {
        this.productkey = productkey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
