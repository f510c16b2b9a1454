/*
 * A communication endpoint bound to MqttChannel. getRecv stamps the receive time with the current
 * clock whenever the channel reports connected, so the value follows the connection state rather
 * than message arrivals.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class ImpMqttClient extends AbsCommunication{

    private static final String TAG="ImpMqttClient";

    public ImpMqttClient(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, MqttChannel.class);
    }

    @Override
    public long getRecv() {
        boolean connected=this.getChannel().isConnected();
        if(connected){
            System.out.println("MQTT连接正常,更新接收时间");
            setRecv(System.currentTimeMillis());
        }
        return super.getRecv();
    }

}
