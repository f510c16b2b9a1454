/*
 * A data source that hands its key and connection to AbsCommunication with TcpServerChannel as the
 * channel class.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.TcpServerChannel;

/**
 * A device that connects to the tablet on the port of the address.
 */
public class ImpTcpServer extends AbsCommunication {
    public ImpTcpServer(String key, ConnectionParam connection) {
        super(key, connection, TcpServerChannel.class);
    }
}
