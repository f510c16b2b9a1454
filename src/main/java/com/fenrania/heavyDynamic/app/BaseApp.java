/*
 * Application delegate that Tinker loads in place of a plain Application. Early in startup it
 * installs MultiDex, and Tinker patching with a listener that only logs patch events. In onCreate
 * it publishes itself and the application context through static fields, creates the
 * ActivityManager singleton, and sets up the crash handler, screen conversion and Bugly crash
 * reporting. The static mContext and instance stay null until onCreate has run, so getInstance and
 * updateNightMode depend on that order. It also hands out fixed default login values, the admin
 * password read from ConfigUtil and a per-instance signal flag.
 */
package com.fenrania.heavyDynamic.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.CrashHandler;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;
import com.fenrania.heavyDynamic.ui.activity.MyBaseActivity;
import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.fenrania.heavyDynamic.util.ApplicationUtils;

import java.util.Locale;

public class BaseApp extends DefaultApplicationLike {
    private static final String TAG="BaseApp";
    private static BaseApp instance;
    public static Context mContext;
    public static MyBaseActivity activity;
    /**
     * Public static flag, false until some caller sets it.
     */
    public static boolean isAdministrator=false;
    private boolean isSignal=false;

    /**
     * The administrator's password is the setting adminPassword, so it can't be worked out from the
     * date; null until it is set.
     */
    public String getAdminPassword(){
        String password=ConfigUtil.getInstance().getAdminPassword();
        return password;
    }

    public String getDefaultUser(){
        return "admin";
    }

    public String getDefaultPassword(){
        return "<DEFAULT_PASSWORD>";
    }

    public String getDefaultUserId(){
        return "www.vendor.example";
    }

    public BaseApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        BaseContext.init(base);
        // Installed in onBaseContextAttached, ahead of onCreate, so classes in secondary dex files
        // can load for the rest of startup.
        MultiDex.install(base);

        Beta.installTinker(BaseApp.this);
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                Log.d(TAG, "onPatchReceived:" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The percentage is computed in long and guarded against a zero total; for 512 of
                // 2048 bytes it logs 512*100/2048 = 25 after the downloading text.
                Log.d(TAG, String.format(Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Log.d(TAG, "补丁下载成功:" + msg);
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.d(TAG, "补丁下载失败:" + msg);
            }

            @Override
            public void onApplySuccess(String msg) {
                Log.d(TAG, "补丁应用成功:" + msg);
            }

            @Override
            public void onApplyFailure(String msg) {
                Log.d(TAG, "补丁应用失败:" + msg);
            }

            @Override
            public void onPatchRollback() {
                Log.d(TAG, "补丁回滚");
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        this.mContext = getApplication();
        // Must run before any ActivityManager.getInstance call, which throws until init has
        // created the singleton.
        ActivityManager.init();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(mContext,true,SplashScreenActivity.class);

        ScreenConvertUtils.init(mContext);

        String packageName = mContext.getPackageName();
        String processName = ApplicationUtils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        // Bugly uploads only from the main process, whose name equals the package name; a name
        // that can't be resolved (null) is treated as the main process too.
        if (processName == null || processName.equals(packageName)){
            strategy.setUploadProcess(true);
        }else {
            strategy.setUploadProcess(false);
        }
        Bugly.setIsDevelopmentDevice(mContext, false);
        Bugly.init(mContext, "<BUGLY_APP_ID>", false, strategy);
    }

    public static void updateNightMode(boolean checked){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Configuration config = mContext.getResources().getConfiguration();
        // Clears only the night bits and keeps the rest of uiMode;
        // UI_MODE_TYPE_NORMAL|UI_MODE_NIGHT_NO with checked true becomes
        // UI_MODE_TYPE_NORMAL|UI_MODE_NIGHT_YES.
        int uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode = uiMode | (checked
                ? Configuration.UI_MODE_NIGHT_YES
                : Configuration.UI_MODE_NIGHT_NO);
        // Applies to the application context's resources, so mContext must already have been set
        // by onCreate.
        mContext.getResources().updateConfiguration(config, dm);
    }

    /**
     * Per-instance flag that starts false and changes only through setSignal.
     */
    public boolean isSignal() {
        return isSignal;
    }

    public void setSignal(boolean signal) {
        isSignal = signal;
    }
}
