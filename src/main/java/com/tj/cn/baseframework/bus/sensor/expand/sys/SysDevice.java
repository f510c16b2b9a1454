/*
 * Prints a console line with the device key for each connection event on a SensorDevice:
 * connected, disconnected, failed and closed. Each override only logs to standard output, so these
 * events trigger no reconnection or state change here.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class SysDevice extends SensorDevice {
    public SysDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }

    @Override
    public void connected() {
        System.out.println("同步客户端连接:" + getDeviceKey());
    }

    @Override
    public void disConnected() {
        System.out.println("同步客户端连接断开:" + getDeviceKey());

    }

    @Override
    public void failed() {
        System.out.println("同步客户端连接失败:" + getDeviceKey());

    }

    @Override
    public void closed() {
        System.out.println("同步客户端连接关闭:" + getDeviceKey());

    }
}
