/*
 * Plain public fields; mUsed is set when a GSV cycle completes, from the GSA PRNs gathered since
 * the last GGA.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * A satellite in view: its system, number, elevation and azimuth in degrees, signal in dB-Hz and
 * whether the fix uses it.
 */
public class SatelliteEntity {
    public String mSystem;
    public int mPrn;
    public float mElevation;
    public float mAzimuth;
    public float mSnr;
    public boolean mUsed;
}
