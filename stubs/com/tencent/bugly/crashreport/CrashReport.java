package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the remote crash-report service's settings: they are kept and used by nothing.
 */
public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }
}
