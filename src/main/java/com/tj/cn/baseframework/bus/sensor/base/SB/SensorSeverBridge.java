/*
 * An abstract link between a source and a destination SensorServer. Subclasses decide how
 * observers are attached to and detached from each side.
 */
package com.tj.cn.baseframework.bus.sensor.base.SB;

import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;

/**
 * Joins two servers named in its key (Generator.encodeBridges): what the source gives goes to
 * the destination.
 */
public abstract class SensorSeverBridge {
    /**
     * Generator.decodeSrcBridge and decodeDstBridge split this key into its two server addresses.
     */
    private final String key;

    public SensorSeverBridge(String bridgeKey) {
        this.key = bridgeKey;
    }

    public String getKey() {
        return key;
    }

    public abstract void bindSrcObserver(SensorServer server);

    public abstract void bindDstObserver(SensorServer server);

    public abstract void unBindSrcObserver(SensorServer server);

    public abstract void unBindDstObserver(SensorServer server);
}
