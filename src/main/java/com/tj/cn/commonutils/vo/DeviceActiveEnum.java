/*
 * Maps the stored type to ACTIVE or INACTIVE.
 */
package com.tj.cn.commonutils.vo;

/**
 * Whether the app polls the device (ACTIVE) or only listens (INACTIVE).
 */
public enum DeviceActiveEnum {
    INACTIVE(0,"被动"),
    ACTIVE(1,"主动");

    private int type;
    private String msg;

    DeviceActiveEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public static DeviceActiveEnum fromInt(int type) {
        // Only 1 means ACTIVE; 0, -1 or any other value gives INACTIVE.
        return type == ACTIVE.type ? ACTIVE : INACTIVE;
    }
}
