/*
 * Fans one MQTT request outcome out to every registered MqttObserver: onSuccess and onError each
 * wrap the tag in an ObserverNotify, which notifySubject runs against each observer so that it
 * calls the matching observer method.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class MqttSubject extends Subject<MqttObserver> {
    public void onSuccess(final String tag) {
        notifySubject(new ObserverNotify<MqttObserver>() {
            @Override
            public void notify(MqttObserver observer) {
                observer.onSuccess(tag);
            }
        });
    }

    public void onError(final String tag) {
        notifySubject(new ObserverNotify<MqttObserver>() {
            @Override
            public void notify(MqttObserver observer) {
                observer.onError(tag);
            }
        });
    }
}
