/*
 * Holds the stored type of a piling record, 0 for SERVICE and 1 for LOCAL, read through getType.
 */
package com.tj.cn.commonutils.vo;

/**
 * The kind of a piling process record; SERVICE records are published to the platform.
 */
public enum PilingDataTypeEnum {
    SERVICE(0,"业务数据"),
    LOCAL(1,"本地数据");

    private int type;
    private String msg;

    PilingDataTypeEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
