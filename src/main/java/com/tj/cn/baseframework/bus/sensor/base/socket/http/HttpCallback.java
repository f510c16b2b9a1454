/*
 * Does nothing on success or error; subclasses override only the outcomes they need.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public class HttpCallback implements ParserCallback {
    public void onSuccess(String data) {
    }

    public void onError(String errorMsg) {
    }
}
