/*
 * Each call logs to Logcat first and then appends one line to that day's file. The folder is taken
 * from AppEnvironment on every write.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to android.util.Log and appends the line to a daily file in the folder that the log
 * page lists.
 */
public class LogToFile {

    public static String getLogFolder() {
        return AppEnvironment.getLogDir() + "/Log/";
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    /**
     * Synchronized, so lines from different threads are written one at a time. One Date feeds both
     * the file name and the time stamp, so a line written around midnight lands in the file of its
     * own date.
     */
    private static synchronized void write(String level, String tag, String msg) {
        Date now = new Date();
        File dir = new File(getLogFolder());
        // Made on every call, so a deleted folder is created again.
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log";
        // A line reads like HH:mm:ss.SSS E/Tag: message, ended by CRLF and written as UTF-8.
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level + "/" + tag + ": " + msg + "\r\n";
        // Opened in append mode and closed after each line; write failures are dropped and don't
        // reach the caller.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), true)) {
            out.write(line.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }
}
