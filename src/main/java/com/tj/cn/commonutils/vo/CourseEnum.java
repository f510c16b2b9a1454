/*
 * Lists the heading sources, GNSS hardware or the inclination sensor, by stored type.
 */
package com.tj.cn.commonutils.vo;

public enum CourseEnum {
    GNSS(0,"硬件角度"),
    INCLINATION(1,"倾角传感器");

    private int type;
    private String msg;

    CourseEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    /**
     * Unknown types fall back to GNSS: fromInt(2) gives GNSS.
     */
    public static CourseEnum fromInt(int type) {
        for (CourseEnum c : values()) {
            if (c.type == type) {
                return c;
            }
        }
        return GNSS;
    }
}
