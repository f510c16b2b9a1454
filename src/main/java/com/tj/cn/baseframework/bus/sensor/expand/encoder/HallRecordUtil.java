/*
 * Keeps one integer, the Hall record, in a properties file shared through a single instance. init
 * first restores the file from its backup copy when the file is missing, then loads it.
 * getInstance and the record accessors create the instance lazily and skip that restore step.
 * setRecord updates the in-memory properties, writes the whole set back to the file and copies the
 * file to the backup path.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.utils.fileHelper.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class HallRecordUtil {
    private static final String TAG = "HallRecordUtil";
    private static HallRecordUtil instance;
    private Properties config;

    /**
     * Returns the live Properties object, so changes made through it reach disk only when
     * setRecord next saves.
     */
    public Properties getConfig() {
        return config;
    }

    /**
     * init and getInstance load from the hall record path, and save writes to it.
     */
    public static synchronized void init() {
        // 校验文件系统
        HallRecordUtil.checkConfig();
        // 管理单例
        if (instance == null) {
            HallRecordUtil.instance = new HallRecordUtil(AppEnvironment.getHallRecordPath());
        }
    }
    /**
     * Restores the hall record from its backup only when the file is missing. init calls this
     * before the instance loads.
     */
    private static void checkConfig() {
        File file = new File(AppEnvironment.getHallRecordPath());
        if (!file.exists()) {
            File filebk = new File(AppEnvironment.getHallRecordBackPath());
            if (filebk.exists()) {
                FileManager.CopyFile(AppEnvironment.getHallRecordBackPath(), AppEnvironment.getHallRecordPath());
            }
        }
    }

    public static HallRecordUtil getInstance() {
        // Unlike init, this path is not synchronized and skips checkConfig.
        HallRecordUtil.selfCheck();
        return HallRecordUtil.instance;
    }

    private static void selfCheck() {
        if (instance == null) {
            HallRecordUtil.instance = new HallRecordUtil(AppEnvironment.getHallRecordPath());
        }
    }

    public int getRecord() {
        HallRecordUtil.selfCheck();
        // A missing key falls back to Config.DEFAULT_HALL_RECORD. A value that is not an int makes
        // parseInt throw to the caller.
        String record = config.getProperty(Config.ENCODER_HALL_RECORD, Config.DEFAULT_HALL_RECORD);
        return Integer.parseInt(record);
    }

    public boolean setRecord(int record) {
        HallRecordUtil.selfCheck();
        // The in-memory value changes even when the save below fails.
        config.setProperty(Config.ENCODER_HALL_RECORD, String.valueOf(record));
        return save();
    }

    /**
     * 保存并备份霍尔记录文件
     * @return 是否保存成功
     */
    private boolean save() {
        // Any failure while creating, writing or copying the file is swallowed and shows up only
        // as a false return.
        boolean save = false;
        try {
            File file = new File(AppEnvironment.getHallRecordPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream((file));
            // 将Properties集合保存到流中
            config.store(fos, "");
            // 备份配置
            FileManager.CopyFile(AppEnvironment.getHallRecordPath(),
                    AppEnvironment.getHallRecordBackPath());
            save = true;
        } catch (Exception e) {
        }
        return save;
    }

    private HallRecordUtil(String filePath) {
        if (config == null) {
            config = new Properties();
        }
        try {
            // If the file cannot be read, the error is logged and the properties stay empty, so
            // getRecord returns the default.
            FileInputStream fis = new FileInputStream(filePath);
            // 从输入流中读取属性列表（键和元素对）
            config.load(fis);
        } catch (Exception e) {Log.e(TAG, "HallRecordUtil:" + e.getMessage());
        }
    }
}
