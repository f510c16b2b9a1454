/*
 * Plain holder for one login row: twenty private fields, a no-argument constructor, and accessors
 * that only read or write the fields with no checks. It has no conversion code of its own.
 */
package com.tj.cn.baseframework.po;


/**
 * The login state: one row per login, State 1 for the current one. Mapped by BaseDBHelper,
 * so its fields are exactly the columns of SysModel.
 */
public class SysModel {
    /**
     * Because the field names are the column names, renaming a field changes the column it maps
     * to.
     */
    private String RandomCode;
    private String UserName;
    private String BidId;
    private String BidName;
    private String SiteId;
    private String SectName;
    private String AreaId;
    private String AreaName;
    /**
     * SiteIntervalId has the same name and type as ResultModel's field, so the value can be copied
     * from one to the other directly.
     */
    private String SiteIntervalId;
    private String TerminalId;
    private String MachineId;
    private String Category;
    private String ProductKey;
    private String DeviceName;
    /**
     * DeviceSecret is kept as plain text in the object, and getDeviceSecret returns it as it is.
     */
    private String DeviceSecret;
    /**
     * LoginTime is the only long field; every other field except State is a String.
     */
    private long LoginTime;
    /**
     * State is 0 on a new object, so the row does not count as the current login until setState(1)
     * is called.
     */
    private int State;
    private String ProjectId;
    private String SiteTag;
    private String PileTag;

    public SysModel() {
    }

    public String getRandomCode() {
        return RandomCode;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBidId() {
        return BidId;
    }

    public void setBidId(String bidId) {
        BidId = bidId;
    }

    public String getBidName() {
        return BidName;
    }

    public void setBidName(String bidName) {
        BidName = bidName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getSectName() {
        return SectName;
    }

    public void setSectName(String sectName) {
        SectName = sectName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public String getTerminalId() {
        return TerminalId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceSecret() {
        return DeviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        DeviceSecret = deviceSecret;
    }

    public long getLoginTime() {
        return LoginTime;
    }

    public void setLoginTime(long loginTime) {
        LoginTime = loginTime;
    }

    /**
     * State has a setter but no getter in this class.
     */
    public void setState(int state) {
        State = state;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getSiteTag() {
        return SiteTag;
    }

    public void setSiteTag(String siteTag) {
        SiteTag = siteTag;
    }

    public String getPileTag() {
        return PileTag;
    }

    public void setPileTag(String pileTag) {
        PileTag = pileTag;
    }
}
