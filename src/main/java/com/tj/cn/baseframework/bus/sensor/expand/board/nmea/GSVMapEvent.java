/*
 * Keys are the system offset plus the PRN, e.g. 2070; mSeenSatNum sums each system's reported
 * in-view count.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.HashMap;

/**
 * The satellites in view, keyed by system and number.
 */
public class GSVMapEvent {
    public HashMap<Integer, SatelliteEntity> mMap = new HashMap<>();
    public int mSeenSatNum;
}
