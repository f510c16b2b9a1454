/*
 * Transport kinds, each with a numeric type and a display label; a static map built from values()
 * turns types back into constants.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

public enum DeviceTransEnum {
    CLOSE(0,"关闭"),
    SerialPort(1,"串口"),
    TCP(2,"TCP"),
    UDP(3,"UDP"),
    MQTT(4,"MQTT"),
    BlueTooth(5,"蓝牙"),
    File(6,"文件"),
    HTTP(7,"HTTP"),
    CAN(8,"CAN"),
    SDK(9,"SDK"),
    GPIOT7(10,"GPIOT7"),
    GPIOS8(11,"GPIOS8");

    private static HashMap<Integer, DeviceTransEnum> maps = new HashMap<>();
    static {
        for (DeviceTransEnum c : DeviceTransEnum.values()) {
            maps.put(c.type, c);
        }
    }
    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    private int type;
    private String msg;

    DeviceTransEnum (int type, String msg) {
        this.type=type;
        this.msg=msg;
    }
    public static DeviceTransEnum fromInt(int type) {
        DeviceTransEnum c = maps.get(type);
        if (c == null) {
            // Unknown types fall back to SerialPort, not CLOSE, so fromInt(42) returns SerialPort.
            c = SerialPort;
        }
        return c;
    }
    public static String[] toArray() {
        int length = DeviceTransEnum.values().length;
        String[] value = new String[length];
        for (int i = 0; i < length; i++) {
            // Looks labels up using the loop index as the type, so it relies on the types running
            // from 0 to length-1 with no gaps, as 0 to 11 do now; the array comes out in type
            // order.
            value[i] = maps.get(i).msg;
        }
        return value;
    }
}
