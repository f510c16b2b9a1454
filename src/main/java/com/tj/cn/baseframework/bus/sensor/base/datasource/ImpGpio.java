/*
 * Communication source that always uses a GpioChannel, which the base constructor creates and
 * binds under the given key.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.gpio.GpioChannel;

public class ImpGpio extends AbsCommunication{
    public ImpGpio(@NonNull String key, @NonNull ConnectionParam connection){
        super(key,connection, GpioChannel.class);
    }
}
