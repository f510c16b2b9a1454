/*
 * Mutable point whose public X and Y fields and whose accessors read and write the same two
 * values.
 */
package com.tj.cn.commonutils.track.base.module;

public class Point2D implements Cloneable {
    public double X;
    public double Y;

    public Point2D() {
    }

    public Point2D(double x, double y) {
        X = x;
        Y = y;
    }

    public double getX() {
        return X;
    }

    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }

    /**
     * Builds a new point with the same coordinates instead of calling super.clone, so no
     * CloneNotSupportedException is declared and the two copies change independently.
     */
    @Override
    public Point2D clone() {
        return new Point2D(X, Y);
    }
}
