/*
 * Forwards each GGA sentence from a BoardServer to the Sixents differential SDK device, appending
 * CR LF. Unlike the NTRIP bridge there is no connection-state check: a GGA is written whenever the
 * SixentsServer has been bound and holds a device under KEY_DIFFSDK_DEVICE. bindDstObserver only
 * stores that server and registers no observer on it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.base.SB.SensorSeverBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;

/**
 * 定位板和差分SDK服务的桥接
 */

public class DiffSDKInputBridge extends SensorSeverBridge {
    private static final String TAG = "DiffSDKInputBridge";
    private SixentsServer sixentsServer;
    private BoardServer boardServer;

    public DiffSDKInputBridge(String bridgeKey) {
        super(bridgeKey);
    }

    @Override
    public void bindSrcObserver(SensorServer sensorServer) {
        boardServer = (BoardServer) sensorServer;
        boardServer.bindSubject(TAG, new BoardTrackObserver() {
            @Override
            public void ggaNotify(GGAEntity gga, String data) {
                // Until bindDstObserver has stored the SixentsServer, incoming GGA sentences are
                // dropped.
                if (sixentsServer != null) {
                    SensorDevice ntrip = sixentsServer.getDevice(SixentsServer.KEY_DIFFSDK_DEVICE);
                    if (ntrip != null) {
                        String postGGA = data + "\r\n";
                        ByteWrapper wrapper = new ByteWrapper();
                        // getBytes() here uses the platform default charset rather than an
                        // explicit one.
                        wrapper.setBytes(postGGA.getBytes());
                        ntrip.blockWrite(wrapper);
                    }
                }

            }
        });
    }

    @Override
    public void bindDstObserver(SensorServer sensorServer) {
        sixentsServer = (SixentsServer) sensorServer;
    }

    @Override
    public void unBindSrcObserver(SensorServer sensorServer) {
        // Removes the observer that bindSrcObserver registered under TAG.
        sensorServer.unBindSubject(TAG);
    }

    @Override
    public void unBindDstObserver(SensorServer sensorServer) {
        sensorServer.unBindSubject(TAG);
    }
}
