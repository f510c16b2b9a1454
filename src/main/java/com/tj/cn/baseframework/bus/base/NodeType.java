/*
 * String keys CanBus uses for its node table and routing table. Each must equal the value of the
 * matching Node annotation, or CanBus's typed getters return null.
 */
package com.tj.cn.baseframework.bus.base;

public class NodeType {

    public static final String BUSINESS = "BUSINESS";

    public static final String IOT = "IOT";

    public static final String SYS = "SYS";

    public static final String TRACK = "TRACK";

    public static final String SSM = "SSM";

    public static final String PROCESS = "PROCESS";

    public static final String DB = "DB";

    public static final String STRATEGY = "STRATEGY";

    public static final String MOULD = "MOULD";

    public static final String LOCATION = "LOCATION";

    public static final String MDM = "MDM";

}
