/*
 * A data source that hands its key and connection to AbsCommunication with TcpClientChannel as the
 * channel class.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.TcpClientChannel;

/**
 * A TCP connection to the device at host:port.
 */
public class ImpTcpClient extends AbsCommunication {
    public ImpTcpClient(String key, ConnectionParam connection) {
        super(key, connection, TcpClientChannel.class);
    }
}
