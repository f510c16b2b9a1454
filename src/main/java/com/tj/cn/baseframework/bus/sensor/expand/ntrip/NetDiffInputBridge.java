/*
 * Forwards GGA sentences from a BoardServer to the NTRIP device of a CrosServer, but only while
 * that device last reported a receiving or connected state. bindSrcObserver registers a board
 * observer that writes each GGA line, ended with CR LF, to the NTRIP device. bindDstObserver keeps
 * the CrosServer and registers a state observer that sets or clears the shared isRec flag, which
 * starts false. The GGA path checks both crosServer and isRec, so nothing is sent before
 * bindDstObserver runs, before the first enabling state arrives, or after unBindDstObserver clears
 * the server.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorSeverBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 差分网络获取数据协议 Bridge 连接模块
 */

public class NetDiffInputBridge extends SensorSeverBridge {
    private static final String TAG = "NetDiffInputBridge";
    private CrosServer crosServer;
    private BoardServer boardServer;
    //NTRIP网络获取差分数据状态，用于判断是否向服务器发送GGA
    private AtomicBoolean isRec = new AtomicBoolean(false);

    public NetDiffInputBridge(String bridgeKey) {
        super(bridgeKey);
    }

    @Override
    public void bindSrcObserver(SensorServer sensorServer) {
        // The cast requires the source server to be a BoardServer; any other SensorServer throws
        // ClassCastException here.
        this.boardServer = (BoardServer) sensorServer;
        boardServer.bindSubject(TAG, new BoardTrackObserver() {

            @Override
            public void ggaNotify(GGAEntity gga, String data) {
                //收到gga发送给NTRIP服务器

                if (crosServer != null && isRec.get()) {
                    // A null device means the CrosServer holds nothing under the NTRIP key, and
                    // this GGA is dropped.
                    SensorDevice ntrip = crosServer.getDevice(SensorDeviceRegistry.NTRIP);
                    if (ntrip != null) {
                        // CR LF is appended to end the sentence as an NMEA line before it is UTF-8
                        // encoded and written.
                        String postGGA = data + "\r\n";
                        ByteWrapper wrapper = new ByteWrapper();
                        wrapper.setBytes(postGGA.getBytes(Charset.forName("UTF-8")));

                        ntrip.blockWrite(wrapper);
                    }
                }

            }
        });
    }


    @Override
    public void bindDstObserver(SensorServer sensorServer) {
        this.crosServer = (CrosServer) sensorServer;
        crosServer.bindDeviceObserver(TAG, new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState deviceState) {
                //NTRIP状态更新
                String dstBridgeKey = Generator.decodeDstBridge(getKey());
                String dstDeviceKey = Generator.decodeDstKeeper(dstBridgeKey);
                if (deviceState.getDeviceKey().equals(dstDeviceKey)) {
                    DeviceStateEnum devState = DeviceStateEnum.int2map(deviceState.getType());
                    // RECV or CONNECT enables sending, and FAIL, DISCONNECT or CLOSE disables it;
                    // any other state leaves isRec at its previous value.
                    if (devState == DeviceStateEnum.RECV || devState == DeviceStateEnum.CONNECT) {
                        isRec.set(true);
                    } else if (devState == DeviceStateEnum.FAIL || devState == DeviceStateEnum.DISCONNECT ||
                            devState == DeviceStateEnum.CLOSE) {
                        isRec.set(false);
                    }
                }
            }
        });
    }

    @Override
    public void unBindSrcObserver(SensorServer sensorServer) {
        boardServer = (BoardServer) sensorServer;
        // Removes the board observer that bindSrcObserver registered under the same TAG.
        boardServer.unBindSubject(TAG);
    }

    @Override
    public void unBindDstObserver(SensorServer sensorServer) {
        crosServer.unBindDeviceObserver(TAG);
        // Clearing the reference makes the GGA callback skip sending even while the board observer
        // is still bound.
        crosServer = null;
    }
}
