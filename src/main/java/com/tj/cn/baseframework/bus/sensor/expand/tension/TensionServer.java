/*
 * Sets up a tension sensor server whose readings travel from a serial port to observers. The
 * constructor gives the base server a factory for TensionSubject. Only for SerialPort transport
 * does it then build a TensionStrategy with this server as its parser callback, a serial client
 * and a TensionDevice under the TENSION key, and register the device. Decoded values come back
 * through tensionNotify and go to the subject's notifyTension, which passes them to the observers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class TensionServer extends SensorServer<TensionObserver, TensionSubject> implements TensionParserCallback {
    private TensionDevice tensionDevice;

    public TensionServer(@NonNull String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<TensionSubject>() {
            @Override
            public TensionSubject create() {
                return new TensionSubject();
            }
        });
        // For any other transport no device is created or registered, so this server then produces
        // no readings.
        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy sensorStrategy = new TensionStrategy(this);
            AbsCommunication client = new ImpSerialPort(SensorDeviceRegistry.TENSION, connection);
            tensionDevice = new TensionDevice(SensorDeviceRegistry.TENSION, client, sensorStrategy);
            registerDevice(tensionDevice);
        }

    }

    @Override
    public void tensionNotify(float tension) {
        // The subject is checked for null because tensionNotify can run whenever the strategy
        // decodes a frame, and nothing is delivered without one.
        if (subject != null) subject.notifyTension(tension);
    }
}
