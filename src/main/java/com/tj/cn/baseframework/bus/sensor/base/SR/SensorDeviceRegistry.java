package com.tj.cn.baseframework.bus.sensor.base.SR;

/**
 * Key names for sensor data sources. Values are matched as text, so CAN_INIT means "CAN0_INIT".
 * Change a value only together with every place that uses it.
 */
public class SensorDeviceRegistry {
    public static final String RADIO = "RADIO";

    public static final String INCLINATION = "INCLINATION";

    public static final String UPLOAD = "UPLOAD";

    public static final String NTRIP = "NTRIP";

    public static final String ELECTRIC = "ELECTRIC";

    public static final String ENCODER = "ENCODER";

    public static final String HALL = "HALL";

    public static final String DEPTH = "DEPTH";

    public static final String CAN_INIT = "CAN0_INIT";

    public static final String TENSION = "TENSION";

    public static final String BOARD = "BOARD";

    public static final String HAMMER = "HAMMER";

    public static final String FILLING = "FILLING";

    public static final String SIXENTS = "SIXENTS";

    public static final String IOT = "IOT";

    public static final String SYS = "SYS";
}
