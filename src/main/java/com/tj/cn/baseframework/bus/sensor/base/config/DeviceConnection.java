/*
 * Holds one device's communication settings: a device string, a baud rate and an integer type. The
 * two-argument constructor sets type to 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 设备通讯参数
 */

public class DeviceConnection {

    private String device;

    private int baudrate;

    private int type;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DeviceConnection(String device,int baudrate){
        this.device = device;
        this.baudrate = baudrate;
        this.type = 0;
    }

    public DeviceConnection(String device,int baudrate,int type){
        this.device = device;
        this.baudrate = baudrate;
        this.type = type;
    }

    @Override
    public String toString() {
        // Type is left out, so two connections that differ only in type print the same text, e.g.
        // "Device:<device> Baudrate:9600".
        return "Device" +
                ":" + getDevice() +
                " " +
                "Baudrate" +
                ":" + getBaudrate();
    }
}
