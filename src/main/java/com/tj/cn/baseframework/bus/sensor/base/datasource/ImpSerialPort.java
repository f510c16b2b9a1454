/*
 * A data source whose channel class is picked once, at construction, from the connection's serial
 * type.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.serial.SerialChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.serialcp.CpUratChannel;

/**
 * A serial port: serial type 0 through the serial library, any other through the vendor UART.
 */
public class ImpSerialPort extends AbsCommunication {
    public ImpSerialPort(String key, ConnectionParam connection) {
        // Any type other than 0 selects CpUratChannel; for example, type 1 or -1.
        super(key, connection, connection.getSerialType() == 0 ? SerialChannel.class : CpUratChannel.class);
    }
}
