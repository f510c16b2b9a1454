/*
 * Keeps the settings for the GNSS receiver, the radio, the differential and network correction
 * sources, and the sensors, plus site, product and company details, in one lazily built ConfigUtil
 * instance that wraps a CustomProperties. Callers may call init() at startup or just call
 * getInstance(); both use a class-locked null check, so only one instance is built and loaded.
 * Most devices follow the same pattern: a DeviceTransEnum stored as its getType() int, a port and
 * rate pair read back as a new DeviceConnection, and a few numeric or text options. Objects that
 * getters return are built fresh on each call, so changing one stores nothing until the matching
 * setter runs. Numeric getters throw NumberFormatException when the stored text does not parse.
 */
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
 * instance is built. Each value is kept as text under a fixed key named in Config. Getters read
 * and parse it on every call, passing Config's default for a missing key, and setters return the
 * result of the write. The key strings are the persisted names, unusual spellings such as
 * "gnssbandrate" and "diffBadurate" included, so changing one leaves values saved under the old
 * name unread.
 */
public class ConfigUtil {
    /**
     * Used only to tag the log line that the constructor writes when loading fails.
     */
    private static final String TAG = "ConfigUtil";
    /**
     * Assigned only inside the synchronized static methods init() and selfCheck(), which share the
     * class lock, so two threads making their first calls at the same time cannot build two
     * instances.
     */
    private static ConfigUtil instance;
    /**
     * The only state the object holds. Every accessor reads or writes through it, so two callers
     * that hold the instance see each other's writes at once.
     */
    private CustomProperties config;

    /**
     * Eager start is optional. Calling it early moves the load cost out of the first
     * getInstance(), and later or repeated calls change nothing because the null check finds the
     * existing instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    /**
     * Builds the instance on first use through selfCheck(), so calling init() first is not
     * required. Every call returns the same object.
     */
    public static ConfigUtil getInstance() {
        // 入口
        selfCheck();
        // Read after selfCheck() releases the class lock, so a caller always sees the fully
        // constructed and loaded object.
        return instance;
    }

