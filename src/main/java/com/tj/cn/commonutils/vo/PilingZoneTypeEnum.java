/*
 * Holds the zone source code, 0 or 1, in public fields that callers read directly.
 */
package com.tj.cn.commonutils.vo;

/**
 * manully: a zone made on the tablet; network: a zone downloaded from the platform.
 */
public enum PilingZoneTypeEnum {
    manully(0,"本地"),
    network(1,"网络");

    public int type;
    public String msg;

    PilingZoneTypeEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
