/*
 * Plain mutable holder of eleven mount values, each with a getter and a setter and no logic;
 * nothing here checks ranges or links one field to another.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * The GNSS mount settings that turn the antenna position into the hammer position.
 */
public class GnssMountSetting {
    /**
     * On a new object both flags are false and all numbers are 0 until they are set.
     */
    private boolean openGuide;
    /**
     * guideMethod, guideTrans and courseType are ints, and this class defines no allowed values
     * for them.
     */
    private int guideMethod;
    private int guideTrans;
    /**
     * l1, l2, the three gnssParam values and offset are floats with no unit or range fixed here,
     * so each setter stores any value, including a negative one or NaN.
     */
    private float l1;
    private float l2;
    private float gnssParamX;
    private float gnssParamY;
    private float gnssParamH;
    private boolean openAngle;
    private int courseType;
    private float offset;

    public boolean isOpenGuide() {
        return openGuide;
    }

    public void setOpenGuide(boolean openGuide) {
        this.openGuide = openGuide;
    }

    public int getGuideMethod() {
        return guideMethod;
    }

    public void setGuideMethod(int guideMethod) {
        this.guideMethod = guideMethod;
    }

    public int getGuideTrans() {
        return guideTrans;
    }

    public void setGuideTrans(int guideTrans) {
        this.guideTrans = guideTrans;
    }

    public float getL1() {
        return l1;
    }

    public void setL1(float l1) {
        this.l1 = l1;
    }

    public float getL2() {
        return l2;
    }

    public void setL2(float l2) {
        this.l2 = l2;
    }

    public float getGnssParamX() {
        return gnssParamX;
    }

    public void setGnssParamX(float gnssParamX) {
        this.gnssParamX = gnssParamX;
    }

    public float getGnssParamY() {
        return gnssParamY;
    }

    public void setGnssParamY(float gnssParamY) {
        this.gnssParamY = gnssParamY;
    }

    public float getGnssParamH() {
        return gnssParamH;
    }

    public void setGnssParamH(float gnssParamH) {
        this.gnssParamH = gnssParamH;
    }

    public boolean isOpenAngle() {
        return openAngle;
    }

    public void setOpenAngle(boolean openAngle) {
        this.openAngle = openAngle;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
