/*
 * Reads a process's name from the Linux proc file system.
 */
package com.fenrania.heavyDynamic.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApplicationUtils {

    /**
     * @return the name of the process, or null when it cannot be read
     */
    public static String getProcessName(int pid) {
        try {
            // cmdline holds the arguments separated by NUL bytes, and the name is the bytes before
            // the first one.
            byte[] cmdline = Files.readAllBytes(new File("/proc/" + pid + "/cmdline").toPath());
            int end = 0;
            while (end < cmdline.length && cmdline[end] != 0) {
                end++;
            }
            return new String(cmdline, 0, end, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
