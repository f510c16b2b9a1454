/*
 * Mutable record for one car, identified by a key fixed at construction. It holds whether the car
 * is attached, a received long value and its connection parameters.
 */
package com.tj.cn.baseframework.bus.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

public class SysCar {
    private boolean isAttach;
    /**
     * Set only by the constructor and has no setter, so the key cannot change afterwards.
     */
    private String key;
    private long recv;
    private ConnectionParam connection;

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }


    public ConnectionParam getConnection() {
        return connection;
    }

    public void setConnection(ConnectionParam connection) {
        this.connection = connection;
    }

    /**
     * The other fields keep Java defaults until set: not attached, recv 0, connection null.
     */
    public SysCar(String key){
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public long getRecv() {
        return recv;
    }

    public void setRecv(long recv) {
        this.recv = recv;
    }



}
