/*
 * Owns a single device "RADIO" whose client is chosen by transport: a serial port or a TCP client,
 * both built with the same connection parameters. The device reads with DefaultSensorParser, and
 * the subject has no specific observer type. NetDiffOutputBridge looks the device up by this key
 * and writes corrections to it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DefaultSensorParser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * The receiver's correction port (or its radio): the corrections the bridges write to its
 * device "RADIO" go out on it.
 */
public class RadioServer extends SensorServer<Observer, Subject<Observer>> {

    public RadioServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<>();
            }
        });
        // Any transport other than serial port or TCP leaves client null, so no device is
        // registered.
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort(SensorDeviceRegistry.RADIO, connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient(SensorDeviceRegistry.RADIO, connection);
        }
        if (client != null) {
            registerDevice(new SensorDevice(SensorDeviceRegistry.RADIO, client, new DefaultSensorParser()));
        }
    }
}
