/*
 * Public mutable fields: latitude and longitude unsigned beside their hemisphere letters, status
 * clamped to 0..8, and mPDOP falling back to HDOP.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * A GGA fix as the satellite screen shows it.
 */
public class GGAEntity {
    public double mLatitude;
    public double mLongitude;
    public String mNthSthHemesphere;
    public String mWstEstHemesphere;
    public int mGpsStatus;
    public int mNbsat;
    public double mPDOP;
    public int mCaculateSatNum;
    public double mHeight;
    public double mDiffTime;
}
