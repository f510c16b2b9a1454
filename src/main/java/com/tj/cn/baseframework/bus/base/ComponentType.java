/*
 * Names components as String constants, and each constant's value is the same text as its field
 * name. Prefixes group them: DB_ and SSM_ keys, plus a set of *_COMPONENT keys.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * Only constants live here, and the class is never instantiated in the code shown; the values are
 * compared as Strings, so changing one breaks any code that holds the literal.
 */
public class ComponentType {

    public static final String DB_BASE = "DB_BASE";

    public static final String DB_CONFIG = "DB_CONFIG";

    public static final String SYS_COMPONENT = "SYS_COMPONENT";

    public static final String PROCESS_COMPONENT = "PROCESS_COMPONENT";

    public static final String UPLOAD_COMPONENT = "UPLOAD_COMPONENT";

    public static final String SSM_SYS = "SSM_SYS";

    public static final String STRATEGY_COMPONENT = "STRATEGY_COMPONENT";

    public static final String MOULD_COMPONENT = "MOULD_COMPONENT";

    public static final String SSM_BOARD = "SSM_BOARD";

    public static final String SSM_CAN = "SSM_CAN";

    public static final String SSM_CROS = "SSM_CROS";

    public static final String SSM_RADIO = "SSM_RADIO";

    public static final String SSM_TJS = "SSM_TJS";

    public static final String SSM_IOT = "SSM_IOT";

    public static final String SSM_DEPTH = "SSM_DEPTH";

    public static final String SSM_ENCODER = "SSM_ENCODER";

    public static final String SSM_TENSION = "SSM_TENSION";

    public static final String SSM_FILLING = "SSM_FILLING";

    public static final String SSM_ELECTRIC = "SSM_ELECTRIC";

    public static final String SSM_HALL = "SSM_HALL";

    public static final String SSM_SIXENTS = "SSM_SIXENTS";

    public static final String SSM_HAMMER = "SSM_HAMMER";

    public static final String SSM_INCLINATION = "SSM_INCLINATION";

    public static final String SSM_ULTRASONIC = "SSM_ULTRASONIC";

    /**
     * This is a different string from UPLOAD_COMPONENT, so the two never match each other.
     */
    public static final String SSM_UPLOAD = "SSM_UPLOAD";


}
