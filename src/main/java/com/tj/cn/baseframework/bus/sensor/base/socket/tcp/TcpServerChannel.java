/*
 * Listens instead of dialling. open reuses the server socket, creating it on first use or after it
 * was closed, and blocks in accept, so each process call serves the next client that connects.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.tcp;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the port of the address and serves one device at a time, as the client channel.
 */
public class TcpServerChannel extends TcpClientChannel {
    private int port;
    private ServerSocket server;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        super.beforeConnect(connection);
        port = connection.parser().getBaudrate();
    }

    @Override
    protected Socket open() throws IOException {
        if (server == null || server.isClosed()) {
            server = new ServerSocket(port);
        }
        // accept blocks until a client connects; closing the server in afterDisConnect makes it
        // throw, which process reports through onConnectFail.
        return server.accept();
    }

    @Override
    public void afterDisConnect() {
        super.afterDisConnect();
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
    }
}
