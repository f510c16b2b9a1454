/*
 * Holds only static String constants: default values written as text, and the key names that
 * identify individual settings. Keys are grouped by device or feature, and most device groups
 * repeat one pattern: a Trans switch, a serial port name and a baud rate. Several keys have a
 * default here that matches by name, such as HAMMER_INTERVAL with DEFAULT_HAMMER_INTERVAL, or the
 * WORK_ keys with the DEFAULT_WORK constants at the end. Changing one side of such a pair
 * therefore usually means checking the other.
 */
package com.tj.cn.commonutils.utils;

public class Config {
    /**
     * Defaults are strings rather than typed values, so code that needs a number or boolean has to
     * parse them. DEFAULT_TRUE and DEFAULT_FALSE are "true" and "false", the forms
     * Boolean.parseBoolean accepts.
     */
    public final static String DEFAULT_EMPTY = "";
    public final static String DEFAULT_TRUE = Boolean.TRUE.toString();
    public final static String DEFAULT_FALSE = Boolean.FALSE.toString();
    /**
     * Digit defaults, kept separate from the text booleans above. Boolean.parseBoolean gives false
     * for both "1" and "0", so the two kinds of flag text must not be mixed.
     */
    public final static String DEFAULT_ONE = "1";
    public final static String DEFAULT_ZERO = "0";
    /**
     * Carried as text like the other defaults; turning them into numbers is left to whatever reads
     * them.
     */
    public final static String DEFAULT_PROJ_CENTER = "108";
    public final static String DEFAULT_PROJ_CONSTANT_Y = "500000";
    public final static String DEFAULT_RADIUS = "200";  //默认半径
    public final static String DEFAULT_SCALE = "1";  //总图比例
    /**
     * DEFAULT_INTERVAL and DEFAULT_HAMMER_INTERVAL hold the same value but are separate constants,
     * so either can change without affecting the other.
     */
    public final static String DEFAULT_INTERVAL = "1000";  //默认点间距
    public final static String DEFAULT_HAMMER_INTERVAL = "1000";  //默认锤击间隔
    public final static String DEFAULT_HALL_RECORD = "30000";  //默认霍尔记录
    /**
     * Default device node paths. By name they pair with GNSS_SERIALPORT and RADIO_SERIALPORT
     * below, just as the baud-rate defaults pair with GNSS_BANDRATE and RADIO_BANDRATE.
     */
    public final static String DEFAULT_GNSS_SERIALPORT = "/dev/ttymxc2";  //默认串口
    public final static String DEFAULT_GNSS_BANDRATE = "38400";  //默认波特率
    public final static String DEFAULT_RADIO_SERIALPORT = "/dev/ttymxc4";  //默认串口
    public final static String DEFAULT_RADIO_BANDRATE = "38400";  //默认波特率
    /**
     * Default multicast group and port, kept as strings like every other default.
     */
    public final static String DEFAULT_MULIT_SYS_BROADCAST_IP = "239.5.6.7";  //默认组播地址
    public final static String DEFAULT_MULIT_SYS_BROADCAST_PORT = "9999";  //默认组播端口



    /**
     * From here on, each constant except the DEFAULT_WORK block at the end is a key name, and its
     * value is the exact key text. Renaming a constant leaves the key unchanged, while editing its
     * string changes the key itself.
     */
    public final static String ADDRESS = "address";
    public final static String COMPANY = "company";
    public final static String PRODUCE = "produce";
    public final static String PAD_TYPE = "padType";

    public final static String ENCODER_TYPE = "encoderType";
    public final static String ENCODER_TRANS = "encoderTrans";
    /**
     * Key text need not match the constant name: ENCODER_SERIALPORT is "encoderPortName" and
     * ENCODER_BAUDRATE is "encoderBaudRate".
     */
    public final static String ENCODER_SERIALPORT = "encoderPortName";
    public final static String ENCODER_BAUDRATE = "encoderBaudRate";
    public final static String ENCODER_UNIT = "encoderUnit";
    public final static String ENCODER_CW = "encoderCw";
    public final static String ENCODER_BASE = "encoderBase";
    public final static String ENCODER_FRE = "encoderFre";
    public final static String ENCODER_ADDRESS = "encoderAddress";
    /**
     * Stored as "downloadUrl", which is separate from the UPGRADE key declared below with the
     * value "busedownload".
     */
    public final static String UPGRADE_URL = "downloadUrl";

