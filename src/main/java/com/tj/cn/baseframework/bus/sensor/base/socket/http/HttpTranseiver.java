/*
 * Sends tagged HTTP requests, and every answer reaches the one callback given to setCallback. Only
 * postBlock waits for its answer before returning.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import java.util.Map;

/**
 * Sends HTTP requests; each answer goes to the callback with the request's tag.
 */
public interface HttpTranseiver {
    void setCallback(TransceiverCallback callback);

    void get(String tag, String url, Map<String, String> params);

    void post(String tag, String url, Map<String, String> params);

    void postJson(String tag, String url, String json);

    /**
     * A form POST whose answer has reached the callback when it returns.
     */
    void postBlock(String tag, String url, Map<String, String> params);
}
