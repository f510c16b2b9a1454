package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.CourseEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Single shared store for device and work settings, backed by one CustomProperties loaded when the
 * instance is built. Each value is kept as text under a fixed key. Getters read and parse it on
 * every call, passing a literal default for a missing key, and setters return the result of the
 * write. The key strings are the persisted names, unusual spellings such as "gnssbandrate" and
 * "diffBadurate" included, so renaming one leaves values saved under the old name unread.
 */
public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    private static ConfigUtil instance;
    private CustomProperties config;

    /**
     * Optional early creation. A second call leaves the existing instance and its loaded settings
     * in place.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    /**
     * Creates the shared instance on first use, so callers need not run init() beforehand.
     */
    public static ConfigUtil getInstance() {
        // 入口
        selfCheck();
        return instance;
    }

    /**
     * Creates the shared instance if none exists yet. Every accessor calls this first.
     */
    private static synchronized void selfCheck() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    /**
     * Settings are read once, here. A load failure is only logged and is not reported to callers,
     * so the instance is still created and handed out.
     */
    private ConfigUtil() {
        // 私有，创建实例
        if (config == null) config = new CustomProperties();
        try {
            config.load();
        } catch (Exception e) {
            // The "" + prefix keeps a null exception message from reaching Log.e as null; it logs
            // as the text "null" instead.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    //region 基础配置
    /**
     * The administrator's password, stored under adminPassword; null while none is set.
     */
    public String getAdminPassword() {
        selfCheck();
        return config.getProperty("adminPassword", null);
    }

    public String getServerUpload() {
        selfCheck();
        return config.getProperty("buseserver", "0");
    }

    /**
     * String.valueOf on a null argument stores the text "null" rather than removing the key.
     */
    public boolean setServerUpload(String upload) {
        selfCheck();
        return config.setProperty("buseserver", String.valueOf(upload));
    }
    /**
     * Boolean.parseBoolean gives true only for "true", ignoring case. Any other stored text, a
     * malformed one included, reads as false.
     */
    public boolean getAutoStrategy() {
        selfCheck();
        String isAuto = config.getProperty("buseAutoStrategy", Config.DEFAULT_TRUE);
        return Boolean.parseBoolean(isAuto);
    }
    public boolean setAutoStrategy(boolean auto) {
        selfCheck();
        return config.setProperty("buseAutoStrategy", String.valueOf(auto));
    }
    public boolean getIsFull() {
        selfCheck();
        String isFull = config.getProperty("buseIsFull", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isFull);
    }
    public boolean setIsFull(boolean isFull) {
        selfCheck();
        return config.setProperty("buseIsFull", String.valueOf(isFull));
    }
    public boolean getIsBeiDou() {
        selfCheck();
        String isAuto = config.getProperty("buseIsBeiDou", Config.DEFAULT_TRUE);
        return Boolean.parseBoolean(isAuto);
    }
    public boolean setIsBeiDou(boolean isBeiDou) {
        selfCheck();
        return config.setProperty("buseIsBeiDou", Boolean.toString(isBeiDou));
    }
    public boolean getDisplay() {
        selfCheck();
        String horizontion = config.getProperty("horizontion", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(horizontion);
    }
    public boolean setDisplay(boolean horizontion) {
        selfCheck();
        return config.setProperty("horizontion", String.valueOf(horizontion));
    }
    public boolean setNight(boolean isNight) {
        selfCheck();
        return config.setProperty("night", String.valueOf(isNight));
    }
    public boolean getNight() {
        selfCheck();
        String isNight = config.getProperty("night", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isNight);
    }

    /**
     * setGnssMoudle stores the caller's text unchanged. Only "true" in any letter case reads back
     * as true, so "1" or "yes" read as false.
     */
    public boolean getGnssMoudle() {
        selfCheck();
        String isOpenGnssModle = config.getProperty("buseGnssModel", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenGnssModle);
    }
    public boolean setGnssMoudle(String gnssmoudle) {
        selfCheck();
        return config.setProperty("buseGnssModel", String.valueOf(gnssmoudle));
    }

    public String getBuseAngleModel() {
        selfCheck();
        return config.getProperty("buseAngleModel", "0");
    }
    public boolean setBuseAngleModel(String buseAngleModel) {
        selfCheck();
        return config.setProperty("buseAngleModel", String.valueOf(buseAngleModel));
    }

    /**
     * Integer.parseInt throws NumberFormatException if the stored text is not a plain integer,
     * such as "1.0". The default "0" always parses, and mapping the number to a CourseEnum is left
     * to fromInt.
     */
    public CourseEnum getCourseType() {
        selfCheck();
        String course = config.getProperty("courseType", "0");
        return CourseEnum.fromInt(Integer.parseInt(course));
    }

    public boolean setCourseType(int course) {
        selfCheck();
        return config.setProperty("courseType", String.valueOf(course));
    }
    public String getAngleOffset() {
        selfCheck();
        return config.getProperty("angleOffset", "0");
    }
    public boolean setAngleOffset(String angleOffset) {
        selfCheck();
        return config.setProperty("angleOffset", String.valueOf(angleOffset));
    }
    /**
     * Reads the seven keys that setgnssModelSet writes, each defaulting to "0". Method and
     * transform must be stored as integers and the other five as floats. A stored "1.5" gives
     * 1.5f, while text such as "abc" makes the parse throw NumberFormatException.
     */
    public GnssModelSet getGnssMoudleSet() {
        selfCheck();
        String gnssModelMethod = config.getProperty("gnssModelMethod","0");
        String gnssModelTrans = config.getProperty("gnssModelTrans","0");
        String gnssModelX = config.getProperty("gnssModelX","0");
        String gnssModelY = config.getProperty("gnssModelY","0");
        String gnssModelH = config.getProperty("gnssModelH","0");
        String gnssModelL1 = config.getProperty("gnssModelL1","0");
        String gnssModelL2 = config.getProperty("gnssModelL2","0");
        GnssModelSet gnssModelSet = new GnssModelSet();
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));
        gnssModelSet.setGnssModelL1(Float.valueOf(gnssModelL1));
        gnssModelSet.setGnssModelL2(Float.valueOf(gnssModelL2));
        return gnssModelSet;
    }


    /**
     * Every key is written even if an earlier write fails, because each result is stored before
     * the && chain runs. The result is true only when all seven writes succeeded, and a false
     * result can leave some keys already updated. Floats are stored through String.valueOf, so
     * 0.25f becomes "0.25", which getGnssMoudleSet parses back to the same float.
     */
    public boolean setgnssModelSet(int gnssModelMethod,int gnssModelTrans,float gnssModelX,float gnssModelY,
                                   float gnssModelH,float gnssModelL1,float gnssModelL2) {
        selfCheck();
        boolean isSet1 = config.setProperty("gnssModelMethod", String.valueOf(gnssModelMethod));
        boolean isSet2 = config.setProperty("gnssModelTrans", String.valueOf(gnssModelTrans));
        boolean isSet3 = config.setProperty("gnssModelX", String.valueOf(gnssModelX));
        boolean isSet4 = config.setProperty("gnssModelY", String.valueOf(gnssModelY));
        boolean isSet5 = config.setProperty("gnssModelH", String.valueOf(gnssModelH));
        boolean isSet6 = config.setProperty("gnssModelL1", String.valueOf(gnssModelL1));
        boolean isSet7 = config.setProperty("gnssModelL2", String.valueOf(gnssModelL2));
        return  isSet1 && isSet2 && isSet3 && isSet4 && isSet5 && isSet6 && isSet7;
    }
    public boolean setH3(String h3) {
        selfCheck();
        return config.setProperty("gnssModelH3",h3);
    }
    /**
     * The setter takes free text, so anything Float.parseFloat rejects makes this throw. The
     * default is 0.
     */
    public float getH3() {
        selfCheck();
        String h3 = config.getProperty("gnssModelH3","0");
        return Float.parseFloat(h3);
    }
    //endregion 基础配置

    public DeviceTransEnum getGnssTrans() {
        selfCheck();
        String trans = config.getProperty("gnssTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }
    /**
     * trans must not be null, because getType() is called on it. It is stored as its numeric type,
     * which getGnssTrans turns back through DeviceTransEnum.fromInt.
     */
    public boolean setGnssTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("gnssTrans", String.valueOf(trans.getType()));
    }
    /**
     * With nothing stored this returns /dev/ttymxc2 at 38400. The third argument is the serial
     * type from gnssSerialType.
     */
    public DeviceConnection getGnssSerial() {
        selfCheck();
        String device = config.getProperty("gnssportname", "/dev/ttymxc2");
        String baudrate = config.getProperty("gnssbandrate", "38400");
        String serialType = config.getProperty("gnssSerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate), Integer.parseInt(serialType));
    }

    /**
     * Three separate writes. The result is true only if all three succeeded, and earlier writes
     * stay in place when a later one fails.
     */
    public boolean setGnssSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean b1 = config.setProperty("gnssportname", device);
        boolean b2 = config.setProperty("gnssbandrate", String.valueOf(baudrate));
        boolean b3 = config.setProperty("gnssSerialType", String.valueOf(type));
        return b1 && b2 && b3;
    }

    public AntennaEnum getGnssAntenna() {
        selfCheck();
        String strAnt = config.getProperty("gnssantenna", "0");
        int ant = Integer.parseInt(strAnt);
        return AntennaEnum.int2mode(ant);
    }
    public boolean setGnssAntenna(int ant) {
        selfCheck();
        return config.setProperty("gnssantenna", String.valueOf(ant));
    }

    public AltSystemEnum getGnssAltSystem() {
        selfCheck();
        String strAlt = config.getProperty("gnssaltSystem", "0");
        int alt = Integer.parseInt(strAlt);
        return AltSystemEnum.int2Mode(alt);
    }
    public boolean setGnssAltSystem(int alt) {
        selfCheck();
        return config.setProperty("gnssaltSystem", String.valueOf(alt));
    }
    public float getAntemmaHeight() {
        selfCheck();
        String AntemmaHeight = config.getProperty("antennaheight","0");

        return Float.valueOf(AntemmaHeight);
    }
    /**
     * Stored as given. getAntemmaHeight throws NumberFormatException unless the text is a float
     * literal.
     */
    public boolean setAntemmaHeight(String AntemmaHeight) {
        selfCheck();
        return  config.setProperty("antennaheight",AntemmaHeight);
    }
    // 天线2高度
    public float getAntemmaHeight2() {
        selfCheck();
        String AntemmaHeight = config.getProperty("antennaheight2","0");
        return Float.valueOf(AntemmaHeight);
    }
    /**
     * String.valueOf turns a null height into the text "null", which getAntemmaHeight2 cannot
     * parse as a float.
     */
    public boolean setAntemmaHeight2(String AntemmaHeight) {
        selfCheck();
        return  config.setProperty("antennaheight2",String.valueOf(AntemmaHeight));
    }

    /**
     * Reads "coord_correction_x" and parses a float, default 0. The setter stores unchecked text.
     */
    public float getGnssCorrectionX() {
        selfCheck();
        String dltaX = config.getProperty("coord_correction_x","0");
        return Float.parseFloat(dltaX);
    }
    public float getGnssCorrectionY() {
        selfCheck();
        String dltaY= config.getProperty("coord_correction_y","0");
        return Float.parseFloat(dltaY);
    }
    /**
     * The Z correction lives under "coord_correction_h", and setGnssCorrectionZ writes that same
     * key.
     */
    public float getGnssCorrectionZ() {
        selfCheck();
        String dltaZ= config.getProperty("coord_correction_h","0");
        return Float.parseFloat(dltaZ);
    }
    public boolean setGnssCorrectionX(String dltaX) {
        selfCheck();
        return config.setProperty("coord_correction_x",dltaX);
    }
    public boolean setGnssCorrectionY(String dltaY) {
        selfCheck();
        return config.setProperty("coord_correction_y",dltaY);
    }
    public boolean setGnssCorrectionZ(String dltaZ) {
        selfCheck();
        return config.setProperty("coord_correction_h",dltaZ);
    }
    /**
     * 传输方式
     */
    public boolean setRadioTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("radioTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getRadioTrans() {
        selfCheck();
        String trans = config.getProperty("radioTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * With nothing stored this returns /dev/ttymxc4 at 38400.
     */
    public DeviceConnection getRadioSerial() {
        selfCheck();
        String device = config.getProperty("radioportname", "/dev/ttymxc4");
        String baudrate = config.getProperty("radiobandrate", "38400");
        String serialType = config.getProperty("radioSerialType", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate), Integer.parseInt(serialType));
    }

    /**
     * The result is true only if all three writes succeeded.
     */
    public boolean setRadioSerial(String device, int baudrate, int type) {
        selfCheck();
        boolean b1 = config.setProperty("radioportname", device);
        boolean b2 = config.setProperty("radiobandrate", String.valueOf(baudrate));
        boolean b3 = config.setProperty("radioSerialType", String.valueOf(type));
        return b1 && b2 && b3;
    }

    public boolean setDiffType(int type) {
        selfCheck();
        return config.setProperty("diffType", String.valueOf(type));

    }

    /**
     * The setter stores an int, so the value parses back unless the file was edited to non-integer
     * text.
     */
    public int getDiffType() {
        selfCheck();
        String type = config.getProperty("diffType", "0");
        return Integer.parseInt(type) ;
    }

    public boolean setDiffTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("diffTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDiffTrans() {
        selfCheck();
        String trans = config.getProperty("diffTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * With nothing stored, the device name is empty and the baud rate is 0.
     */
    public DeviceConnection getDiffSerial() {
        selfCheck();
        String device = config.getProperty("diffSerialName", "");
        String baudrate = config.getProperty("diffBadurate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    /**
     * Builds a new NtripParam from three keys, each defaulting to empty text. Fields other than
     * user, password and mount point keep whatever the NtripParam constructor gives them.
     */
    public NtripParam  getDiffParam() {
        selfCheck();
        String user = config.getProperty("diffUser", "");
        String pwd= config.getProperty("diffPwd", "");
        String mount = config.getProperty("diffMountPoint", "");
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId(user);
        ntrip.setPwd(pwd);
        ntrip.setMountpoint(mount);
        return ntrip;
    }

    public boolean setDiffSerial(String device, int baudrate) {
        selfCheck();
        boolean b1 = config.setProperty("diffSerialName", device);
        boolean b2 = config.setProperty("diffBadurate", String.valueOf(baudrate));
        return b1 && b2;
    }
    /**
     * ntripParam must not be null. All three writes run, and the result is true only if all
     * succeeded.
     */
    public boolean setDiffNtrip(NtripParam ntripParam) {
        selfCheck();
        boolean r1 = config.setProperty("diffUser", ntripParam.getUserId());
        boolean r2 = config.setProperty("diffPwd", ntripParam.getPwd());
        boolean r3 = config.setProperty("diffMountPoint", ntripParam.getMountpoint());
        return r1 && r2 && r3;
    }



    public boolean setSixentsTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("sixentsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSixentsTrans() {
        selfCheck();
        String trans = config.getProperty("sixentsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSixentsSerial() {
        selfCheck();
        String device = config.getProperty("sixentsSerialName", "");
        String baudrate = config.getProperty("sixentsBadurate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSixentsSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("sixentsSerialName", device);
        boolean r2 = config.setProperty("sixentsBadurate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setSixentsAk(String ak) {
        selfCheck();
        return config.setProperty("sixentsAk",ak);
    }

    public String getSixentsAk() {
        selfCheck();
        String ak = config.getProperty("sixentsAk", "");
        return ak ;
    }
    public boolean setSixentsAs(String as) {
        selfCheck();
        return config.setProperty("sixentsAs",as);
    }

    public String getSixentsAs() {
        selfCheck();
        String as = config.getProperty("sixentsAs", "");
        return as ;
    }
    public boolean setSixentsSn(String sn) {
        selfCheck();
        return config.setProperty("sixentsSn",sn);
    }

    public String getSixentsSn() {
        selfCheck();
        String sn = config.getProperty("sixentsSn", "");
        return sn ;
    }
    public boolean setSixentsMount(String mount) {
        selfCheck();
        return config.setProperty("sixentsMountPoint",mount);
    }

    /**
     * The mount point defaults to "RTCM33_GRCEJ" rather than to empty text like the other sixents
     * keys.
     */
    public String getSixentsMount() {
        selfCheck();
        String mount = config.getProperty("sixentsMountPoint", "RTCM33_GRCEJ");
        return mount ;
    }

    public boolean setSixentsType(int type) {
        selfCheck();
        return config.setProperty("sixentsType",String.valueOf(type));
    }
    public int getSixentsType() {
        selfCheck();
        String type = config.getProperty("sixentsType", "0");
        return Integer.parseInt(type);
    }


    public boolean setTjsTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("tjsTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTjsTrans() {
        selfCheck();
        String trans = config.getProperty("tjsTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * The value goes under "tjsType", not a key named after "active". getTjsActive reads that same
     * key, so the two must change together.
     */
    public boolean setTjsActive(int active) {
        selfCheck();
        return config.setProperty("tjsType", String.valueOf(active));
    }

    public DeviceActiveEnum getTjsActive() {
        selfCheck();
        String active = config.getProperty("tjsType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getTjsSerial() {
        selfCheck();
        String device = config.getProperty("TJSPortName", "");
        String baudrate = config.getProperty("TJSBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setTjsSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("TJSPortName", device);
        boolean r2 = config.setProperty("TJSBaudRate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setTjsTarget(String target) {
        selfCheck();
        return config.setProperty("TJSTarget", target);
    }

    /**
     * Returns the stored text unparsed, default "0", unlike getElectricTarget, which parses a
     * float.
     */
    public String getTjsTarget() {
        selfCheck();
        return config.getProperty("TJSTarget", "0");
    }


    public boolean setAngleTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("angleTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getAngleTrans() {
        selfCheck();
        String trans = config.getProperty("angleTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setAngleActive(int active) {
        selfCheck();
        return config.setProperty("angleActive", String.valueOf(active));
    }

    public DeviceActiveEnum getAngleActive() {
        selfCheck();
        String active = config.getProperty("angleActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }


    public boolean setAngleType(int type) {
        selfCheck();
        return config.setProperty("angleType",String.valueOf(type));
    }
    public int getAngleType() {
        selfCheck();
        String type = config.getProperty("angleType", "0");
        return Integer.parseInt(type);
    }
    public boolean setAngleAddress(String address) {
        selfCheck();
        return config.setProperty("angleAddress",address);
    }
    /**
     * The setter stores free text, but this parses an integer, default 1. Text such as "0x01" or
     * "1.0" throws NumberFormatException.
     */
    public int getAngleAddress() {
        selfCheck();
        String type = config.getProperty("angleAddress", "1");
        return Integer.parseInt(type);
    }

    /**
     * With nothing stored, the device name is empty and the baud rate is 0.
     */
    public DeviceConnection getAngleSerial() {
        selfCheck();
        String device = config.getProperty("ANGLEPortName", "");
        String baudrate = config.getProperty("ANGLEBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setAngleSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("ANGLEPortName", device);
        boolean r2 = config.setProperty("ANGLEBaudRate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setAngleTarget(String target) {
        selfCheck();
        return config.setProperty("ANGLETarget", target);
    }

    public String getAngleTarget() {
        selfCheck();
        return config.getProperty("ANGLETarget", "0");
    }
    public float getAngleX() {
        selfCheck();
        float dx = Float.parseFloat(config.getProperty("angleX","0"));
        return dx;
    }

    public boolean setAngleX(String anglex) {
        selfCheck();
        return config.setProperty("angleX",anglex);
    }
    public float getAngleY() {
        selfCheck();
        float dy = Float.parseFloat(config.getProperty("angleY","0"));
        return dy;
    }

    public boolean setAngleY(String angley) {
        selfCheck();
        return config.setProperty("angleY",angley);
    }
    public int getAngleFilter() {
        selfCheck();
        int isFilter = Integer.parseInt(config.getProperty("angleFilter","0"));
        return isFilter;
    }

    public boolean setAngleFilter(int isFilter) {
        selfCheck();
        return config.setProperty("angleFilter",String.valueOf(isFilter));
    }

    public boolean setCanTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("canTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getCanTrans() {
        selfCheck();
        String trans = config.getProperty("canTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getCanSerial() {
        selfCheck();
        String device = config.getProperty("CANPortName", "");
        String baudrate = config.getProperty("CANBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setCanSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("CANPortName", device);
        boolean r2 = config.setProperty("CANBaudRate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setElectricTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("electricTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getElectricTrans() {
        selfCheck();
        String trans = config.getProperty("electricTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Written under "electricType", the same key getElectricActive reads.
     */
    public boolean setElectricActive(int active) {
        selfCheck();
        return config.setProperty("electricType", String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive() {
        selfCheck();
        String active = config.getProperty("electricType", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getElectricSerial() {
        selfCheck();
        String device = config.getProperty("ELECTRICPortName", "");
        String baudrate = config.getProperty("ELECTRICBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setElectricSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("ELECTRICPortName", device);
        boolean r2 = config.setProperty("ELECTRICBaudRate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setElectricTarget(String target) {
        selfCheck();
        return config.setProperty("ELECTRICTarget", target);
    }

    /**
     * setElectricTarget stores free text, while this parses a float, default 0. Unparseable text
     * throws NumberFormatException.
     */
    public float getElectricTarget() {
        selfCheck();
        return Float.parseFloat(config.getProperty("ELECTRICTarget", "0"));
    }
    public String getElectricThreshold() {
        selfCheck();
        return config.getProperty("ELECTRIC_threshold", "0");
    }
    public  boolean setElectricThreshold(String electricthreshold) {
        selfCheck();
        return config.setProperty("ELECTRIC_threshold",electricthreshold);
    }


    public boolean setEncoderTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("encoderTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getEncoderTrans() {
        selfCheck();
        String trans = config.getProperty("encoderTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setEncoderActive(int active) {
        selfCheck();
        return config.setProperty("encoderActive", String.valueOf(active));
    }

    public DeviceActiveEnum getEncoderActive() {
        selfCheck();
        String active = config.getProperty("encoderActive", "0");
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setEncoderType(int type) {
        selfCheck();
        return config.setProperty("encoderType",String.valueOf(type));
    }

    public boolean setEncoderAddress(String address) {
        selfCheck();
        return config.setProperty("encoderAddress",address);
    }
    public boolean setEncoderFre(String fre) {
        selfCheck();
        return config.setProperty("encoderFre",fre);
    }

    public int getEncoderType() {
        selfCheck();
        String type = config.getProperty("encoderType", "0");
        return Integer.parseInt(type);
    }
    /**
     * The encoder address defaults to 1, and setEncoderAddress stores free text, so non-integer
     * text throws NumberFormatException.
     */
    public int getEncoderAddress() {
        selfCheck();
        String type = config.getProperty("encoderAddress", "1");
        return Integer.parseInt(type);
    }
    /**
     * The frequency defaults to 1 and is parsed as an integer, so a stored "2.5" throws
     * NumberFormatException.
     */
    public int getEncoderFre() {
        selfCheck();
        String type = config.getProperty("encoderFre", "1");
        return Integer.parseInt(type);
    }
    public DeviceConnection getEncoderSerial() {
        selfCheck();
        String device = config.getProperty("encoderPortName", "");
        String baudrate = config.getProperty("encoderBaudRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setEncoderSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("encoderPortName", device);
        boolean r2 = config.setProperty("encoderBaudRate", String.valueOf(baudrate));
        return r1 && r2;
    }
    /**
     * Stored through String.valueOf(float), so 0.1f round-trips as "0.1".
     */
    public float getEncoderUnit() {
        selfCheck();
        String unit = config.getProperty("encoderUnit","0");
        return Float.parseFloat(unit);
    }
    public boolean setEncoderUnit(float unit) {
        selfCheck();
        return config.setProperty("encoderUnit",String.valueOf(unit));

    }
    public int getEncoderBase() {
        selfCheck();
        String base = config.getProperty("encoderBase","0");
        return Integer.parseInt(base);
    }

    public boolean setEncoderBase(int base) {
        selfCheck();
        return config.setProperty("encoderBase",String.valueOf(base));

    }
    public int getEncoderCW() {
        selfCheck();
        String cw = config.getProperty("encoderCw","0");
        return Integer.parseInt(cw);
    }

    public boolean setEncoderCW(int cw) {
        selfCheck();
        return config.setProperty("encoderCw",String.valueOf(cw));

    }


    /**
     * 系统功能
     */
    public boolean setSysTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("sysTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSysTrans() {
        selfCheck();
        String trans = config.getProperty("sysTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSysSerial() {
        selfCheck();
        String device = config.getProperty("sysSerial", "");
        String baudrate = config.getProperty("sysBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSysSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("sysSerial", device);
        boolean r2 = config.setProperty("sysBaudrate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setUploadTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("uploadTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getUploadTrans() {
        selfCheck();
        String trans = config.getProperty("uploadTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getUploadSerial() {
        selfCheck();
        String device = config.getProperty("uploadSerial", "");
        String baudrate = config.getProperty("uploadBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setUploadSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("uploadSerial", device);
        boolean r2 = config.setProperty("uploadBaudrate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setIotTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("iotTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getIotTrans() {
        selfCheck();
        String trans = config.getProperty("iotTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setIotSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("iotSerialName", device);
        boolean r2 = config.setProperty("iotBadurate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public DeviceConnection getIotSerial() {
        selfCheck();
        String device = config.getProperty("iotSerialName", "");
        String baudrate = config.getProperty("iotBadurate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setIotProductId(String productId) {
        selfCheck();
        return  config.setProperty("iotProductId", productId);
    }

    public String getIotProductId() {
        selfCheck();
        String productId = config.getProperty("iotProductId","");
        return productId;
    }

    public boolean setIotDeviceName(String deviceName) {
        selfCheck();
        return  config.setProperty("iotDeviceName", deviceName);
    }

    public String getIotDeviceName() {
        selfCheck();
        String deviceName = config.getProperty("iotDeviceName","");
        return deviceName;
    }
    public boolean setIotDevicePsk(String devicePsk) {
        selfCheck();
        return  config.setProperty("iotDevicePsk", devicePsk);
    }

    public String getIotDevicePsk() {
        selfCheck();
        String devicePsk = config.getProperty("iotDevicePsk","");
        return devicePsk;
    }






    public boolean setDepthTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("depthTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDepthTrans() {
        selfCheck();
        String trans = config.getProperty("depthTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getDepthSerial() {
        selfCheck();
        String device = config.getProperty("depthSerial", "");
        String baudrate = config.getProperty("depthBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setDepthSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("depthSerial", device);
        boolean r2 = config.setProperty("depthBaudrate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setHallTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("hallTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHallTrans() {
        selfCheck();
        String trans = config.getProperty("hallTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHallSerial() {
        selfCheck();
        String device = config.getProperty("hallSerial", "");
        String baudrate = config.getProperty("hallBaudrate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setHallSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("hallSerial", device);
        boolean r2 = config.setProperty("hallBaudrate", String.valueOf(baudrate));
        return r1 && r2;
    }

    public int getHallBlock() {
        selfCheck();
        String base = config.getProperty("hallBlock","0");
        return Integer.parseInt(base);
    }

    public boolean setHallBlock(int base) {
        selfCheck();
        return config.setProperty("hallBlock",String.valueOf(base));

    }
    public int getHallCw() {
        selfCheck();
        String cw = config.getProperty("hallCw","0");
        return Integer.parseInt(cw);
    }

    public boolean setHallCw(int cw) {
        selfCheck();
        return config.setProperty("hallCw",String.valueOf(cw));

    }

    /**
     * The transport type is stored under "buseTension", which getTensionTrans also reads.
     */
    public boolean setTensionTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("buseTension",String.valueOf(trans.getType()));
    }
    public DeviceTransEnum getTensionTrans() {
        selfCheck();
        String trans = config.getProperty("buseTension","0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * The tension serial keys use the "encodedTension" prefix and the "BandRate" spelling,
     * matching setTensionSerial.
     */
    public DeviceConnection getTensionSerial() {
        selfCheck();
        String device = config.getProperty("encodedTensionPortName", "");
        String baudrate = config.getProperty("encodedTensionBandRate", "0");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setTensionSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty("encodedTensionPortName", device);
        boolean r2 = config.setProperty("encodedTensionBandRate", String.valueOf(baudrate));
        return r1 && r2;
    }
    public float getTensionHeavy() {
        selfCheck();
        String  heavy = config.getProperty("tensionHeavyBob","0");
        return Float.parseFloat(heavy);
    }
    public boolean setTensionHeavy(float tension) {
        selfCheck();
        return config.setProperty("tensionHeavyBob",String.valueOf(tension));
    }
    public float getTensionEmpty() {
        selfCheck();
        String  heavy = config.getProperty("tensionEmptyHook","0");
        return Float.parseFloat(heavy);
    }
    public boolean setTensionEmpty(float tension) {
        selfCheck();
        return config.setProperty("tensionEmptyHook",String.valueOf(tension));
    }
    /**
     * The setter stores free text, while this parses an integer with default 5. Text such as "5.5"
     * throws NumberFormatException.
     */
    public int getWorkStartTime() {
        selfCheck();
        String cw = config.getProperty("workStartTime", "5");
        return Integer.parseInt(cw);
    }
    public boolean setWorkStartTime(String startTime) {
        selfCheck();
        return config.setProperty("workStartTime",startTime);

    }

    /**
     * Default 5. Stored as free text, so non-integer text throws on read.
     */
    public int getWorkStopTime() {
        selfCheck();
        String cw = config.getProperty("workStopTime", "5");
        return Integer.parseInt(cw);
    }
    public boolean setWorkStopTime(String stopTime) {
        selfCheck();
        return config.setProperty("workStopTime",stopTime);

    }

    /**
     * Default 5. Stored as free text, so non-integer text throws on read.
     */
    public int getWorkSelectTime() {
        selfCheck();
        String cw = config.getProperty("workSelectTime", "5");
        return Integer.parseInt(cw);
    }
    public boolean setWorkSelectTime(String selectTime) {
        selfCheck();
        return config.setProperty("workSelectTime",selectTime);

    }

    /**
     * Default 0.5, parsed as a float. The setter does not check the text.
     */
    public float getWorkMinDis() {
        selfCheck();
        String cw = config.getProperty("workMinDis", "0.5");
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinDis(String minDis) {
        selfCheck();
        return config.setProperty("workMinDis",minDis);

    }

    /**
     * Default 1, parsed as a float from unchecked text.
     */
    public float getWorkMinDepth() {
        selfCheck();
        String cw = config.getProperty("workMinDepth", "1");
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinDepth(String minDepth) {
        selfCheck();
        return config.setProperty("workMinDepth",minDepth);

    }
    /**
     * Stored under "projectIsOpenDesign". Only "true" in any letter case reads as true.
     */
    public boolean getIsOpenProject() {
        selfCheck();
        String isOpen = config.getProperty("projectIsOpenDesign", Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpen);
    }
    public boolean setIsOpenProject(boolean isOpen) {
        selfCheck();
        return config.setProperty("projectIsOpenDesign", String.valueOf(isOpen));
    }

    public int getProjectFirstOffset() {
        selfCheck();
        String firstOffset = config.getProperty("projectFirstOffset","0");
        return Integer.parseInt(firstOffset);
    }
    public boolean setProjectFirstOffset(int firstOffset) {
        selfCheck();
        return config.setProperty("projectFirstOffset",String.valueOf(firstOffset));
    }

    public int getProjectMaxRandom() {
        selfCheck();
        String maxrandom = config.getProperty("projectMaxRandom","0");
        return Integer.parseInt(maxrandom);
    }
    public boolean setProjectMaxRandom(int maxrandom) {
        selfCheck();
        return config.setProperty("projectMaxRandom",String.valueOf(maxrandom));
    }

    public int getProjectAvgRandom() {
        selfCheck();
        String avgrandom = config.getProperty("projectAvgRandom","0");
        return Integer.parseInt(avgrandom);
    }
    public boolean setProjectAvgRandom(int avgrandom) {
        selfCheck();
        return config.setProperty("projectAvgRandom",String.valueOf(avgrandom));
    }




    /**
     * Default 0.5, parsed as a float from unchecked text.
     */
    public float getWorkFillingDepth() {
        selfCheck();
        String cw = config.getProperty("workFillingDepth", "0.5");
        return Float.parseFloat(cw);
    }
    public boolean setWorkFillingDepth(String fillingDepth) {
        selfCheck();
        return config.setProperty("workFillingDepth",fillingDepth);
    }

    /**
     * Default 0.1, parsed as a float from unchecked text.
     */
    public float getWorkMinSampling() {
        selfCheck();
        String cw = config.getProperty("workMinSampling", "0.1");
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinSampling(String minSampling) {
        selfCheck();
        return config.setProperty("workMinSampling",minSampling);

    }

    public float getDisplacement() {
        selfCheck();
        String cw = config.getProperty("workDisplacement", "1");
        return Float.parseFloat(cw);
    }
    public boolean setDisplacement(String displacement) {
        selfCheck();
        return config.setProperty("workDisplacement",displacement);

    }

    /**
     * Default 1000. The setter stores free text, so a non-integer value throws
     * NumberFormatException here.
     */
    public int getHammerInterval() {
        selfCheck();
        String interval = config.getProperty("hammerInterval", "1000");
        return Integer.parseInt(interval);
    }
    public boolean setHammerInterval(String interval) {
        selfCheck();
        return config.setProperty("hammerInterval",interval);

    }



    public float getHammerWeight() {
        selfCheck();
        String cw = config.getProperty("workHammerWeight", "1");
        return Float.parseFloat(cw);
    }
    public boolean setHammerWeight(String hammerWeight) {
        selfCheck();
        return config.setProperty("workHammerWeight",hammerWeight);

    }

    public boolean setHammerTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("hammerTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHammerTrans() {
        selfCheck();
        String trans = config.getProperty("hammerTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * The connection is built from hammerAddress and hammerFre. Its second argument here is the
     * value stored as a frequency, defaulting to 1, not a baud rate read from a baud key.
     */
    public DeviceConnection getHammerSerial() {
        selfCheck();
        String device = config.getProperty("hammerAddress", "");
        String baudrate = config.getProperty("hammerFre", "1");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    /**
     * fre is stored under hammerFre, which getHammerSerial passes as the second DeviceConnection
     * argument.
     */
    public boolean setHammerSerial(String device, int fre) {
        selfCheck();
        boolean r1 = config.setProperty("hammerAddress", device);
        boolean r2 = config.setProperty("hammerFre", String.valueOf(fre));
        return r1 && r2;
    }

    public boolean setFillingTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty("fillingTrans", String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getFillingTrans() {
        selfCheck();
        String trans = config.getProperty("fillingTrans", "0");
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    /**
     * Same layout as getHammerSerial: fillingAddress and fillingFre, with the frequency defaulting
     * to 1.
     */
    public DeviceConnection getFillingSerial() {
        selfCheck();
        String device = config.getProperty("fillingAddress", "");
        String baudrate = config.getProperty("fillingFre", "1");
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setFillingSerial(String device, int fre) {
        selfCheck();
        boolean r1 = config.setProperty("fillingAddress", device);
        boolean r2 = config.setProperty("fillingFre", String.valueOf(fre));
        return r1 && r2;
    }

    public String getProduceName() {
        selfCheck();
        String value = config.getProperty("produce","");
        return value ;
    }

    public boolean setProduceName(String value) {
        selfCheck();
        return config.setProperty("produce",value);
    }

    public String getCompanyName() {
        selfCheck();
        String value = config.getProperty("company","");
        return value ;
    }

    public boolean setCompanyName(String value) {
        selfCheck();
        return config.setProperty("company",value);
    }
    public String getCompanyAddress() {
        selfCheck();
        String value = config.getProperty("address","");
        return value ;
    }

    public boolean setCompanyAddress(String value) {
        selfCheck();
        return config.setProperty("address",value);
    }
    /**
     * Stored from an int, so getPadType parses it back unless the file holds other text.
     */
    public boolean setPadType(int padType) {
        selfCheck();
        return config.setProperty("padType", String.valueOf(padType));

    }

    public int getPadType() {
        selfCheck();
        String type = config.getProperty("padType", "0");
        return Integer.parseInt(type);
    }
    /**
     * Default 200. The setter stores free text, so a non-integer value throws
     * NumberFormatException here.
     */
    public int getHammerRadius() {
        selfCheck();
        String radius  = config.getProperty("hammerRadius", "200");
        return Integer.parseInt(radius);
    }
    public boolean setHammerRadius(String hammerRadius) {
        selfCheck();
        return config.setProperty("hammerRadius",hammerRadius);
    }



}
