/*
 * Builds every storage location the app reads or writes by joining a fixed root under the device's
 * external storage directory with relative names for each purpose. Most getters only join strings
 * and never touch the disk. getConfigDir and getResourceDir first create their directory through
 * CreateFileNotExsit. IsWorkDataExsist inspects the root and the GeoPath directory to report
 * whether working data is present. All fields are static constants, so each getter returns the
 * same value for the life of the process.
 */
package com.tj.cn.commonutils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/*此文件主要存放 APP文件读写的具体地址 方便统一管理*/

public class AppEnvironment {
    private final static String TAG = "AppEnvironment";

    //应用程序根目录
    private final static String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/HDCData";


    //图片资源
    private final static String resourcePath = "/Image";

    //数据文件
    private final static String dataPath = "/Data";
    private final static String xyGridPath = "/XyGrid";
    private final static String hGridPath = "/HGrid";
    private final static String geoPath = "/GeoPath";
    /**
     * Unlike the other relative names, the log and logo names end with a slash, so their getters
     * return a path that a file name can be appended to directly.
     */
    private final static String logDir = "/Log/";
    private final static String logoDir = "/Logo/";


    private final static String keyPath = "/key.code";
    private final static String colorFileName = "/Colors.xml";
    private final static  String configBackName ="/config.properties.bk";
    /**
     * Has no leading slash and is returned bare by getEllipse rather than joined to the root.
     */
    private final static  String ellipse =  "Ellipse.csv";

    private final static String damPath = "/coord.dam";

    private final static String configPath = "/Config";
    private final static String gnss = "gnss.txt";
    private final static String configName = "/config.properties";
    private final static String hallRecord = "/hall.record";
    private final static String hallRecordBack = "/hall.record.bk";
    private final static String sgTrackDir="/Track/SG";




    public static String getSgTrackDir() {
        return defaultPath + sgTrackDir;
    }

    public static String getKeyPath() {
        return defaultPath + keyPath;
    }

    public static String getLogDir() {
        return defaultPath + logDir;
    }

    public static String getLogoDir() {
        return defaultPath + logoDir;
    }

    //获取SD卡上数据存放的路径
    public static String getDataDir() {
        return defaultPath + dataPath;
    }

    public static String getDefaultPath() {
        return defaultPath;
    }

    //获取SD卡上数据库存放的路径
    public static String getDbPath() {
        // Returns exactly the same directory as getDataDir.
        return defaultPath + dataPath;
    }

    //获取SD卡上配置数据库存放的路径
    public static String getConfigDbPath() {
        return defaultPath + configPath;
    }

    public static String getGnssTextPath() {
        // The gnss name has no leading slash, so the separator is inserted here.
        return defaultPath + "/" + gnss;
    }

    //获取SD卡上配置文件路径
    public static String getConfigFilePath() {
        String filePath = defaultPath + configName;

        return filePath;
    }
    //获取SD卡上配置备份文件路径
    public static String getConfigBackFilePath() {
        String filePath = defaultPath + configBackName;

        return filePath;
    }
    //获取霍尔编码器记录文件路径
    public static String getHallRecordPath() {
        String filePath = defaultPath + hallRecord;

        return filePath;
    }
    public static String getHallRecordBackPath() {
        String filePath = defaultPath + hallRecordBack;

        return filePath;
    }

    //获取sd卡上格网文件
    public static String getXyGridFilePath() {
        return defaultPath + xyGridPath;
    }

    public static String getHGridFilePath() {
        return defaultPath + hGridPath;
    }

    //获取SD卡上配置目录, 不存在则创建
    public static String getConfigDir() {
        // Returns the root itself. The trailing slash passed below makes CreateFileNotExsit treat
        // the whole string as a directory, so it creates the directory and no file.
        String filePath = getsdcardPath();
        CreateFileNotExsit(filePath + "/");
        return filePath;
    }

    public static String getsdcardPath() {
        return defaultPath;
    }

    //椭球文件路径
    public static String getEllipse() {

        return ellipse;
    }

    //获取SD卡上图片存放的路径
    public static String getResourceDir() {
        CreateFileNotExsit(defaultPath + resourcePath + "/");
        return defaultPath + resourcePath;
    }

    //获取SD卡上坐标转换文件目录
    public static String getGeoPath() {
        return defaultPath + geoPath;
    }

    //获取SD卡上坐标转换dam文件
    public static String getDamPath() {
        // Nested under the GeoPath directory, giving root + "/GeoPath/coord.dam".
        return defaultPath + geoPath + damPath;
    }

    public static String getColorConfigPath() {
        return defaultPath + colorFileName;
    }

    public static String getBackupPath() {
        return defaultPath + "/ICCSBackUp";
    }

    /*创建文件夹和文件*/
    private static void CreateFileNotExsit(String FilePathAndName) {
        File file = new File(FilePathAndName);
        File fileDir;
        String fileDirName = null;
        String fileName = "";

        // Does nothing when the path already exists. Otherwise the path is split at its last slash
        // into a directory part (slash included) and a name part. The directory chain is created
        // with mkdirs, and an empty file is created only when the name part is non-empty. Example:
        // ".../HDCData/Image/" splits into the whole string and "", so only the directory is made;
        // ".../HDCData/key.code" would create the parent and an empty key.code.
        if (!file.exists()) {
            if (file.isDirectory())
                fileDirName = FilePathAndName;
            else {
                int nIndex = FilePathAndName.lastIndexOf("/");
                fileDirName = String.copyValueOf(FilePathAndName.toCharArray(), 0, nIndex + 1);
                fileName = String.copyValueOf(FilePathAndName.toCharArray(), nIndex + 1, FilePathAndName.length() - nIndex - 1);
            }

            fileDir = new File(fileDirName);
            if (!fileDir.exists()) {

                fileDir.mkdirs();

            }

            try {
                if (!fileName.equals(""))
                    file.createNewFile();
            } catch (Exception e) {
                // A creation failure is only logged, so the calling getter still returns its path.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    //判断根目录和地理路径目录是否存在且非空
    public static boolean IsWorkDataExsist() {
        String dbDir = getsdcardPath();
        String geoDir = getGeoPath();
        try {
            // 先判断根目录和地理路径目录是否存在
            File dbFile = new File(dbDir);
            File geoFile = new File(geoDir);
            // A missing root or GeoPath, or either one being a plain file, counts as no working
            // data.
            if (!dbFile.exists() || !geoFile.exists() || dbFile.isFile() || geoFile.isFile()) {
                return false;
            }

            String[] dbsubFile = dbFile.list();
            String[] geosubFile = geoFile.list();
            // Each directory must hold at least one entry. If list() returns null, the length
            // access throws and the catch below turns that into false.
            if (dbsubFile.length == 0 || geosubFile.length == 0) {
                return false;
            }

            // 两个目录都存在且非空
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
