/*
 * Builds the depth sensor service and relays its fixes to observers. For the SerialPort transport,
 * the constructor connects a BDX500Encoder to a serial client under the DEPTH registry key and
 * registers the resulting device; this server is the encoder's callback. Each parsed fix then
 * arrives through depthNotifyHight and goes to the DepthSubject made by the factory. Other
 * transports register no device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class DepthServer extends SensorServer<DepthObserver, DepthSubject> implements DepthParserCallback {

    private static final String TAG = "DepthServer";

    private DepthDevice depthDevice;

    public DepthServer(@NonNull String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<DepthSubject>() {
            @Override
            public DepthSubject create() {
                return new DepthSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort) {
            // The encoder is given address 1 and this server as its DepthParserCallback.
            MultiSensorStrategy byteRxConverter = new BDX500Encoder(1,this);
            AbsCommunication serialPort = new ImpSerialPort(SensorDeviceRegistry.DEPTH, connection);
            depthDevice = new DepthDevice(SensorDeviceRegistry.DEPTH, serialPort, byteRxConverter);
            registerDevice(depthDevice);
        }
    }

    @Override
    public void depthNotifyHight(double B, double L, double H, int qos) {
        // Fixes that arrive while subject is null are dropped.
        if (null != subject) {
            subject.notifyDepth(B, L, H, qos);
        }
    }
}
