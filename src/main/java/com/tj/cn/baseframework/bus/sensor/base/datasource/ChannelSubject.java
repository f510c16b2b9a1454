/*
 * Relays each channel event to every observer added under a key, so one channel can feed several
 * observers.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelSubject {
    /**
     * Adding under an existing key replaces that observer. Removing an absent key does nothing.
     */
    private final ConcurrentHashMap<String, ChannelObserver> observers = new ConcurrentHashMap<>();

    public void addObserver(String key, ChannelObserver observer) {
        observers.put(key, observer);
    }

    public void removeObserver(String key) {
        observers.remove(key);
    }

    /**
     * Observers are called on the caller's thread in the map's order, which is not fixed. An
     * observer that throws stops the rest from being called.
     */
    public void onConnect() {
        for (ChannelObserver observer : observers.values()) {
            observer.onConnect();
        }
    }

    public void onConnectFail() {
        for (ChannelObserver observer : observers.values()) {
            observer.onConnectFail();
        }
    }

    public void onDisconnect() {
        for (ChannelObserver observer : observers.values()) {
            observer.onDisconnect();
        }
    }

    public void onError(String error) {
        for (ChannelObserver observer : observers.values()) {
            observer.onError(error);
        }
    }

    public void onReceive(Wrapper wrapper) {
        for (ChannelObserver observer : observers.values()) {
            observer.onReceive(wrapper);
        }
    }

    /**
     * Observers that do not override sendOk or sendFail get the no-op defaults.
     */
    public void sendOk() {
        for (ChannelObserver observer : observers.values()) {
            observer.sendOk();
        }
    }

    public void sendFail() {
        for (ChannelObserver observer : observers.values()) {
            observer.sendFail();
        }
    }
}
