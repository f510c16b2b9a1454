/*
 * Bridges two sensor servers. Binding the source registers a device observer under TAG, and
 * binding the destination stores the radio server to write to. Only stream chunks whose device key
 * equals the source device key decoded from this bridge's key are passed on, each to the radio's
 * "RADIO" device. While no destination is bound, chunks are dropped.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorSeverBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;

/**
 * Hands the caster's corrections from the NTRIP device on to the radio, which writes them to the
 * receiver.
 */
public class NetDiffOutputBridge extends SensorSeverBridge {
    private static final String TAG = "NetDiffOutputBridge";
    /**
     * Volatile because the bind calls set it and the stream callback reads it.
     */
    private volatile RadioServer radioServer;

    public NetDiffOutputBridge(String key) {
        super(key);
    }

    @Override
    public void bindSrcObserver(SensorServer sensorServer) {
        sensorServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
            @Override
            public void deviceStreamNotify(SensorDeviceStream streamData) {
                String srcDeviceKey = Generator.decodeSrcKeeper(Generator.decodeSrcBridge(getKey()));
                // Read once into a local, so an unbind between the null check and the write cannot
                // null it mid-use.
                RadioServer radio = radioServer;
                if (streamData.getDeviceKey().equals(srcDeviceKey) && radio != null) {
                    SensorDevice device = radio.getDevice(SensorDeviceRegistry.RADIO);
                    if (device != null) {
                        device.blockWrite(streamData.getWrapper());
                    }
                }
            }
        });
    }

    @Override
    public void bindDstObserver(SensorServer sensorServer) {
        // The cast requires the destination server to be a RadioServer.
        radioServer = (RadioServer) sensorServer;
    }

    @Override
    public void unBindSrcObserver(SensorServer sensorServer) {
        sensorServer.unBindDeviceObserver(TAG);
    }

    @Override
    public void unBindDstObserver(SensorServer sensorServer) {
        radioServer = null;
    }
}
