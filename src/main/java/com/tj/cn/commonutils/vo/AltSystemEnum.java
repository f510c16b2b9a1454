/*
 * Lists the two height systems by their stored code.
 */
package com.tj.cn.commonutils.vo;

public enum AltSystemEnum {
    ALTITUDE(0,"海拔高"),
    ELLIPSOID(1,"大地高");

    private int mode;
    private String msg;

    AltSystemEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Unknown codes fall back to ALTITUDE: int2Mode(5) gives ALTITUDE.
     */
    public static AltSystemEnum int2Mode(int mode) {
        for (AltSystemEnum c : values()) {
            if (c.mode == mode) {
                return c;
            }
        }
        return ALTITUDE;
    }
}
