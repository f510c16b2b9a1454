/*
 * Connects the transfer-channel lifecycle to a Uart port. beforeConnect stores the device name,
 * the baud rate and the is485 flag. process creates and starts the Uart and registers a listener
 * that wraps each received byte array in a ByteWrapper and passes it on. It then reports
 * onConnect. afterDisConnect releases the port and reports onDisconnect. A failed open is reported
 * through onError.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.serialcp;

import android.util.Log;

import com.cpdevice.cpcomm.port.Port;
import com.cpdevice.cpcomm.port.Uart;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Socket传输通道
 * 串口
 *
 */
public class CpUratChannel extends TransChannel {

    private final static String TAG = "CpUratChannel";

    private String serialName;
    private int baudrate;

    private Uart transceiver;
    /**
     * Overwritten by beforeConnect: true only when the parameter's serial type is 1.
     */
    private boolean is485 = true;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection connection = param.parser();
        serialName = connection.getDevice();
        baudrate = connection.getBaudrate();
        is485 = param.getSerialType() == 1;
    }

    @Override
    public void afterDisConnect() {
        if (null != transceiver) {
            transceiver.release();
            transceiver = null;
        }
        // Reported even when no port was open, so each afterDisConnect produces one disconnect
        // event.
        onDisconnect();
    }

    @Override
    public void process() {
        try {
            transceiver = new Uart(serialName, baudrate, is485);
            transceiver.setReceiveListener(new Port.DataReceiveListener() {
                @Override
                public void onReceive(byte[] bytes) {
                    // Logs the payload decoded with the platform default charset.
                    Log.d(TAG, new String(bytes));
                    ByteWrapper wrapper = new ByteWrapper();
                    wrapper.setBytes(bytes);
                    CpUratChannel.this.onReceive(wrapper);
                }
            });
            transceiver.start();
            // Reported on the calling thread as soon as start returns, before any data arrives.
            onConnect();
        } catch (Throwable ex) {
            Log.e(TAG, "" + ex.getMessage());
            onError("" + ex.getMessage());
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        // Null payloads and non-byte wrappers are skipped; send exceptions are only logged, so
        // callers get no failure signal.
        try {
            if (null != transceiver && wrapper instanceof ByteWrapper) {
                ByteWrapper byteWrapper = (ByteWrapper) wrapper;
                byte[] bytes = byteWrapper.getBytes();
                if (null != bytes) {
                    transceiver.send(bytes);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "send Exception:" + ex.getMessage());
        }
    }
}
