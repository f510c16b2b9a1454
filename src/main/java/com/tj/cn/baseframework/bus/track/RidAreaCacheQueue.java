/*
 * Keeps regions by rid in a least-recently-used cache; every access to the map holds the object's
 * lock.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The regions loaded last, by rid; the one used longest ago goes when more than 27 are held.
 */
public class RidAreaCacheQueue {
    private static final int CAPACITY = 27;
    /**
     * The access-order flag (true) makes get move an entry to the end, so the eldest entry is the
     * one used longest ago. removeEldestEntry runs after each put and drops that entry once the
     * size reaches 28.
     */
    private final LinkedHashMap<String, RegonData> cache = new LinkedHashMap<String, RegonData>(32, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RegonData> eldest) {
            return size() > CAPACITY;
        }
    };

    public synchronized RegonData getCache(String rid) {
        return cache.get(rid);
    }

    public synchronized void put(RegonData data) {
        // A repeated rid replaces the region stored before.
        cache.put(data.rid, data);
    }

    public synchronized void reset() {
        cache.clear();
    }

    /**
     * Returns null when the rid is not cached; the region's own search runs outside the lock.
     */
    public PilePointModel search(String rid, double north, double east) {
        RegonData data = getCache(rid);
        return data == null ? null : data.search(north, east);
    }
}
