/*
 * Relays raw stream data from the SixentsServer's device to the RADIO device of a RadioServer.
 * bindSrcObserver registers a device observer on the SixentsServer. Each stream notification whose
 * device key matches the source keeper decoded from this bridge's key has its wrapper written to
 * the radio. bindDstObserver only stores the RadioServer, so streams that arrive before it runs,
 * or while the server holds no RADIO device, are dropped.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorSeverBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;

/**
 * 差分SDK和电台服务的桥接
 */

public class DiffSDKOutputBridge extends SensorSeverBridge {
    private static final String TAG = "DiffSDKOutputBridge";
    private SixentsServer sixentsServer;
    private RadioServer radioServer;

    public DiffSDKOutputBridge(String bridgeKey) {
        super(bridgeKey);
    }

    @Override
    public void bindSrcObserver(SensorServer sensorServer) {
        sixentsServer = (SixentsServer) sensorServer;
        SensorDeviceObserver observer =
                new SensorDeviceObserver() {
                    @Override
                    public void deviceStreamNotify(SensorDeviceStream streamData) {
                        // The source device key is decoded from the bridge key on every
                        // notification, and streams from other devices on the same server are
                        // ignored.
                        String srcBridgeKey = Generator.decodeSrcBridge(getKey());
                        String srcDeviceKey = Generator.decodeSrcKeeper(srcBridgeKey);
                        if (streamData.getDeviceKey().equals(srcDeviceKey)) {
                            if (radioServer != null) {
                                SensorDevice radio = radioServer.getDevice(SensorDeviceRegistry.RADIO);
                                if (radio != null) {
                                    // The received wrapper object is passed on as it is, without
                                    // building a new one.
                                    radio.blockWrite(streamData.getWrapper());
                                }
                            }
                        }
                    }
                };
        // Registered under TAG, the same name that unBindSrcObserver passes to unBindSubject.
        sixentsServer.bindDeviceObserver(TAG, observer);
    }

    @Override
    public void bindDstObserver(SensorServer sensorServer) {
        radioServer = (RadioServer) sensorServer;
    }

    @Override
    public void unBindSrcObserver(SensorServer sensorServer) {
        sensorServer.unBindSubject(TAG);
    }

    @Override
    public void unBindDstObserver(SensorServer sensorServer) {
        sensorServer.unBindSubject(TAG);
    }


}
