/*
 * Keeps observers in a map keyed by tag and passes each online or offline event, with its key and
 * value, to every registered observer.
 */
package com.tj.cn.baseframework.bus.sys;

import java.util.HashMap;

public class SysNodeSubject {


    /**
     * Keyed by tag, so adding with a tag already present replaces the earlier observer.
     */
    private HashMap<String, SysNodeObserver> observers = new HashMap<String, SysNodeObserver>();
    public void addObserver(String observerTag,SysNodeObserver observer) {
        observers.put(observerTag,observer);
    }

    public void removeObserver(String observerTag) {
        observers.remove(observerTag);
    }

    /**
     * Calls observers in HashMap order, which is unspecified; an observer that throws stops the
     * rest from being called.
     */
    public void notifyOnline(final String key,final long recv) {
        for (SysNodeObserver ob : observers.values()) {
            ob.notifyOnline(key,recv);
        }
    }
    public void notifyOffline(final String key,final long recv) {
        for (SysNodeObserver ob : observers.values()) {
            ob.notifyOffline(key,recv);
        }
    }
}
