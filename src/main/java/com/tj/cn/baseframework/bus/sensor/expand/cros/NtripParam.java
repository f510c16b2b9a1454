/*
 * Plain holder for the login values that CrosServer reads when it builds its request; all fields
 * start null and are not checked.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

/**
 * The NTRIP login: user, password and mount point. The caster's address is the connection's.
 */
public class NtripParam {
    private String userId;
    private String pwd;
    /**
     * Placed directly after "GET /" in the request line.
     */
    private String mountpoint;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }
}
