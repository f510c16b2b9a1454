/*
 * Public mutable fields with no accessors. BoardParser fills only antenna 1, heightAnomaly, angle,
 * numSatellites, Diff and timestamp, so the antenna-2 fields and isOpenGps2 stay zero on that
 * path.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * One epoch of the receiver: antenna 1 (and 2, when a receiver reports it), heading and time.
 */
public class BoardEntity {
    public double latGps1;
    public double lngGps1;
    public double altGps1;
    public int GpsQuality1;
    public double heightAnomaly;
    public double latGps2;
    public double lngGps2;
    public double altGps2;
    public int GpsQuality2;
    public int isOpenGps2;
    public double angle;
    public int numSatellites;
    public int Diff;
    public long timestamp;
}
