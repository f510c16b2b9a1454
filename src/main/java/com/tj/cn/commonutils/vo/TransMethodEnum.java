/*
 * Holds the stored state for the offset transform, 0 for COMMON and 1 for SINS, read through
 * getState.
 */
package com.tj.cn.commonutils.vo;

/**
 * COMMON: the heading alone turns the mount offsets; SINS: the inclinometer's tilt too.
 */
public enum TransMethodEnum {
    COMMON(0,"普通"),
    SINS(1,"惯导");

    private int state;
    private String msg;

    TransMethodEnum(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }
}
