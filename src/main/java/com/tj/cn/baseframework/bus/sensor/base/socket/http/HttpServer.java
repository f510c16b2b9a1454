/*
 * Wraps one HTTP device in a sensor server. request writes a wrapper to the device and keeps its
 * callback under a tag. The device's parser hands each ResponseWrapper back to the callback with
 * the same tag and removes it, so a callback runs at most once.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests to the server at the address of its connection; each answer goes to the callback of
 * its request.
 */
public class HttpServer extends SensorServer<Observer, Subject<Observer>> {
    /**
     * The tag is the request wrapper's hashCode as a string. A callback stays here until its
     * answer is parsed or its write fails.
     */
    private final ConcurrentHashMap<String, HttpCallback> callbacks = new ConcurrentHashMap<>();
    private final SensorDevice device;

    public HttpServer(String serverKey, ConnectionParam param) {
        super(serverKey, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<>();
            }
        });
        AbsCommunication client = new AbsCommunication(serverKey, param, HttpChannel.class) {
        };
        device = new SensorDevice(serverKey, client, new MultiSensorStrategy(serverKey, null) {
            @Override
            public boolean parserFrame(Wrapper wrapper) {
                if (!(wrapper instanceof ResponseWrapper)) {
                    return false;
                }
                ResponseWrapper response = (ResponseWrapper) wrapper;
                // Using remove rather than get means a second answer with the same tag finds no
                // callback.
                HttpCallback callback = callbacks.remove(response.getTag());
                if (callback != null) {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onError(response.getData());
                    }
                }
                // Returns false for anything that is not a response, and for an answer with no
                // pending callback.
                return callback != null;
            }
        });
        registerDevice(device);
    }

    protected void request(HttpWrapper wrapper, HttpCallback callback) {
        // Two pending wrappers with equal hashCodes share a tag, and the later callback takes the
        // place of the earlier one.
        String tag = String.valueOf(wrapper.hashCode());
        if (callback != null) {
            callbacks.put(tag, callback);
        }
        // The callback is stored before the write, so an answer that arrives during blockWrite
        // still finds it. If the write fails, the callback is dropped and gets onError with the
        // fixed message.
        if (!device.blockWrite(wrapper)) {
            callbacks.remove(tag);
            if (callback != null) {
                callback.onError("未连接");
            }
        }
    }
}