    public final static String HAMMER_ADDRESS = "hammerAddress";
    public final static String HAMMER_FRE = "hammerFre";
    public final static String HAMMER_TRANS = "hammerTrans";
    public final static String HAMMERRADIUS = "hammerRadius";

    public final static String FILLING_FRE = "fillingFre";
    public final static String FILLING_ADDRESS = "fillingAddress";
    public final static String FILLING_TRANS = "fillingTrans";

    /**
     * Pairs by name with DEFAULT_HAMMER_INTERVAL, whose text is "1000".
     */
    public final static String HAMMER_INTERVAL = "hammerInterval";

    /**
     * Every value in this group and in the ISBEIDOU group below starts with "buse", even though
     * the constant names do not.
     */
    public final static String GNSSMODEL = "buseGnssModel";
    public final static String AUTOSTRATEGY = "buseAutoStrategy";
    public final static String ANGLEMODEL = "buseAngleModel";
    public final static String TENSION_TRANS = "buseTension";

    public final static String ISBEIDOU = "buseIsBeiDou";
    public final static String ISFULL = "buseIsFull";
    public final static String SERVER_UPLOAD = "buseserver"; //服务器上传
    public final static String UPGRADE = "busedownload"; //升级下载

    /**
     * The GNSS and radio keys spell their baud-rate value as "bandrate" in lower case, unlike the
     * "BaudRate" spelling of the encoder, CAN and angle keys.
     */
    public final static String GNSS_SERIALPORT = "gnssportname";
    public final static String GNSS_TRANS = "gnssTrans";
    public final static String GNSS_BANDRATE = "gnssbandrate";
    public final static String GNSS_ANTENNA = "gnssantenna";
    public final static String GNSS_ALTSYSTEM = "gnssaltSystem";
    public final static String GNSS_SERIALTYPE = "gnssSerialType";

    /**
     * MACHINEMODEL_L1 and MACHINEMODEL_L2 belong to this group and carry "gnssModel" values
     * despite their constant prefix.
     */
    public final static String GNSSMODEL_TRANS = "gnssModelTrans";
    public final static String GNSSMODEL_METHOD = "gnssModelMethod";
    public final static String GNSSMODEL_X = "gnssModelX";
    public final static String GNSSMODEL_Y = "gnssModelY";
    public final static String GNSSMODEL_H = "gnssModelH";
    public final static String GNSSMODEL_H3 = "gnssModelH3";
    public final static String MACHINEMODEL_L1 = "gnssModelL1";
    public final static String MACHINEMODEL_L2 = "gnssModelL2";

    /**
     * These values are written in lower case with underscores, unlike the camelCase keys around
     * them.
     */
    public final static String COORD_CORRECTION_X = "coord_correction_x";
    public final static String COORD_CORRECTION_Y = "coord_correction_y";
    public final static String COORD_CORRECTION_H = "coord_correction_h";

    public final static String RADIO_SERIALPORT = "radioportname";
    public final static String RADIO_TRANS = "radioTrans";
    public final static String RADIO_BANDRATE = "radiobandrate";
    public final static String RADIO_SERIALTYPE = "radioSerialType";


    /**
     * Capitalisation varies within one group: "CANPortName" and "CANBaudRate" start with capitals,
     * while "canTrans" and "canType" do not. Java string comparison is case-sensitive, so each key
     * must be used exactly as written.
     */
    public final static String CAN_SERIALPORT = "CANPortName";
    public final static String CAN_TRANS = "canTrans";
    public final static String CAN_TYPE = "canType";
    public final static String CAN_BAUDRATE = "CANBaudRate";
    public final static String ANGLE_SERIALPORT = "ANGLEPortName";
    public final static String ANGLE_TRANS = "angleTrans";
    public final static String ANGLE_BAUDRATE = "ANGLEBaudRate";
    public final static String ANGLE_TARGET = "ANGLETarget";
    public final static String ANGLE_ADDRESS = "angleAddress";
    public final static String ANGLE_TYPE = "angleType";
    /**
     * ANGLE_ACTIVE and ENCODER_ACTIVE, declared further down, are the only keys with the Active
     * suffix.
     */
    public final static String ANGLE_ACTIVE = "angleActive";

