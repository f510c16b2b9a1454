/*
 * Builds the server with a plain subject and registers one SysDevice under "SYS". Its client is a
 * serial port or a TCP client, picked by the transport and given the same connection, and it reads
 * with DefaultSensorParser.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DefaultSensorParser;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * The sync client: its device "SYS" on a serial port or a TCP connection.
 */
public class SysServer extends SensorServer<Observer, Subject<Observer>> {

    public SysServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<>();
            }
        });
        // Any transport other than serial port or TCP leaves client null, and the server then has
        // no device.
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort(SensorDeviceRegistry.SYS, connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient(SensorDeviceRegistry.SYS, connection);
        }
        if (client != null) {
            // SysDevice has no import, so it is a type in this same package.
            registerDevice(new SysDevice(SensorDeviceRegistry.SYS, client, new DefaultSensorParser()));
        }
    }
}
