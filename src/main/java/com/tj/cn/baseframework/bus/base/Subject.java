/*
 * Keeps observers by tag in a concurrent map and applies one ObserverNotify action to each of
 * them.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Observers by tag; a notification reaches each of them on the caller's thread.
 */
public class Subject<T extends Observer> {
    private static final String TAG = "Subject";
    private final ConcurrentHashMap<String, T> observers = new ConcurrentHashMap<>();

    public void addObserver(String tag, T observer) {
        // A second observer under the same tag replaces the first.
        observers.put(tag, observer);
    }

    public void removeObserver(String tag) {
        observers.remove(tag);
    }

    public void notifySubject(ObserverNotify<T> notify) {
        for (T observer : observers.values()) {
            // A failing observer is logged and the rest are still notified.
            try {
                notify.notify(observer);
            } catch (Exception e) {
                Log.e(TAG, "observer failed: " + e);
            }
        }
    }
}
