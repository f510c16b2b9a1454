/*
 * Routes MQTT responses to the MqttCallback given at construction. Only ResponseMqttWrapper frames
 * are handled: isSuccess picks onSuccess or onError, passing the topic tag and payload. Such a
 * frame counts as handled even when no callback is set, and any other wrapper returns false.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class MqttParser extends MultiSensorStrategy {
    public MqttParser(String name, MqttCallback callback) {
        super(name, callback);
    }

    @Override
    public boolean parserFrame(Wrapper data) {
        boolean result=false;
        if(data instanceof ResponseMqttWrapper){
            ResponseMqttWrapper mw=(ResponseMqttWrapper)data;
            String tag=mw.getTag();
            MqttCallback callback=(MqttCallback)getCallback();
            if(callback!=null){
                String msg=mw.getData();
                if(mw.isSuccess()){
                    callback.onSuccess(tag,msg);
                }else {
                    callback.onError(tag,msg);
                }
            }
            result=true;
        }
        return result;
    }
}
