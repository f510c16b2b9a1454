/*
 * The callbacks a channel raises as it connects, fails, receives, errors and disconnects. The two
 * send results do nothing by default, so observers override them only if needed.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public abstract class ChannelObserver {
    public abstract void onConnect();

    public abstract void onConnectFail();

    public abstract void onConnectFailed();

    public abstract void onError(String error);

    public abstract void onReceive(Wrapper wrapper);

    public abstract void onDisconnect();

    public void sendOk() {
    }

    public void sendFail() {
    }
}
