/*
 * A data source read through FileChannel, which replays the file line by line and drops anything
 * sent to it.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.file.FileChannel;

/**
 * A recording read from the file that the address names.
 */
public class ImpFile extends AbsCommunication {
    public ImpFile(String key, ConnectionParam connection) {
        super(key, connection, FileChannel.class);
    }
}
