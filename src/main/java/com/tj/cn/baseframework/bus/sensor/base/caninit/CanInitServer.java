/*
 * A sensor server holding a single device keyed CAN_INIT. The device reads through an ImpCan built
 * from the given parameters and parses with DefaultSensorParser. Its subject is a plain Subject
 * created by the factory.
 */
package com.tj.cn.baseframework.bus.sensor.base.caninit;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DefaultSensorParser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;

/**
 * Opens the CAN bus at its address and keeps it open, shared with the CAN sensors on the same
 * address. It has no observers.
 */
public class CanInitServer extends SensorServer<Observer, Subject<Observer>> {
    public CanInitServer(String sensorKey, ConnectionParam param) {
        super(sensorKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<>();
            }
        });
        // The device key and the data source key are the same CAN_INIT value. Because SensorNode
        // matches by address, shared CAN devices registered later find this device as their owner.
        registerDevice(new SensorDevice(SensorDeviceRegistry.CAN_INIT, new ImpCan(SensorDeviceRegistry.CAN_INIT, param), new DefaultSensorParser()));
    }
}