    /**
     * Same guarded creation as init(). Each public accessor calls it first, so each call takes the
     * class lock briefly.
     */
    private static synchronized void selfCheck() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
    }

    private ConfigUtil() {
        // 私有，创建实例
        if (config == null) config = new CustomProperties();
        try {
            // Loading finishes inside the constructor, before the new object is assigned to
            // instance, so no caller can reach a half-loaded store.
            config.load();
        } catch (Exception e) {
            // Concatenating with an empty string means a String is always passed to the log, with
            // the text "null" when the exception carries no message.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    //region 基础配置
    /**
     * The administrator's password, stored under adminPassword; null while none is set.
     */
    public String getAdminPassword() {
        selfCheck();
        // The key is a literal here, unlike the Config constants used elsewhere, so renaming this
        // string stops passwords stored under the old key from being found.
        return config.getProperty("adminPassword", null);
    }

    /**
     * Returned as raw text with no parsing, so whatever a caller stored comes back unchanged, even
     * if it is not numeric.
     */
    public String getServerUpload() {
        selfCheck();
        return config.getProperty(Config.SERVER_UPLOAD, Config.DEFAULT_ZERO);
    }

    public boolean setServerUpload(String upload) {
        selfCheck();
        // String.valueOf on a String argument stores a null argument as the four-letter text
        // "null" instead of rejecting it.
        return config.setProperty(Config.SERVER_UPLOAD, String.valueOf(upload));
    }
    /**
     * A missing key falls back to Config.DEFAULT_TRUE.
     */
    public boolean getAutoStrategy() {
        selfCheck();
        String isAuto = config.getProperty(Config.AUTOSTRATEGY, Config.DEFAULT_TRUE);
        // Boolean.parseBoolean returns true only for "true" in any letter case. Stored text such
        // as "1" or "yes" reads back as false, and so does a garbled value; none of them throw.
        return Boolean.parseBoolean(isAuto);
    }
    /**
     * Stores the exact text "true" or "false", which getAutoStrategy parses back to the same
     * value.
     */
    public boolean setAutoStrategy(boolean auto) {
        selfCheck();
        return config.setProperty(Config.AUTOSTRATEGY, String.valueOf(auto));
    }
    /**
     * Falls back to Config.DEFAULT_FALSE for a missing key, the opposite fallback from
     * getAutoStrategy and getIsBeiDou.
     */
    public boolean getIsFull() {
        selfCheck();
        String isFull = config.getProperty(Config.ISFULL, Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isFull);
    }
    public boolean setIsFull(boolean isFull) {
        selfCheck();
        return config.setProperty(Config.ISFULL, String.valueOf(isFull));
    }
    /**
     * A missing key gives whatever Config.DEFAULT_TRUE parses to, so an unset BeiDou flag does not
     * read the same as an unset full flag in getIsFull.
     */
    public boolean getIsBeiDou() {
        selfCheck();
        String isAuto = config.getProperty(Config.ISBEIDOU, Config.DEFAULT_TRUE);
        return Boolean.parseBoolean(isAuto);
    }
    public boolean setIsBeiDou(boolean isBeiDou) {
        selfCheck();
        // Boolean.toString produces the same "true" or "false" text as the String.valueOf used by
        // the other boolean setters, so all flags share one stored form.
        return config.setProperty(Config.ISBEIDOU, Boolean.toString(isBeiDou));
    }
    /**
     * The value lives under Config.HORIZONTION. Renaming the method leaves storage untouched, but
     * changing that key would orphan saved values.
     */
    public boolean getDisplay() {
        selfCheck();
        String horizontion = config.getProperty(Config.HORIZONTION, Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(horizontion);
    }
    public boolean setDisplay(boolean horizontion) {
        selfCheck();
        return config.setProperty(Config.HORIZONTION, String.valueOf(horizontion));
    }
    /**
     * Paired with getNight below. The flag is stored as "true" or "false" text.
     */
    public boolean setNight(boolean isNight) {
        selfCheck();
        return config.setProperty(Config.NIGHT, String.valueOf(isNight));
    }
    public boolean getNight() {
        selfCheck();
        String isNight = config.getProperty(Config.NIGHT, Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isNight);
    }

    /**
     * The setter below accepts any text but this getter only yields true for "true" in any case.
     * For example, setGnssMoudle("1") stores "1", and this getter then returns false.
     */
    public boolean getGnssMoudle() {
        selfCheck();
        String isOpenGnssModle = config.getProperty(Config.GNSSMODEL, Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpenGnssModle);
    }
    /**
     * No check is made on the text. String.valueOf turns a null argument into the stored text
     * "null", which getGnssMoudle reads as false.
     */
    public boolean setGnssMoudle(String gnssmoudle) {
        selfCheck();
        return config.setProperty(Config.GNSSMODEL, String.valueOf(gnssmoudle));
    }

    /**
     * Kept as raw text and returned unparsed, so callers do their own conversion.
     */
    public String getBuseAngleModel() {
        selfCheck();
        return config.getProperty(Config.ANGLEMODEL, Config.DEFAULT_ZERO);
    }
    public boolean setBuseAngleModel(String buseAngleModel) {
        selfCheck();
        return config.setProperty(Config.ANGLEMODEL, String.valueOf(buseAngleModel));
    }

    public CourseEnum getCourseType() {
        selfCheck();
        String course = config.getProperty(Config.COURSETYPE, Config.DEFAULT_ZERO);
        // The stored text must be an integer. "2" parses and is passed to CourseEnum.fromInt,
        // while "2.0" makes Integer.parseInt throw before the enum lookup.
        return CourseEnum.fromInt(Integer.parseInt(course));
    }

    /**
     * Any int is accepted with no range check. How an out-of-range number maps is decided entirely
     * by CourseEnum.fromInt on the next read.
     */
    public boolean setCourseType(int course) {
        selfCheck();
        return config.setProperty(Config.COURSETYPE, String.valueOf(course));
    }
    /**
     * Unlike getAngleX and getAngleY, the offset is returned as raw text and not parsed as a
     * float.
     */
    public String getAngleOffset() {
        selfCheck();
        return config.getProperty(Config.ANGLEOFFSET, Config.DEFAULT_ZERO);
    }
    public boolean setAngleOffset(String angleOffset) {
        selfCheck();
        return config.setProperty(Config.ANGLEOFFSET, String.valueOf(angleOffset));
    }
    /**
     * Reads seven keys and fills a new GnssModelSet on every call. L1 and L2 come from the
     * MACHINEMODEL_L1 and MACHINEMODEL_L2 keys rather than GNSSMODEL_ ones, and setgnssModelSet
     * writes the same keys.
     */
    public GnssModelSet getGnssMoudleSet() {
        selfCheck();
        String gnssModelMethod = config.getProperty(Config.GNSSMODEL_METHOD, Config.DEFAULT_ZERO);
        String gnssModelTrans = config.getProperty(Config.GNSSMODEL_TRANS, Config.DEFAULT_ZERO);
        String gnssModelX = config.getProperty(Config.GNSSMODEL_X, Config.DEFAULT_ZERO);
        String gnssModelY = config.getProperty(Config.GNSSMODEL_Y, Config.DEFAULT_ZERO);
        String gnssModelH = config.getProperty(Config.GNSSMODEL_H, Config.DEFAULT_ZERO);
        String gnssModelL1 = config.getProperty(Config.MACHINEMODEL_L1, Config.DEFAULT_ZERO);
        String gnssModelL2 = config.getProperty(Config.MACHINEMODEL_L2, Config.DEFAULT_ZERO);
        GnssModelSet gnssModelSet = new GnssModelSet();
        // Method and trans must be stored as integer text, while X, Y, H, L1 and L2 accept
        // decimals. A stored "1.25" gives 1.25f for X, but makes this method throw if found under
        // the method key.
        gnssModelSet.setGnssModelMethod(Integer.parseInt(gnssModelMethod));
        gnssModelSet.setGnssModelTrans(Integer.parseInt(gnssModelTrans));
        // Float.valueOf returns a boxed Float that is unboxed on the setter call. It parses the
        // same text as Float.parseFloat and throws the same exception.
        gnssModelSet.setGnssModelX(Float.valueOf(gnssModelX));
        gnssModelSet.setGnssModelY(Float.valueOf(gnssModelY));
        gnssModelSet.setGnssModelH(Float.valueOf(gnssModelH));
        gnssModelSet.setGnssModelL1(Float.valueOf(gnssModelL1));
        gnssModelSet.setGnssModelL2(Float.valueOf(gnssModelL2));
        return gnssModelSet;
    }


    public boolean setgnssModelSet(int gnssModelMethod,int gnssModelTrans,float gnssModelX,float gnssModelY,
                                   float gnssModelH,float gnssModelL1,float gnssModelL2) {
        selfCheck();
        // Each write result is held in its own variable before being combined, so all seven keys
        // are written even when an early write reports false.
        boolean isSet1 = config.setProperty(Config.GNSSMODEL_METHOD, String.valueOf(gnssModelMethod));
        boolean isSet2 = config.setProperty(Config.GNSSMODEL_TRANS, String.valueOf(gnssModelTrans));
        boolean isSet3 = config.setProperty(Config.GNSSMODEL_X, String.valueOf(gnssModelX));
        boolean isSet4 = config.setProperty(Config.GNSSMODEL_Y, String.valueOf(gnssModelY));
        boolean isSet5 = config.setProperty(Config.GNSSMODEL_H, String.valueOf(gnssModelH));
        boolean isSet6 = config.setProperty(Config.MACHINEMODEL_L1, String.valueOf(gnssModelL1));
        boolean isSet7 = config.setProperty(Config.MACHINEMODEL_L2, String.valueOf(gnssModelL2));
        // The result is true only if every write succeeded. Nothing is undone on failure, so a
        // false result can leave some keys with new values and others with old ones.
        return  isSet1 && isSet2 && isSet3 && isSet4 && isSet5 && isSet6 && isSet7;
    }
    public boolean setH3(String h3) {
        selfCheck();
        // Stores the caller's text unchecked. If the text is not a float, such as "abc", getH3
        // throws on its next read.
        return config.setProperty(Config.GNSSMODEL_H3,h3);
    }
    public float getH3() {
        selfCheck();
        String h3 = config.getProperty(Config.GNSSMODEL_H3, Config.DEFAULT_ZERO);
        // A stored "0.35" returns 0.35f.
        return Float.parseFloat(h3);
    }
    //endregion 基础配置

    public DeviceTransEnum getGnssTrans() {
        // The trans is stored as the int from DeviceTransEnum.getType(), so a value round-trips
        // only when DeviceTransEnum.fromInt maps that int back to the same constant.
        selfCheck();
        String trans = config.getProperty(Config.GNSS_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }
    public boolean setGnssTrans(DeviceTransEnum trans) {
        selfCheck();
        // A null trans throws NullPointerException at getType() before anything is written.
        return config.setProperty(Config.GNSS_TRANS, String.valueOf(trans.getType()));
    }
    public DeviceConnection getGnssSerial() {
        selfCheck();
        // Unlike the other devices, which fall back to Config.DEFAULT_EMPTY and DEFAULT_ZERO, GNSS
        // has its own port and rate defaults in Config. The rate key is named GNSS_BANDRATE.
        String device = config.getProperty(Config.GNSS_SERIALPORT, Config.DEFAULT_GNSS_SERIALPORT);
        String baudrate = config.getProperty(Config.GNSS_BANDRATE, Config.DEFAULT_GNSS_BANDRATE);
        String serialType = config.getProperty(Config.GNSS_SERIALTYPE, Config.DEFAULT_ZERO);
        // GNSS and radio are the only connections built with a third argument, the serial type.
        // Every other device uses the two-argument DeviceConnection constructor.
        return new DeviceConnection(device, Integer.parseInt(baudrate), Integer.parseInt(serialType));
    }

    public boolean setGnssSerial(String device, int baudrate, int type) {
        selfCheck();
        // For example, setGnssSerial("ttyS3", 115200, 1) stores "ttyS3", "115200" and "1", and
        // getGnssSerial then builds a connection from "ttyS3", 115200 and 1. All three writes are
        // attempted before the results are combined.
        boolean b1 = config.setProperty(Config.GNSS_SERIALPORT, device);
        boolean b2 = config.setProperty(Config.GNSS_BANDRATE, String.valueOf(baudrate));
        boolean b3 = config.setProperty(Config.GNSS_SERIALTYPE, String.valueOf(type));
        return b1 && b2 && b3;
    }

    public AntennaEnum getGnssAntenna() {
        selfCheck();
        String strAnt = config.getProperty(Config.GNSS_ANTENNA, Config.DEFAULT_ZERO);
        // The stored text must be an integer. AntennaEnum.int2mode decides which mode that number
        // maps to.
        int ant = Integer.parseInt(strAnt);
        return AntennaEnum.int2mode(ant);
    }
    public boolean setGnssAntenna(int ant) {
        selfCheck();
        return config.setProperty(Config.GNSS_ANTENNA, String.valueOf(ant));
    }

    public AltSystemEnum getGnssAltSystem() {
        selfCheck();
        String strAlt = config.getProperty(Config.GNSS_ALTSYSTEM, Config.DEFAULT_ZERO);
        int alt = Integer.parseInt(strAlt);
        // The int is resolved by AltSystemEnum.int2Mode. Note the capital M, unlike
        // AntennaEnum.int2mode above.
        return AltSystemEnum.int2Mode(alt);
    }
    public boolean setGnssAltSystem(int alt) {
        selfCheck();
        return config.setProperty(Config.GNSS_ALTSYSTEM, String.valueOf(alt));
    }
    public float getAntemmaHeight() {
        selfCheck();
        String AntemmaHeight = config.getProperty(Config.ANTENNA_HEIGHT, Config.DEFAULT_ZERO);

        // Float.valueOf is unboxed on return, so a stored "1.8" gives 1.8f and non-numeric text
        // throws NumberFormatException.
        return Float.valueOf(AntemmaHeight);
    }
    public boolean setAntemmaHeight(String AntemmaHeight) {
        selfCheck();
        // The height is kept exactly as given, so "1,8" with a comma is stored without complaint
        // but makes getAntemmaHeight throw.
        return  config.setProperty(Config.ANTENNA_HEIGHT,AntemmaHeight);
    }
    // 天线2高度
    public float getAntemmaHeight2() {
        selfCheck();
        String AntemmaHeight = config.getProperty(Config.ANTENNA_HEIGHT2, Config.DEFAULT_ZERO);
        // Same parsing as the first antenna height, under the separate key ANTENNA_HEIGHT2.
        return Float.valueOf(AntemmaHeight);
    }
    public boolean setAntemmaHeight2(String AntemmaHeight) {
        selfCheck();
        // String.valueOf stores a null argument as "null", which getAntemmaHeight2 then cannot
        // parse.
        return  config.setProperty(Config.ANTENNA_HEIGHT2,String.valueOf(AntemmaHeight));
    }

    /**
     * X, Y and Z corrections are parsed as floats on each read. A missing key falls back to
     * Config.DEFAULT_ZERO.
     */
    public float getGnssCorrectionX() {
        selfCheck();
        String dltaX = config.getProperty(Config.COORD_CORRECTION_X, Config.DEFAULT_ZERO);
        return Float.parseFloat(dltaX);
    }
    public float getGnssCorrectionY() {
        selfCheck();
        String dltaY= config.getProperty(Config.COORD_CORRECTION_Y, Config.DEFAULT_ZERO);
        return Float.parseFloat(dltaY);
    }
    public float getGnssCorrectionZ() {
        selfCheck();
        // The Z correction is stored under COORD_CORRECTION_H, which setGnssCorrectionZ also
        // writes, so Z and H are the same stored value.
        String dltaZ= config.getProperty(Config.COORD_CORRECTION_H, Config.DEFAULT_ZERO);
        return Float.parseFloat(dltaZ);
    }
    /**
     * The correction setters store the caller's text unchecked. Bad text only shows up as an
     * exception in the matching getter.
     */
    public boolean setGnssCorrectionX(String dltaX) {
        selfCheck();
        return config.setProperty(Config.COORD_CORRECTION_X,dltaX);
    }
    public boolean setGnssCorrectionY(String dltaY) {
        selfCheck();
        return config.setProperty(Config.COORD_CORRECTION_Y,dltaY);
    }
    public boolean setGnssCorrectionZ(String dltaZ) {
        selfCheck();
        return config.setProperty(Config.COORD_CORRECTION_H,dltaZ);
    }
    /**
     * 传输方式
     */
    public boolean setRadioTrans(DeviceTransEnum trans) {
        selfCheck();
        // Stored as the getType() int, like every other trans setter, and read back through
        // DeviceTransEnum.fromInt.
        return config.setProperty(Config.RADIO_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getRadioTrans() {
        selfCheck();
        String trans = config.getProperty(Config.RADIO_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getRadioSerial() {
        selfCheck();
        // The radio also has its own default port and rate in Config, and is read back as a
        // three-argument DeviceConnection like GNSS.
        String device = config.getProperty(Config.RADIO_SERIALPORT, Config.DEFAULT_RADIO_SERIALPORT);
        String baudrate = config.getProperty(Config.RADIO_BANDRATE, Config.DEFAULT_RADIO_BANDRATE);
        String serialType = config.getProperty(Config.RADIO_SERIALTYPE, Config.DEFAULT_ZERO);
        return new DeviceConnection(device, Integer.parseInt(baudrate), Integer.parseInt(serialType));
    }

    public boolean setRadioSerial(String device, int baudrate, int type) {
        selfCheck();
        // All three writes are attempted, and true means every one succeeded.
        boolean b1 = config.setProperty(Config.RADIO_SERIALPORT, device);
        boolean b2 = config.setProperty(Config.RADIO_BANDRATE, String.valueOf(baudrate));
        boolean b3 = config.setProperty(Config.RADIO_SERIALTYPE, String.valueOf(type));
        return b1 && b2 && b3;
    }

    public boolean setDiffType(int type) {
        selfCheck();
        // Any int is stored. getDiffType hands back the parsed int with no enum mapping, so
        // callers interpret the number.
        return config.setProperty(Config.DIFF_TYPE, String.valueOf(type));

    }

    public int getDiffType() {
        selfCheck();
        String type = config.getProperty(Config.DIFF_TYPE, Config.DEFAULT_ZERO);
        return Integer.parseInt(type) ;
    }

    public boolean setDiffTrans(DeviceTransEnum trans) {
        selfCheck();
        return config.setProperty(Config.DIFF_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDiffTrans() {
        selfCheck();
        // Same trans encoding as the GNSS and radio links, under DIFF_TRANS.
        String trans = config.getProperty(Config.DIFF_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getDiffSerial() {
        selfCheck();
        // With nothing stored, the connection is built from Config.DEFAULT_EMPTY and the zero
        // default, so callers must cope with an unset port.
        String device = config.getProperty(Config.DIFF_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.DIFF_BAUDRATE, Config.DEFAULT_ZERO);
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    /**
     * Builds a new NtripParam on each call, filled from storage with only the user id, password
     * and mountpoint. Changing the returned object stores nothing until setDiffNtrip is called.
     */
    public NtripParam  getDiffParam() {
        selfCheck();
        String user = config.getProperty(Config.DIFF_USER, Config.DEFAULT_EMPTY);
        String pwd= config.getProperty(Config.DIFF_PWD, Config.DEFAULT_EMPTY);
        String mount = config.getProperty(Config.DIFF_MOUNT, Config.DEFAULT_EMPTY);
        NtripParam ntrip = new NtripParam();
        ntrip.setUserId(user);
        ntrip.setPwd(pwd);
        ntrip.setMountpoint(mount);
        return ntrip;
    }

    public boolean setDiffSerial(String device, int baudrate) {
        selfCheck();
        // The device text goes in unchanged, and the rate is stored as decimal text, so 9600
        // becomes "9600".
        boolean b1 = config.setProperty(Config.DIFF_SERIALPORT, device);
        boolean b2 = config.setProperty(Config.DIFF_BAUDRATE, String.valueOf(baudrate));
        return b1 && b2;
    }
    public boolean setDiffNtrip(NtripParam ntripParam) {
        selfCheck();
        // A null ntripParam throws before any key is written. Otherwise all three fields are
        // written, and false means at least one write failed.
        boolean r1 = config.setProperty(Config.DIFF_USER, ntripParam.getUserId());
        boolean r2 = config.setProperty(Config.DIFF_PWD, ntripParam.getPwd());
        boolean r3 = config.setProperty(Config.DIFF_MOUNT, ntripParam.getMountpoint());
        return r1 && r2 && r3;
    }



    public boolean setSixentsTrans(DeviceTransEnum trans) {
        selfCheck();
        // SIXENTS settings form a separate group from the DIFF keys, with their own trans, port,
        // rate and mount.
        return config.setProperty(Config.SIXENTS_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSixentsTrans() {
        selfCheck();
        String trans = config.getProperty(Config.SIXENTS_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSixentsSerial() {
        selfCheck();
        // Built with the two-argument DeviceConnection constructor from the SIXENTS port and rate
        // keys.
        String device = config.getProperty(Config.SIXENTS_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.SIXENTS_BAUDRATE, Config.DEFAULT_ZERO);
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSixentsSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.SIXENTS_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.SIXENTS_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setSixentsAk(String ak) {
        selfCheck();
        // The AK, AS and SN values are stored and returned as raw text, with an empty default when
        // missing.
        return config.setProperty(Config.SIXENTS_AK,ak);
    }

    public String getSixentsAk() {
        selfCheck();
        String ak = config.getProperty(Config.SIXENTS_AK, Config.DEFAULT_EMPTY);
        return ak ;
    }
    public boolean setSixentsAs(String as) {
        selfCheck();
        return config.setProperty(Config.SIXENTS_AS,as);
    }

    public String getSixentsAs() {
        selfCheck();
        String as = config.getProperty(Config.SIXENTS_AS, Config.DEFAULT_EMPTY);
        return as ;
    }
    public boolean setSixentsSn(String sn) {
        selfCheck();
        return config.setProperty(Config.SIXENTS_SN,sn);
    }

    public String getSixentsSn() {
        selfCheck();
        String sn = config.getProperty(Config.SIXENTS_SN, Config.DEFAULT_EMPTY);
        return sn ;
    }
    public boolean setSixentsMount(String mount) {
        selfCheck();
        return config.setProperty(Config.SIXENTS_MOUNT,mount);
    }

    public String getSixentsMount() {
        selfCheck();
        // The fallback here is a literal mount name rather than a Config constant, so changing
        // this default has to be done in this line.
        String mount = config.getProperty(Config.SIXENTS_MOUNT, "RTCM33_GRCEJ");
        return mount ;
    }

    public boolean setSixentsType(int type) {
        selfCheck();
        // The type is stored as decimal text and returned by getSixentsType as a plain int, with
        // no enum lookup.
        return config.setProperty(Config.SIXENTS_TYPE,String.valueOf(type));
    }
    public int getSixentsType() {
        selfCheck();
        String type = config.getProperty(Config.SIXENTS_TYPE, Config.DEFAULT_ZERO);
        return Integer.parseInt(type);
    }


    public boolean setTjsTrans(DeviceTransEnum trans) {
        selfCheck();
        // TJS trans is stored under TJS_TRANS with the same getType() encoding.
        return config.setProperty(Config.TJS_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getTjsTrans() {
        selfCheck();
        String trans = config.getProperty(Config.TJS_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setTjsActive(int active) {
        selfCheck();
        // The active state is written to the TJS_TYPE key, which getTjsActive reads too. For this
        // device, "active" and "type" are one stored value.
        return config.setProperty(Config.TJS_TYPE, String.valueOf(active));
    }

    public DeviceActiveEnum getTjsActive() {
        selfCheck();
        String active = config.getProperty(Config.TJS_TYPE, Config.DEFAULT_ZERO);
        // The parsed int goes to DeviceActiveEnum.fromInt, which decides the mapping, including
        // for numbers it does not know.
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getTjsSerial() {
        selfCheck();
        String device = config.getProperty(Config.TJS_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.TJS_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the TJS keys, with empty and zero defaults.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setTjsSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.TJS_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.TJS_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setTjsTarget(String target) {
        selfCheck();
        // The target is stored as given and returned as raw text by getTjsTarget.
        // getElectricTarget, by contrast, parses its target as a float.
        return config.setProperty(Config.TJS_TARGET, target);
    }

    public String getTjsTarget() {
        selfCheck();
        return config.getProperty(Config.TJS_TARGET, Config.DEFAULT_ZERO);
    }


    public boolean setAngleTrans(DeviceTransEnum trans) {
        selfCheck();
        // Angle sensor trans, stored with the getType() encoding.
        return config.setProperty(Config.ANGLE_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getAngleTrans() {
        selfCheck();
        String trans = config.getProperty(Config.ANGLE_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setAngleActive(int active) {
        selfCheck();
        // Unlike TJS and electric, the angle sensor keeps its active state under its own
        // ANGLE_ACTIVE key, separate from ANGLE_TYPE.
        return config.setProperty(Config.ANGLE_ACTIVE, String.valueOf(active));
    }

    public DeviceActiveEnum getAngleActive() {
        selfCheck();
        String active = config.getProperty(Config.ANGLE_ACTIVE, Config.DEFAULT_ZERO);
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }


    public boolean setAngleType(int type) {
        selfCheck();
        // The type is stored as a plain int and read back without enum mapping.
        return config.setProperty(Config.ANGLE_TYPE,String.valueOf(type));
    }
    public int getAngleType() {
        selfCheck();
        String type = config.getProperty(Config.ANGLE_TYPE, Config.DEFAULT_ZERO);
        return Integer.parseInt(type);
    }
    public boolean setAngleAddress(String address) {
        selfCheck();
        // Taken as text but read back by getAngleAddress with Integer.parseInt. "3" gives 3, while
        // "0x03" is stored but then throws on read.
        return config.setProperty(Config.ANGLE_ADDRESS,address);
    }
    public int getAngleAddress() {
        selfCheck();
        // An unset address falls back to Config.DEFAULT_ONE instead of zero.
        String type = config.getProperty(Config.ANGLE_ADDRESS, Config.DEFAULT_ONE);
        return Integer.parseInt(type);
    }

    public DeviceConnection getAngleSerial() {
        selfCheck();
        String device = config.getProperty(Config.ANGLE_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.ANGLE_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the ANGLE keys, with empty and zero defaults.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setAngleSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.ANGLE_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.ANGLE_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setAngleTarget(String target) {
        selfCheck();
        // The target is raw text, with the zero default from Config when unset.
        return config.setProperty(Config.ANGLE_TARGET, target);
    }

    public String getAngleTarget() {
        selfCheck();
        return config.getProperty(Config.ANGLE_TARGET, Config.DEFAULT_ZERO);
    }
    public float getAngleX() {
        selfCheck();
        // Parsed as a float on every call. A stored "-0.5" gives -0.5f.
        float dx = Float.parseFloat(config.getProperty(Config.ANGLE_X, Config.DEFAULT_ZERO));
        return dx;
    }

    public boolean setAngleX(String anglex) {
        selfCheck();
        // The X and Y setters take text unchecked, so a bad value only fails later, in getAngleX
        // or getAngleY.
        return config.setProperty(Config.ANGLE_X,anglex);
    }
    public float getAngleY() {
        selfCheck();
        float dy = Float.parseFloat(config.getProperty(Config.ANGLE_Y, Config.DEFAULT_ZERO));
        return dy;
    }

    public boolean setAngleY(String angley) {
        selfCheck();
        return config.setProperty(Config.ANGLE_Y,angley);
    }
    public int getAngleFilter() {
        selfCheck();
        // The filter setting is stored and read as an int, not a boolean, so callers compare
        // numbers.
        int isFilter = Integer.parseInt(config.getProperty(Config.ANGLE_FILTER, Config.DEFAULT_ZERO));
        return isFilter;
    }

    public boolean setAngleFilter(int isFilter) {
        selfCheck();
        return config.setProperty(Config.ANGLE_FILTER,String.valueOf(isFilter));
    }

    public boolean setCanTrans(DeviceTransEnum trans) {
        selfCheck();
        // CAN link trans, stored with the getType() encoding and read back through fromInt.
        return config.setProperty(Config.CAN_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getCanTrans() {
        selfCheck();
        String trans = config.getProperty(Config.CAN_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getCanSerial() {
        selfCheck();
        String device = config.getProperty(Config.CAN_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.CAN_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the CAN keys. The rate must be integer text.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setCanSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.CAN_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.CAN_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setElectricTrans(DeviceTransEnum trans) {
        selfCheck();
        // Electric sensor trans, with the same getType() encoding.
        return config.setProperty(Config.ELECTRIC_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getElectricTrans() {
        selfCheck();
        String trans = config.getProperty(Config.ELECTRIC_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setElectricActive(int active) {
        selfCheck();
        // Like TJS, the active state goes into the TYPE key (ELECTRIC_TYPE), which
        // getElectricActive reads back.
        return config.setProperty(Config.ELECTRIC_TYPE, String.valueOf(active));
    }

    public DeviceActiveEnum getElectricActive() {
        selfCheck();
        String active = config.getProperty(Config.ELECTRIC_TYPE, Config.DEFAULT_ZERO);
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public DeviceConnection getElectricSerial() {
        selfCheck();
        String device = config.getProperty(Config.ELECTRIC_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.ELECTRIC_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the ELECTRIC keys, with empty and zero defaults.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setElectricSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.ELECTRIC_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.ELECTRIC_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setElectricTarget(String target) {
        selfCheck();
        // Stored as text and parsed as a float by getElectricTarget. "12.5" reads back as 12.5f,
        // while "12.5A" throws.
        return config.setProperty(Config.ELECTRIC_TARGET, target);
    }

    public float getElectricTarget() {
        selfCheck();
        return Float.parseFloat(config.getProperty(Config.ELECTRIC_TARGET, Config.DEFAULT_ZERO));
    }
    public String getElectricThreshold() {
        selfCheck();
        // The threshold stays raw text and is never parsed here, unlike the target.
        return config.getProperty(Config.ELECTRIC_THRESHOLD, Config.DEFAULT_ZERO);
    }
    public  boolean setElectricThreshold(String electricthreshold) {
        selfCheck();
        return config.setProperty(Config.ELECTRIC_THRESHOLD,electricthreshold);
    }


    public boolean setEncoderTrans(DeviceTransEnum trans) {
        selfCheck();
        // Encoder trans, with the same getType() encoding.
        return config.setProperty(Config.ENCODER_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getEncoderTrans() {
        selfCheck();
        String trans = config.getProperty(Config.ENCODER_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setEncoderActive(int active) {
        selfCheck();
        // The encoder keeps its active state under ENCODER_ACTIVE, separate from ENCODER_TYPE.
        return config.setProperty(Config.ENCODER_ACTIVE, String.valueOf(active));
    }

    public DeviceActiveEnum getEncoderActive() {
        selfCheck();
        String active = config.getProperty(Config.ENCODER_ACTIVE, Config.DEFAULT_ZERO);
        return DeviceActiveEnum.fromInt(Integer.parseInt(active));
    }

    public boolean setEncoderType(int type) {
        selfCheck();
        return config.setProperty(Config.ENCODER_TYPE,String.valueOf(type));
    }

    public boolean setEncoderAddress(String address) {
        selfCheck();
        // The address and frequency are taken as text but read back as ints, so "2.5" is stored
        // yet makes getEncoderFre throw.
        return config.setProperty(Config.ENCODER_ADDRESS,address);
    }
    public boolean setEncoderFre(String fre) {
        selfCheck();
        return config.setProperty(Config.ENCODER_FRE,fre);
    }

    public int getEncoderType() {
        selfCheck();
        String type = config.getProperty(Config.ENCODER_TYPE, Config.DEFAULT_ZERO);
        return Integer.parseInt(type);
    }
    public int getEncoderAddress() {
        selfCheck();
        // An unset address, like an unset frequency, falls back to Config.DEFAULT_ONE rather than
        // zero.
        String type = config.getProperty(Config.ENCODER_ADDRESS, Config.DEFAULT_ONE);
        return Integer.parseInt(type);
    }
    public int getEncoderFre() {
        selfCheck();
        String type = config.getProperty(Config.ENCODER_FRE, Config.DEFAULT_ONE);
        return Integer.parseInt(type);
    }
    public DeviceConnection getEncoderSerial() {
        selfCheck();
        String device = config.getProperty(Config.ENCODER_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.ENCODER_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the ENCODER keys.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setEncoderSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.ENCODER_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.ENCODER_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }
    public float getEncoderUnit() {
        selfCheck();
        String unit = config.getProperty(Config.ENCODER_UNIT, Config.DEFAULT_ZERO);
        // The unit is a float stored through String.valueOf. Float text parses back to the same
        // float, so setEncoderUnit(0.5f) stores "0.5" and reads back 0.5f.
        return Float.parseFloat(unit);
    }
    public boolean setEncoderUnit(float unit) {
        selfCheck();
        return config.setProperty(Config.ENCODER_UNIT,String.valueOf(unit));

    }
    public int getEncoderBase() {
        selfCheck();
        String base = config.getProperty(Config.ENCODER_BASE, Config.DEFAULT_ZERO);
        // The base and CW values are plain ints with the zero default, and their setters store
        // decimal text.
        return Integer.parseInt(base);
    }

    public boolean setEncoderBase(int base) {
        selfCheck();
        return config.setProperty(Config.ENCODER_BASE,String.valueOf(base));

    }
    public int getEncoderCW() {
        selfCheck();
        String cw = config.getProperty(Config.ENCODER_CW, Config.DEFAULT_ZERO);
        return Integer.parseInt(cw);
    }

    public boolean setEncoderCW(int cw) {
        selfCheck();
        return config.setProperty(Config.ENCODER_CW,String.valueOf(cw));

    }


    /**
     * 系统功能
     */
    public boolean setSysTrans(DeviceTransEnum trans) {
        selfCheck();
        // System link trans, with the same getType() encoding.
        return config.setProperty(Config.SYS_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getSysTrans() {
        selfCheck();
        String trans = config.getProperty(Config.SYS_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getSysSerial() {
        selfCheck();
        String device = config.getProperty(Config.SYS_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.SYS_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the SYS keys, with empty and zero defaults.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setSysSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.SYS_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.SYS_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setUploadTrans(DeviceTransEnum trans) {
        selfCheck();
        // Upload link trans, with the same getType() encoding.
        return config.setProperty(Config.UPLOAD_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getUploadTrans() {
        selfCheck();
        String trans = config.getProperty(Config.UPLOAD_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getUploadSerial() {
        selfCheck();
        String device = config.getProperty(Config.UPLOAD_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.UPLOAD_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the UPLOAD keys, with empty and zero defaults.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setUploadSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.UPLOAD_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.UPLOAD_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setIotTrans(DeviceTransEnum trans) {
        selfCheck();
        // IoT link trans, with the same getType() encoding.
        return config.setProperty(Config.IOT_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getIotTrans() {
        selfCheck();
        String trans = config.getProperty(Config.IOT_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public boolean setIotSerial(String device, int baudrate) {
        selfCheck();
        // Writes the port and then the rate. True only if both writes succeed, and nothing is
        // undone on failure.
        boolean r1 = config.setProperty(Config.IOT_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.IOT_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public DeviceConnection getIotSerial() {
        selfCheck();
        String device = config.getProperty(Config.IOT_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.IOT_BAUDRATE, Config.DEFAULT_ZERO);
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setIotProductId(String productId) {
        selfCheck();
        // The IoT product id, device name and device key are stored and returned as raw text, with
        // an empty default when missing.
        return  config.setProperty(Config.IOT_PRODUCTID, productId);
    }

    public String getIotProductId() {
        selfCheck();
        String productId = config.getProperty(Config.IOT_PRODUCTID, Config.DEFAULT_EMPTY);
        return productId;
    }

    public boolean setIotDeviceName(String deviceName) {
        selfCheck();
        return  config.setProperty(Config.IOT_DEVICENAME, deviceName);
    }

    public String getIotDeviceName() {
        selfCheck();
        String deviceName = config.getProperty(Config.IOT_DEVICENAME, Config.DEFAULT_EMPTY);
        return deviceName;
    }
    public boolean setIotDevicePsk(String devicePsk) {
        selfCheck();
        return  config.setProperty(Config.IOT_DEVICEPSK, devicePsk);
    }

    public String getIotDevicePsk() {
        selfCheck();
        String devicePsk = config.getProperty(Config.IOT_DEVICEPSK, Config.DEFAULT_EMPTY);
        return devicePsk;
    }






    public boolean setDepthTrans(DeviceTransEnum trans) {
        selfCheck();
        // Depth sensor trans, with the same getType() encoding.
        return config.setProperty(Config.DEPTH_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getDepthTrans() {
        selfCheck();
        String trans = config.getProperty(Config.DEPTH_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getDepthSerial() {
        selfCheck();
        String device = config.getProperty(Config.DEPTH_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.DEPTH_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the DEPTH keys.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setDepthSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.DEPTH_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.DEPTH_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public boolean setHallTrans(DeviceTransEnum trans) {
        selfCheck();
        // Hall sensor trans, with the same getType() encoding.
        return config.setProperty(Config.HALL_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHallTrans() {
        selfCheck();
        String trans = config.getProperty(Config.HALL_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHallSerial() {
        selfCheck();
        String device = config.getProperty(Config.HALL_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.HALL_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the HALL keys.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setHallSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.HALL_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.HALL_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }

    public int getHallBlock() {
        selfCheck();
        // The block count and CW value are ints with the zero default. Non-integer stored text
        // throws on read.
        String base = config.getProperty(Config.HALL_BLOCK, Config.DEFAULT_ZERO);
        return Integer.parseInt(base);
    }

    public boolean setHallBlock(int base) {
        selfCheck();
        return config.setProperty(Config.HALL_BLOCK,String.valueOf(base));

    }
    public int getHallCw() {
        selfCheck();
        String cw = config.getProperty(Config.HALL_CW, Config.DEFAULT_ZERO);
        return Integer.parseInt(cw);
    }

    public boolean setHallCw(int cw) {
        selfCheck();
        return config.setProperty(Config.HALL_CW,String.valueOf(cw));

    }

    public boolean setTensionTrans(DeviceTransEnum trans) {
        selfCheck();
        // Tension sensor trans, with the same getType() encoding.
        return config.setProperty(Config.TENSION_TRANS,String.valueOf(trans.getType()));
    }
    public DeviceTransEnum getTensionTrans() {
        selfCheck();
        String trans = config.getProperty(Config.TENSION_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getTensionSerial() {
        selfCheck();
        String device = config.getProperty(Config.TENSION_SERIALPORT, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.TENSION_BAUDRATE, Config.DEFAULT_ZERO);
        // The port and rate come from the TENSION keys.
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setTensionSerial(String device, int baudrate) {
        selfCheck();
        boolean r1 = config.setProperty(Config.TENSION_SERIALPORT, device);
        boolean r2 = config.setProperty(Config.TENSION_BAUDRATE, String.valueOf(baudrate));
        return r1 && r2;
    }
    public float getTensionHeavy() {
        selfCheck();
        // The heavy value is read from TENSION_HEAVYBOB as a float. It is stored through
        // String.valueOf, so the value set reads back exactly.
        String  heavy = config.getProperty(Config.TENSION_HEAVYBOB, Config.DEFAULT_ZERO);
        return Float.parseFloat(heavy);
    }
    public boolean setTensionHeavy(float tension) {
        selfCheck();
        return config.setProperty(Config.TENSION_HEAVYBOB,String.valueOf(tension));
    }
    public float getTensionEmpty() {
        selfCheck();
        // Reads the separate TENSION_EMPTYHOOK key that setTensionEmpty writes.
        String  heavy = config.getProperty(Config.TENSION_EMPTYHOOK, Config.DEFAULT_ZERO);
        return Float.parseFloat(heavy);
    }
    public boolean setTensionEmpty(float tension) {
        selfCheck();
        return config.setProperty(Config.TENSION_EMPTYHOOK,String.valueOf(tension));
    }
    public int getWorkStartTime() {
        selfCheck();
        // Taken as text by setWorkStartTime but parsed as an int here, with a Config default of
        // its own. "30" reads as 30, while "30.0" throws.
        String cw = config.getProperty(Config.WORK_STARTTIME, Config.DEFAULT_WORKSTARTTIME);
        return Integer.parseInt(cw);
    }
    public boolean setWorkStartTime(String startTime) {
        selfCheck();
        return config.setProperty(Config.WORK_STARTTIME,startTime);

    }

    public int getWorkStopTime() {
        selfCheck();
        // The stop time follows the same rule as the start time: text in, int out, with its own
        // Config default.
        String cw = config.getProperty(Config.WORK_STOPTIME, Config.DEFAULT_WORKSTOPTIME);
        return Integer.parseInt(cw);
    }
    public boolean setWorkStopTime(String stopTime) {
        selfCheck();
        return config.setProperty(Config.WORK_STOPTIME,stopTime);

    }

    public int getWorkSelectTime() {
        selfCheck();
        // The select time also needs integer text to read back.
        String cw = config.getProperty(Config.WORK_SELECTTIME, Config.DEFAULT_WORKSELECTTIME);
        return Integer.parseInt(cw);
    }
    public boolean setWorkSelectTime(String selectTime) {
        selfCheck();
        return config.setProperty(Config.WORK_SELECTTIME,selectTime);

    }

    public float getWorkMinDis() {
        selfCheck();
        // The minimum distance and minimum depth are floats, so decimal text such as "0.25" is
        // accepted.
        String cw = config.getProperty(Config.WORK_MINDIS, Config.DEFAULT_WORKMINDIS);
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinDis(String minDis) {
        selfCheck();
        return config.setProperty(Config.WORK_MINDIS,minDis);

    }

    public float getWorkMinDepth() {
        selfCheck();
        String cw = config.getProperty(Config.WORK_MINDEPTH, Config.DEFAULT_WORKMINDEPTH);
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinDepth(String minDepth) {
        selfCheck();
        return config.setProperty(Config.WORK_MINDEPTH,minDepth);

    }
    public boolean getIsOpenProject() {
        selfCheck();
        // Whether the project is open is kept under PROJECT_ISOPENDESIGN. Only "true" in any case
        // reads as true.
        String isOpen = config.getProperty(Config.PROJECT_ISOPENDESIGN, Config.DEFAULT_FALSE);
        return Boolean.parseBoolean(isOpen);
    }
    public boolean setIsOpenProject(boolean isOpen) {
        selfCheck();
        return config.setProperty(Config.PROJECT_ISOPENDESIGN, String.valueOf(isOpen));
    }

    public int getProjectFirstOffset() {
        selfCheck();
        // The first offset and the max and avg random values are ints stored through
        // String.valueOf, so they always read back exactly.
        String firstOffset = config.getProperty(Config.PROJECT_FIRSTOFFSET, Config.DEFAULT_ZERO);
        return Integer.parseInt(firstOffset);
    }
    public boolean setProjectFirstOffset(int firstOffset) {
        selfCheck();
        return config.setProperty(Config.PROJECT_FIRSTOFFSET,String.valueOf(firstOffset));
    }

    public int getProjectMaxRandom() {
        selfCheck();
        String maxrandom = config.getProperty(Config.PROJECT_MAXRANDOM, Config.DEFAULT_ZERO);
        return Integer.parseInt(maxrandom);
    }
    public boolean setProjectMaxRandom(int maxrandom) {
        selfCheck();
        return config.setProperty(Config.PROJECT_MAXRANDOM,String.valueOf(maxrandom));
    }

    public int getProjectAvgRandom() {
        selfCheck();
        String avgrandom = config.getProperty(Config.PROJECT_AVGRANDOM, Config.DEFAULT_ZERO);
        return Integer.parseInt(avgrandom);
    }
    public boolean setProjectAvgRandom(int avgrandom) {
        selfCheck();
        return config.setProperty(Config.PROJECT_AVGRANDOM,String.valueOf(avgrandom));
    }




    public float getWorkFillingDepth() {
        selfCheck();
        // The filling depth, minimum sampling and displacement are each parsed as floats, with
        // their own Config defaults.
        String cw = config.getProperty(Config.WORK_FILLINGDEPTH, Config.DEFAULT_WORKFILLINGDEPTH);
        return Float.parseFloat(cw);
    }
    public boolean setWorkFillingDepth(String fillingDepth) {
        selfCheck();
        return config.setProperty(Config.WORK_FILLINGDEPTH,fillingDepth);
    }

    public float getWorkMinSampling() {
        selfCheck();
        String cw = config.getProperty(Config.WORK_MINSAMPLING, Config.DEFAULT_WORKMINSAMPLING);
        return Float.parseFloat(cw);
    }
    public boolean setWorkMinSampling(String minSampling) {
        selfCheck();
        return config.setProperty(Config.WORK_MINSAMPLING,minSampling);

    }

    public float getDisplacement() {
        selfCheck();
        String cw = config.getProperty(Config.WORK_DISPLACEMENT, Config.DEFAULT_WORKDISPLACEMENT);
        return Float.parseFloat(cw);
    }
    public boolean setDisplacement(String displacement) {
        selfCheck();
        return config.setProperty(Config.WORK_DISPLACEMENT,displacement);

    }

    public int getHammerInterval() {
        selfCheck();
        // The interval is set from text but read as an int, so "500" gives 500 and "0.5" throws.
        String interval = config.getProperty(Config.HAMMER_INTERVAL, Config.DEFAULT_HAMMER_INTERVAL);
        return Integer.parseInt(interval);
    }
    public boolean setHammerInterval(String interval) {
        selfCheck();
        return config.setProperty(Config.HAMMER_INTERVAL,interval);

    }



    public float getHammerWeight() {
        selfCheck();
        // The hammer weight is a float with its own Config default, and is set from unchecked
        // text.
        String cw = config.getProperty(Config.WORK_HAMMERWEIGHT, Config.DEFAULT_WORKHAMMERWEIGHT);
        return Float.parseFloat(cw);
    }
    public boolean setHammerWeight(String hammerWeight) {
        selfCheck();
        return config.setProperty(Config.WORK_HAMMERWEIGHT,hammerWeight);

    }

    public boolean setHammerTrans(DeviceTransEnum trans) {
        selfCheck();
        // Hammer trans, with the same getType() encoding.
        return config.setProperty(Config.HAMMER_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getHammerTrans() {
        selfCheck();
        String trans = config.getProperty(Config.HAMMER_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getHammerSerial() {
        selfCheck();
        // The device slot comes from HAMMER_ADDRESS, and the second constructor argument comes
        // from HAMMER_FRE, falling back to Config.DEFAULT_ONE.
        String device = config.getProperty(Config.HAMMER_ADDRESS, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.HAMMER_FRE, Config.DEFAULT_ONE);
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setHammerSerial(String device, int fre) {
        selfCheck();
        // The fre argument is stored under HAMMER_FRE, and getHammerSerial passes it back as the
        // DeviceConnection's second argument. setHammerSerial("2", 5) yields a connection built
        // from "2" and 5.
        boolean r1 = config.setProperty(Config.HAMMER_ADDRESS, device);
        boolean r2 = config.setProperty(Config.HAMMER_FRE, String.valueOf(fre));
        return r1 && r2;
    }

    public boolean setFillingTrans(DeviceTransEnum trans) {
        selfCheck();
        // Filling trans, with the same getType() encoding.
        return config.setProperty(Config.FILLING_TRANS, String.valueOf(trans.getType()));
    }

    public DeviceTransEnum getFillingTrans() {
        selfCheck();
        String trans = config.getProperty(Config.FILLING_TRANS, Config.DEFAULT_ZERO);
        return DeviceTransEnum.fromInt(Integer.parseInt(trans));
    }

    public DeviceConnection getFillingSerial() {
        selfCheck();
        // Like the hammer, the connection is built from the ADDRESS and FRE keys, with the FRE
        // fallback being Config.DEFAULT_ONE.
        String device = config.getProperty(Config.FILLING_ADDRESS, Config.DEFAULT_EMPTY);
        String baudrate = config.getProperty(Config.FILLING_FRE, Config.DEFAULT_ONE);
        return new DeviceConnection(device, Integer.parseInt(baudrate));
    }

    public boolean setFillingSerial(String device, int fre) {
        selfCheck();
        boolean r1 = config.setProperty(Config.FILLING_ADDRESS, device);
        boolean r2 = config.setProperty(Config.FILLING_FRE, String.valueOf(fre));
        return r1 && r2;
    }

    public String getProduceName() {
        selfCheck();
        // The product name, company name and company address are raw text, with an empty default
        // when missing.
        String value = config.getProperty(Config.PRODUCE, Config.DEFAULT_EMPTY);
        return value ;
    }

    public boolean setProduceName(String value) {
        selfCheck();
        return config.setProperty(Config.PRODUCE,value);
    }

    public String getCompanyName() {
        selfCheck();
        String value = config.getProperty(Config.COMPANY, Config.DEFAULT_EMPTY);
        return value ;
    }

    public boolean setCompanyName(String value) {
        selfCheck();
        return config.setProperty(Config.COMPANY,value);
    }
    public String getCompanyAddress() {
        selfCheck();
        String value = config.getProperty(Config.ADDRESS, Config.DEFAULT_EMPTY);
        return value ;
    }

    public boolean setCompanyAddress(String value) {
        selfCheck();
        return config.setProperty(Config.ADDRESS,value);
    }
    public boolean setPadType(int padType) {
        selfCheck();
        // The pad type is stored as decimal text and returned as a plain int with no enum mapping.
        return config.setProperty(Config.PAD_TYPE, String.valueOf(padType));

    }

    public int getPadType() {
        selfCheck();
        String type = config.getProperty(Config.PAD_TYPE, Config.DEFAULT_ZERO);
        return Integer.parseInt(type);
    }
    public int getHammerRadius() {
        selfCheck();
        // Falls back to Config.DEFAULT_RADIUS. setHammerRadius stores text unchecked, so "1.5" is
        // saved but makes this Integer.parseInt throw.
        String radius  = config.getProperty(Config.HAMMERRADIUS, Config.DEFAULT_RADIUS);
        return Integer.parseInt(radius);
    }
    public boolean setHammerRadius(String hammerRadius) {
        selfCheck();
        return config.setProperty(Config.HAMMERRADIUS,hammerRadius);
    }



}
