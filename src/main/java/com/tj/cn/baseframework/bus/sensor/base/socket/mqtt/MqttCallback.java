/*
 * No-op ParserCallback keyed by topic tag; subclasses override onSuccess and onError as needed.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public class MqttCallback implements ParserCallback {

    public void onSuccess(String tag,String message){

    }

    public void onError(String tag,String message){

    }

}
