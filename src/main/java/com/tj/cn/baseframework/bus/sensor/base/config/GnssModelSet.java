/*
 * Plain holder for a GNSS model conversion setting: two integer fields and five float fields, each
 * read and written through its own getter and setter. No value is checked or derived, and every
 * field stays at zero until it is set, so an instance built with no setter calls reports zeros
 * everywhere.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 模型转换
 */

public class GnssModelSet {
    private int gnssModelMethod;

    private int gnssModelTrans;

    private float gnssModelX;

    private float gnssModelY;

    private float gnssModelH;

    private float gnssModelL1;

    private float gnssModelL2;

    public int getGnssModelMethod() {
        return gnssModelMethod;
    }

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }

    public void setGnssModelTrans(int gnssModelTrans) {
        this.gnssModelTrans = gnssModelTrans;
    }

    public void setGnssModelX(float gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public void setGnssModelY(float gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public void setGnssModelH(float gnssModelH) {
        this.gnssModelH = gnssModelH;
    }

    public void setGnssModelL1(float gnssModelL1) {
        this.gnssModelL1 = gnssModelL1;
    }

    public int getGnssModelTrans() {
        return gnssModelTrans;
    }

    public float getGnssModelX() {
        return gnssModelX;
    }

    public float getGnssModelY() {
        return gnssModelY;
    }

    public float getGnssModelH() {
        return gnssModelH;
    }

    public float getGnssModelL1() {
        return gnssModelL1;
    }

    public float getGnssModelL2() {
        return gnssModelL2;
    }

    public void setGnssModelL2(float gnssModelL2) {
        this.gnssModelL2 = gnssModelL2;
    }

    /**
     * Lists all seven fields in declaration order, so it can be logged to compare two settings at
     * a glance.
     */
    @Override
    public String toString() {
        return "GnssModelSet{" +
                "gnssModelMethod=" + gnssModelMethod +
                ", gnssModelTrans=" + gnssModelTrans +
                ", gnssModelX=" + gnssModelX +
                ", gnssModelY=" + gnssModelY +
                ", gnssModelH=" + gnssModelH +
                ", gnssModelL1=" + gnssModelL1 +
                ", gnssModelL2=" + gnssModelL2 +
                '}';
    }
}
