/*
 * One shared handler replaces the default uncaught-exception handler once init has run. init must
 * come first, because it stores the context and restart settings that uncaughtException reads. On
 * a crash, the stack trace goes to LogToFile, an alarm may be set to reopen an activity, and then
 * the process ends.
 */
package com.tj.cn.commonutils.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to the log and, when asked, starts the given activity again
 * a second later and ends the process: the app's way to restart after a setting that needs it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();
    private Context context;
    private boolean restart;
    private Class<?> restartActivity;

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * A second call overwrites the settings, and the handler that was installed before is neither
     * kept nor called.
     */
    public void init(Context ctx, boolean restart, Class<?> restartActivity) {
        this.context = ctx;
        this.restart = restart;
        this.restartActivity = restartActivity;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        LogToFile.e(TAG, "thread " + thread.getName() + " crashed: " + writer);
        if (restart && context != null && restartActivity != null) {
            Intent intent = new Intent(context, restartActivity);
            // NEW_TASK is required to start an activity from a context that is not an activity;
            // CLEAR_TASK makes it start in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The alarm is set before the process is killed, so the system holds it and it still
            // fires about 1000 ms later.
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);
        }
        // Under the JVM host there is no process to end: ending it would end the host.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
