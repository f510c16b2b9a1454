/*
 * Connects the framework's transfer-channel lifecycle to a serial port. beforeConnect stores the
 * device path and baud rate from the connection parameters, so it must run before process. process
 * opens the port and starts a SerialTransceiver whose callbacks forward connect, error, receive
 * and disconnect events to this channel. afterDisConnect stops the transceiver. Incoming bytes are
 * wrapped in a ByteWrapper, and send writes only ByteWrapper payloads.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.serial;

import android.serialport.SerialPort;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.File;

/**
 * Socket传输通道
 *
 */
public class SerialChannel extends TransChannel {

    private final static String TAG = "SerialChannel";

    private String serialName;
    private int baudrate;

    /**
     * Non-null only from a successful process call until afterDisConnect; send checks it so data
     * sent outside that window is dropped.
     */
    private SerialTransceiver transceiver;

    @Override
    public void beforeConnect(ConnectionParam param) {
        DeviceConnection connection = param.parser();
        serialName = connection.getDevice();
        baudrate = connection.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        if (null != transceiver) {
            transceiver.stop();
            transceiver = null;
        }
    }

    @Override
    public void process() {
        try {
            // If opening the port fails, the error is logged and reported as a failed connect. The
            // transceiver then stays null and send drops all data.
            SerialPort socket = new SerialPort(new File(serialName), baudrate, 0);
            // The anonymous subclass routes each transceiver callback to the outer channel;
            // onConnect and onReceive arrive on the transceiver's reader thread, not the thread
            // that called process.
            transceiver = new SerialTransceiver(socket) {
                @Override
                public void onConnect() {
                    SerialChannel.this.onConnect();
                }

                @Override
                public void onError(String error) {
                    SerialChannel.this.onError(error);
                }

                @Override
                public void onReceive(byte[] content) {
                    ByteWrapper wrapper = new ByteWrapper();
                    wrapper.setBytes(content);
                    SerialChannel.this.onReceive(wrapper);
                }

                @Override
                public void onDisconnect() {
                    SerialChannel.this.onDisconnect();
                }
            };
            // start returns at once; onConnect is reported later, after the reader thread has
            // taken the port's streams.
            transceiver.start();
        } catch (Throwable ex) {
            Log.e(TAG, "" + ex.getMessage());
            onConnectFail();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        // Non-byte wrappers are ignored without any log or error.
        if (null != transceiver && wrapper instanceof ByteWrapper) {
            ByteWrapper byteWrapper = (ByteWrapper) wrapper;
            byte[] bytes = byteWrapper.getBytes();
            transceiver.send(bytes);
        }
    }
}
