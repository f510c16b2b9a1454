/*
 * A serializable bean for one fix. It holds two antenna positions in plane coordinates plus a
 * geographic position for antenna 1 only. Every field has a plain getter and setter with no checks
 * or conversions, and all start at zero, which cannot be told apart from a real zero reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import java.io.Serializable;

/**
 * A fix in plane coordinates: antenna 1 and 2 (x north, y east, h height), the antenna's view
 * angle, the geographic position, the time and the fix quality of each antenna.
 */
public class BoardTrack implements Serializable {
    /**
     * Each antenna keeps x, y and h side by side; only antenna 1 also gets the latitude, longitude
     * and GPS altitude below.
     */
    private double x1;
    private double y1;
    private double h1;
    private double x2;
    private double y2;
    private double h2;
    /**
     * A single view angle for the pair of antennas, stored as given with no normalising to a
     * range.
     */
    private double angle;
    private double lat1;
    private double lng1;
    private double altGps;
    private long timestamp;
    /**
     * Fix-quality codes, one per antenna, kept as plain ints without range checks.
     */
    private int gpsQualitylnd1;
    private int gpsQualitylnd2;
    /**
     * A single satellite count for the whole fix, not one per antenna.
     */
    private int satelliteNumb;

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getH1() {
        return h1;
    }

    public void setH1(double h1) {
        this.h1 = h1;
    }

    public double getX2() {
        return x2;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public double getH2() {
        return h2;
    }

    public void setH2(double h2) {
        this.h2 = h2;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public double getAltGps() {
        return altGps;
    }

    public void setAltGps(double altGps) {
        this.altGps = altGps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getGpsQualitylnd1() {
        return gpsQualitylnd1;
    }

    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        this.gpsQualitylnd1 = gpsQualitylnd1;
    }

    public int getGpsQualitylnd2() {
        return gpsQualitylnd2;
    }

    public void setGpsQualitylnd2(int gpsQualitylnd2) {
        this.gpsQualitylnd2 = gpsQualitylnd2;
    }

    public int getSatelliteNumb() {
        return satelliteNumb;
    }

    public void setSatelliteNumb(int satelliteNumb) {
        this.satelliteNumb = satelliteNumb;
    }
}
