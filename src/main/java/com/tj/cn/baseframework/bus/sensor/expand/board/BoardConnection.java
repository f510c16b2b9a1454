/*
 * Connection parameters for the receiver. The address goes to ConnectionParam, and the altitude
 * system and antenna side are fixed at construction, while the record and hex flags stay mutable
 * and start false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * The receiver's connection with its altitude system and the side its antenna is mounted on.
 */
public class BoardConnection extends ConnectionParam {
    private final AltSystemEnum altSystem;
    private final AntennaEnum antSystem;
    private boolean record;
    private boolean hex;

    /**
     * Neither enum is checked, so a null passed here comes back from its getter.
     */
    public BoardConnection(String address, AltSystemEnum altSystem, AntennaEnum antSystem) {
        super(address);
        this.altSystem = altSystem;
        this.antSystem = antSystem;
    }

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }

    public AntennaEnum getAntSystem() {
        return antSystem;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isHex() {
        return hex;
    }

    public void setHex(boolean hex) {
        this.hex = hex;
    }
}
