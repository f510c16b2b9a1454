/*
 * A data source whose traffic runs over SdkChannel. It adds nothing to AbsCommunication but that
 * choice of channel class.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.sdk.SdkChannel;

/**
 * A data source over the correction SDK: GGA goes in, correction bytes come out.
 */
public class ImpApi extends AbsCommunication {
    public ImpApi(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, SdkChannel.class);
    }
}
