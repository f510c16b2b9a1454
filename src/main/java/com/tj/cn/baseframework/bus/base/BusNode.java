/*
 * Base class for bus nodes. It keeps observers by key and passes every component it registers or
 * unregisters to each of them. The open, close and notifyOtherNode hooks do nothing until a
 * subclass overrides them.
 */
package com.tj.cn.baseframework.bus.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A node of the bus: it announces its components to the bound observers (the bus) and is told
 * of the components of the nodes it observes.
 */
public abstract class BusNode {
    /**
     * A second bind under the same key replaces the earlier observer.
     */
    private final ConcurrentHashMap<String, NodeObserver> observers = new ConcurrentHashMap<>();

    public void bindComponentObserver(String key, NodeObserver observer) {
        observers.put(key, observer);
    }

    /**
     * If no observer is bound, nothing happens.
     */
    public void registerComponent(String nodeType, String componentName) {
        for (NodeObserver observer : observers.values()) {
            observer.componentRegister(nodeType, componentName);
        }
    }

    public void unRegisterComponent(String nodeType, String componentName) {
        for (NodeObserver observer : observers.values()) {
            observer.componentUnRegister(nodeType, componentName);
        }
    }

    public void open() {
    }

    public void close() {
    }

    public void notifyOtherNodeRegister(String nodeType, String componentName) {
    }

    public void notifyOtherNodeUnRegister(String nodeType, String componentName) {
    }
}