    public final static String ANGLE_X = "angleX";
    public final static String ANGLE_Y = "angleY";
    public final static String ANGLE_FILTER = "angleFilter";
    public final static String ANGLEOFFSET = "angleOffset";

    public final static String ELECTRIC_SERIALPORT = "ELECTRICPortName";
    public final static String ELECTRIC_TRANS = "electricTrans";
    public final static String ELECTRIC_TYPE = "electricType";
    public final static String ELECTRIC_BAUDRATE = "ELECTRICBaudRate";
    public final static String ELECTRIC_TARGET = "ELECTRICTarget";
    /**
     * Mixes both styles within one value, "ELECTRIC_threshold".
     */
    public final static String ELECTRIC_THRESHOLD = "ELECTRIC_threshold";

    public final static String ENCODER_ACTIVE = "encoderActive";

    public final static String TJS_SERIALPORT = "TJSPortName";
    public final static String TJS_TYPE = "tjsType";
    public final static String TJS_TRANS = "tjsTrans";
    public final static String TJS_BAUDRATE = "TJSBaudRate";
    public final static String TJS_TARGET = "TJSTarget";
    /**
     * Pairs by name with DEFAULT_HALL_RECORD, whose text is "30000".
     */
    public final static String ENCODER_HALL_RECORD="encoderHallRecord";

    //张力设置
    public final static String TENSION_SERIALPORT = "encodedTensionPortName";
    /**
     * The tension port keys use an "encodedTension" prefix in their values, which is distinct from
     * TENSION_TRANS declared earlier as "buseTension".
     */
    public final static String TENSION_BAUDRATE = "encodedTensionBandRate";
    public final static String TENSION_EMPTYHOOK = "tensionEmptyHook";
    public final static String TENSION_EMPTYHOOKSCALE = "tensionEmptyHookScale";
    public final static String TENSION_HEAVYBOB = "tensionHeavyBob";
    public final static String TENSION_HEAVYBOBSCALE = "tensionHeavyBobScale";

    //工程设置
    public final static  String PROJECT_FIRSTOFFSET = "projectFirstOffset";
    /**
     * None of the project keys has a default constant in this class.
     */
    public final static  String PROJECT_ISOPENDESIGN = "projectIsOpenDesign";
    public final static  String PROJECT_AVGRANDOM= "projectAvgRandom";
    public final static  String PROJECT_MAXRANDOM= "projectMaxRandom";
    //作业参数
    public final static  String WORK_MINDIS= "workMinDis";
    /**
     * Each WORK_ key has a matching DEFAULT_WORK constant at the end of the class, for example
     * WORK_MINDIS with DEFAULT_WORKMINDIS, whose text is "0.5".
     */
    public final static  String WORK_MINSAMPLING= "workMinSampling";
    public final static  String WORK_MINDEPTH= "workMinDepth";
    public final static  String WORK_FILLINGDEPTH= "workFillingDepth";
    public final static  String WORK_HAMMERWEIGHT= "workHammerWeight";
    public final static  String WORK_DISPLACEMENT= "workDisplacement";
    public final static  String WORK_SELECTTIME= "workSelectTime";
    public final static  String WORK_STARTTIME= "workStartTime";
    public final static  String WORK_STOPTIME= "workStopTime";


