/*
 * Three independent offsets with plain accessors, each 0 until it is set.
 */
package com.tj.cn.commonutils.coord;

/**
 * The user's correction of the projected position, in metres.
 */
public class PointCorrect {
    /**
     * The offsets are doubles with no range check, so any value, including a negative one, is
     * stored as given.
     */
    private double dlatX;
    private double dltaY;
    private double dltaZ;

    public double getDlatX() {
        return dlatX;
    }

    public void setDlatX(double dlatX) {
        this.dlatX = dlatX;
    }

    public double getDltaY() {
        return dltaY;
    }

    public void setDltaY(double dltaY) {
        this.dltaY = dltaY;
    }

    public double getDltaZ() {
        return dltaZ;
    }

    public void setDltaZ(double dltaZ) {
        this.dltaZ = dltaZ;
    }
}
