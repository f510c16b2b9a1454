/*
 * Maps stored codes to antenna positions and back.
 */
package com.tj.cn.commonutils.vo;

/**
 * Where the heading antenna sits on the machine: 0 behind (heading unchanged), 1 front, 2 left, 3 right.
 */
public enum AntennaEnum {
    BEHIND(0,"后"),
    FRONT(1,"前"),
    LEFT(2,"左"),
    RIGHT(3,"右");

    private int mode;
    private String msg;

    AntennaEnum(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Scans all constants; an unknown code such as 7 falls back to BEHIND, the position that
     * leaves the heading unchanged.
     */
    public static AntennaEnum int2mode(int mode) {
        for (AntennaEnum c : values()) {
            if (c.mode == mode) {
                return c;
            }
        }
        return BEHIND;
    }
}
