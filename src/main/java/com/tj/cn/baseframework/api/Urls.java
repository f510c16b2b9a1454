/*
 * Holds the server paths and message topics used by the client. The four topic strings join the
 * project id, product key and device name that SysOperator holds when Urls is first loaded. The
 * remaining constants are fixed paths, and many share one prefix.
 */
package com.tj.cn.baseframework.api;

public class Urls {

    /**
     * Shared first segment of every path constant built with it below.
     */
    private static final String PREFIX = "/API/pileport";
    /**
     * The field is static final, so it is evaluated once, and later SysOperator setters do not
     * change it. With project "P1", product key "K" and device "D" it is
     * "P1/sys/K/D/thing/event/property/post". When no record is loaded, each missing part appears
     * as the text "null".
     */
    public static final String TOPIC_PILING = SysOperator.getProjectId() + "/sys/" + SysOperator.getProductKey()
            + "/" + SysOperator.getDeviceName() + "/thing/event/property/post"; //打桩逻辑
    public static final String TOPIC_RESULT = SysOperator.getProjectId() + "/sys/" + SysOperator.getProductKey()
            + "/" + SysOperator.getDeviceName() + "/thing/event/result/post";//投影结果
    public static final String TOPIC_LOCATION = SysOperator.getProjectId() + "/sys/" + SysOperator.getProductKey()
            + "/" + SysOperator.getDeviceName() + "/thing/event/location/post";// 位置
    public static final String TOPIC_MONITOR = SysOperator.getProjectId() + "/sys/" + SysOperator.getProductKey()
            + "/" + SysOperator.getDeviceName() + "/thing/model/up_raw";// 状态

    /**
     * Fixed path strings that, unlike the PREFIX ones, depend on no other constant.
     */
    public static final String Login ="/basic/machine/login"; //登录接口
    public static final String VerifyAppUser = PREFIX + "/verifyAppUser";

    public static final String Worksite = "/basic/worksite/ztlist";
    //任务包的
    public static final String Pilearea = "/jgc/pilearea/ztlist";
    //自主投影
    public static final String Pilesite = "/jgc/pilesite/terminallist";
    //平面参数
    public static final String Plane = "basic/plane/terminallist";
    //坐标系
    public static final String Coord = "basic/coord/terminallist";
    //椭球
    public static final String Ellipsoid = "basic/ellipsoid/terminallist";
    //投影配置
    public static final String Projection = "basic/projection/terminallist";
    //改正
    public static final String Correct = "/basic/correct/terminallist";
    //高程异常
    public static final String Altitude = "basic/altitude/terminallist";
    //根据会话(登录成功)，策略表，的订单编号
    public static final String DownPiles = PREFIX + "/downCFGSite";
    /****根据会话ID获取远程的下载设备及配置***/
    public static final String DownTerminal2 = PREFIX + "/downTerminalList";
    /**
     * Joined to PREFIX in the same way as the other download paths; only the final segment
     * differs.
     */
    public static final String DownloadMachine2 = PREFIX + "/downMachineList";
    //根据区段ID下载站
    public static final String DownSiteBySectId = PREFIX + "/downSiteBySectId";
    //根据区段ID下载站间距
    public static final String DownSiteInterval = PREFIX + "/downSiteSiteInterval";
    //根据地区Id下载
    public static final String DownRidPiles = PREFIX + "/downCFGSiteByAreaId";
    //上传整个订单的桩位信息,打桩时保存桩位
    public static final String UploadCFGPile = PREFIX + "/upLoadCFGPile";
    //上传整个订单的第一根桩位信息
    public static final String UpFirstPile = PREFIX + "/upFristCFGPile";
    //上传打桩存储的数据
    public static final String UpLoadDepthData = PREFIX + "/upLoadDepthData";
    //上传定位测量的数据
    public static final String UpLoadCurrentData = PREFIX + "/upLoadCurrentData";
    //上传偏差验收的数据
    public static final String UpLoadDeviationData = PREFIX + "/upLoadDeviationData";
    //上传垂直度验收的数据
    public static final String UpLoadIncIinationData = PREFIX + "/upLoadIncIinationData";

}
