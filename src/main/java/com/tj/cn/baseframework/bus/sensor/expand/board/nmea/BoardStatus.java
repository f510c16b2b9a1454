/*
 * Mutable state the parser shares across sentences through package-private fields. Only
 * clearTrackedSatellites resets anything, namely the used set and PDOP after each GGA; position,
 * heading and date carry over.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.HashSet;
import java.util.Set;

/**
 * What the receiver has reported in the current epoch.
 */
public class BoardStatus {
    double latGps1;
    double lngGps1;
    double altGps1;
    int quality1;
    int numSatellites;
    double hdop;
    double pdop;
    double heightAnomaly;
    double diffAge;
    double angle;
    /**
     * Hemispheres start as N and E until a GGA sets them.
     */
    String latHemisphere = "N";
    String lngHemisphere = "E";
    int year;
    int month;
    int day;
    final Set<Integer> usedSatellites = new HashSet<>();

    public double getLatGps1() {
        return latGps1;
    }

    public double getLngGps1() {
        return lngGps1;
    }

    public double getAltGps1() {
        return altGps1;
    }

    public void setAltGps1(double altGps1) {
        this.altGps1 = altGps1;
    }

    public int getQuality1() {
        return quality1;
    }

    public void setQuality1(int quality1) {
        this.quality1 = quality1;
    }

    public void clearTrackedSatellites() {
        usedSatellites.clear();
        pdop = 0;
    }
}
