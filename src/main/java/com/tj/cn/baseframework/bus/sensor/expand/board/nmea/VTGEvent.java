/*
 * A plain holder; the parser fills course from field 1 and speed from field 7.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * Course over ground in degrees and speed in km/h.
 */
public class VTGEvent {
    public double mCourse;
    public double mSpeed;
}
