/*
 * Lists the serial device nodes under /dev whose names start with one of a fixed set of prefixes,
 * and hands out a fixed list of baud rate strings. Both methods return a new array on each call.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The serial ports of this host and the baud rates a port can be set to, in the same order on
 * every call.
 */
public class SerialDeviceUtil {
    /**
     * A name is matched by prefix only, so ttyS0 and ttyS10 both count.
     */
    private static final String[] PREFIXES = {"ttyS", "ttymxc", "ttyUSB", "ttyACM", "ttyHS"};
    private static final String[] BAUDRATES = {"4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800"};

    public static String[] getDevice() {
        List<String> devices = new ArrayList<>();
        String[] names = new File("/dev").list();
        // File.list returns null when /dev cannot be listed, and then the result is an empty
        // array.
        if (names != null) {
            for (String name : names) {
                for (String prefix : PREFIXES) {
                    if (name.startsWith(prefix)) {
                        devices.add("/dev/" + name);
                        // The break adds each name at most once, even if it matched several
                        // prefixes.
                        break;
                    }
                }
            }
        }
        // Paths sort as strings, so /dev/ttyS10 comes before /dev/ttyS2.
        Collections.sort(devices);
        return devices.toArray(new String[0]);
    }

    public static String[] getBaudrate() {
        // The caller gets a copy, so edits to it leave the shared list unchanged.
        return BAUDRATES.clone();
    }
}
