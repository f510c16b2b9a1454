/*
 * Fans each data source event out to every observer added under a key. The source key and wrapper
 * are passed through unchanged.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

public class DataSourceSubject {
    /**
     * Keys only name observers for removal. Adding under a taken key replaces the earlier
     * observer, and removing an absent key does nothing.
     */
    private final ConcurrentHashMap<String, DataSourceObserver> observers = new ConcurrentHashMap<>();

    public void addObserver(String key, DataSourceObserver observer) {
        observers.put(key, observer);
    }

    public void removeObserver(String key) {
        observers.remove(key);
    }

    /**
     * Each relay runs on the caller's thread over a weakly consistent view of the map, so an
     * observer added during a relay may or may not be called. An exception from one observer skips
     * the rest.
     */
    public void dataSourceConnect(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceConnect(key, wrapper);
        }
    }

    public void dataSourceFail(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceFail(key, wrapper);
        }
    }

    public void dataSourceDisconnect(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceDisconnect(key, wrapper);
        }
    }

    public void dataSourceRecv(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceRecv(key, wrapper);
        }
    }

    public void dataSourceSendOk(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceSendOk(key, wrapper);
        }
    }

    public void dataSourceSendFail(String key, Wrapper wrapper) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceSendFail(key, wrapper);
        }
    }

    /**
     * Close passes only the key of the source, with no wrapper.
     */
    public void dataSourceClose(String key) {
        for (DataSourceObserver observer : observers.values()) {
            observer.dataSourceClose(key);
        }
    }
}
