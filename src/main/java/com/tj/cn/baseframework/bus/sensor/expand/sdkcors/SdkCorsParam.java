/*
 * Adds the correction account to the connection parameters: mount point, type, sn, ak and as. All
 * are set after construction, and SixentsDevice compares them to tell whether a device's account
 * changed.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * The correction SDK's connection: its address and its account.
 */
public class SdkCorsParam extends ConnectionParam {
    private String mountpoint;
    /**
     * Stays 0 until set; checkChange compares it by value.
     */
    private int type;
    private String sn;
    private String ak;
    private String as;

    public SdkCorsParam(String address) {
        super(address);
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getAs() {
        return as;
    }

    public void setAs(String as) {
        this.as = as;
    }
}
