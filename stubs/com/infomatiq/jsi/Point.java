package com.infomatiq.jsi;

/**
 * Replacement for the JSI spatial index library (not served by any registry): a point.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