    //差分设置
    public  final static String DIFF_TRANS="diffTrans";
    /**
     * The DIFF_BAUDRATE value is "diffBadurate", and lookups must use that exact text.
     */
    public  final static String DIFF_TYPE="diffType";
    public  final static String DIFF_SERIALPORT="diffSerialName";
    public  final static String DIFF_MOUNT="diffMountPoint";
    public  final static String DIFF_BAUDRATE="diffBadurate";
    public  final static String DIFF_USER="diffUser";
    public  final static String DIFF_PWD="diffPwd";
    /**
     * The SIXENTS group repeats the DIFF layout under its own prefix, with AS, AK and SN keys in
     * place of the user and password keys.
     */
    public  final static String SIXENTS_TRANS="sixentsTrans";
    public  final static String SIXENTS_TYPE="sixentsType";
    public  final static String SIXENTS_SERIALPORT="sixentsSerialName";
    public  final static String SIXENTS_MOUNT="sixentsMountPoint";
    public  final static String SIXENTS_BAUDRATE="sixentsBadurate";
    public  final static String SIXENTS_AS="sixentsAs";
    public  final static String SIXENTS_AK="sixentsAk";
    public  final static String SIXENTS_SN="sixentsSn";

    //数据回传功能
    public  final static String UPLOAD_TRANS="uploadTrans";
    /**
     * The upload, depth, hall and system forwarding groups each follow the same pattern: a Trans
     * switch, a serial port and a baud rate. The hall group also adds HALL_CW and HALL_BLOCK.
     */
    public  final static String UPLOAD_SERIALPORT="uploadSerial";
    public  final static String UPLOAD_BAUDRATE="uploadBaudrate";

    //定深功能
    public  final static String DEPTH_TRANS="depthTrans";
    public  final static String DEPTH_SERIALPORT="depthSerial";
    public  final static String DEPTH_BAUDRATE="depthBaudrate";

    //霍尔脉冲波节设置
    public  final static String HALL_TRANS="hallTrans";
    public  final static String HALL_CW="hallCw";
    public  final static String HALL_BLOCK="hallBlock";
    public  final static String HALL_SERIALPORT="hallSerial";
    public  final static String HALL_BAUDRATE="hallBaudrate";

    //系统 转发设置
    public  final static String SYS_TRANS="sysTrans";
    public  final static String SYS_SERIALPORT="sysSerial";
    public  final static String SYS_BAUDRATE="sysBaudrate";

    //系统 IOT 转发设置
    public  final static String IOT_TRANS="iotTrans";
    /**
     * Besides its port settings, the IOT group adds the IOT_DEVICENAME, IOT_PRODUCTID and
     * IOT_DEVICEPSK keys. These are only key names, not the values themselves.
     */
    public  final static String IOT_SERIALPORT="iotSerialName";
    public  final static String IOT_BAUDRATE="iotBadurate";
    public  final static String IOT_DEVICENAME="iotDeviceName";
    public  final static String IOT_PRODUCTID="iotProductId";
    public  final static String IOT_DEVICEPSK="iotDevicePsk";

    public  final static  String NIGHT= "night"; //夜视模式


    public final static String HORIZONTION = "horizontion";
    public final static String COURSETYPE = "courseType";

    public final static String ENCODER_MAGNIFACTION = "encoderMagnifaction";

    /**
     * Two antenna-height keys, "antennaheight" and "antennaheight2", separate from GNSS_ANTENNA
     * declared earlier.
     */
    public final static String ANTENNA_HEIGHT = "antennaheight";
    public final static String ANTENNA_HEIGHT2 = "antennaheight2";


    /*作业参数 默认值*/
    public final static  String DEFAULT_WORKDISPLACEMENT= "1";     //探头垂直偏移
    /**
     * Work defaults include decimal text such as "0.5" and "0.1", so they need floating-point
     * parsing, unlike the integer defaults at the top of the class.
     */
    public final static  String DEFAULT_WORKHAMMERWEIGHT= "1";     //铁锤重量
    public final static  String DEFAULT_WORKFILLINGDEPTH= "0.5";     //最小定深量
    public final static  String DEFAULT_WORKMINDEPTH= "1";     //最浅桩深
    public final static  String DEFAULT_WORKSELECTTIME= "5";     //采集周期
    public final static  String DEFAULT_WORKMINSAMPLING= "0.1";     //最小采集量
    public final static  String DEFAULT_WORKMINDIS= "0.5";     //最小桩间距
    public final static  String DEFAULT_WORKSTARTTIME= "5";     //启动准备时间
    public final static  String DEFAULT_WORKSTOPTIME= "5";     //结束休眠时间



}
