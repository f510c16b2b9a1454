/*
 * Runs one TCP session per process call: open the socket, report connect or failure, hand each
 * chunk read to onReceive until the stream ends or fails, then close the socket and report
 * disconnect. send writes byte payloads to that same socket.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.tcp;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A TCP connection to host:port; each read chunk is received as bytes.
 */
public class TcpClientChannel extends TransChannel {
    private String host;
    private int port;
    /**
     * Volatile so the socket set by process is seen by send and afterDisConnect on other threads;
     * the field still refers to the socket after it is closed.
     */
    protected volatile Socket socket;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection dc = connection.parser();
        host = dc.getDevice();
        port = dc.getBaudrate();
    }

    protected Socket open() throws IOException {
        Socket client = new Socket();
        // The connect waits at most 5000 ms; a timeout or refusal throws IOException, which
        // process reports through onConnectFail.
        client.connect(new InetSocketAddress(host, port), 5000);
        return client;
    }

    @Override
    public void process() {
        try {
            socket = open();
        } catch (IOException e) {
            // Returning before onConnect means a session that never opened never reports
            // onDisconnect.
            onConnectFail();
            return;
        }
        onConnect();
        byte[] buffer = new byte[4096];
        try {
            InputStream in = socket.getInputStream();
            int length;
            // read returns -1 at end of stream and never 0 with this 4096-byte buffer, so the loop
            // ends only on close or error.
            while ((length = in.read(buffer)) > 0) {
                ByteWrapper wrapper = new ByteWrapper();
                // The buffer is reused, so only the bytes read are copied out, e.g. a 10-byte read
                // gives a 10-byte array.
                wrapper.setBytes(Arrays.copyOf(buffer, length));
                onReceive(wrapper);
            }
        } catch (IOException ignored) {
        }
        closeSocket();
        onDisconnect();
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void afterDisConnect() {
        closeSocket();
    }

    @Override
    public void send(Wrapper data) {
        // Anything other than a ByteWrapper with bytes, or a call made before a socket exists, is
        // dropped without a callback.
        if (socket != null && data instanceof ByteWrapper && ((ByteWrapper) data).getBytes() != null) {
            try {
                socket.getOutputStream().write(((ByteWrapper) data).getBytes());
            } catch (IOException e) {
                sendFail();
            }
        }
    }
}
