/*
 * Communication source that always uses a CpGpioChannel, which the base constructor creates
 * reflectively and binds under the given key.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.cpgpio.CpGpioChannel;

public class ImpGpioCp extends AbsCommunication{
    public ImpGpioCp(@NonNull String key, @NonNull ConnectionParam connection){
        super(key,connection, CpGpioChannel.class);
    }
}
