/*
 * Describes the board sensor device, which carries a height system and an antenna mounting
 * position. The constructor copies both from the BoardConnection, updataCommon copies them from
 * another device, and checkChange reports a change when the base check does or when a connection's
 * settings differ from the stored ones.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * 板卡设备的描述
 */
public class BoardDevice extends SensorDevice {
    private static final String TAG = "BoardDevice";
    /**
     * 高度系统
     */
    private AltSystemEnum altSystem;
    /**
     * 天线安装位置
     */
    private AntennaEnum antSystem;

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }

    public AntennaEnum getAntSystem() {
        return antSystem;
    }

    public BoardDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, @NonNull BoardParser parser) {
        super(deviceKey, client, parser);
        // The client's connection must be a BoardConnection; any other type throws
        // ClassCastException here.
        BoardConnection connection = (BoardConnection)client.getConnection();
        this.altSystem = connection.getAltSystem();
        this.antSystem = connection.getAntSystem();
    }

    @Override
    public void updataCommon(SensorDevice sensorDevice) {
        // The argument must be a BoardDevice. Only the height system and antenna position are
        // copied.
        BoardDevice boardDevice = (BoardDevice)sensorDevice;
        this.altSystem = boardDevice.getAltSystem();
        this.antSystem = boardDevice.getAntSystem();
    }

    @Override
    public boolean checkChange(SensorDevice sensorDevice) {
        if(super.checkChange(sensorDevice))return true;
        BoardConnection connection=  (BoardConnection)sensorDevice.getConnection();
        // This is true when either setting differs. For example, the same height system with a
        // different antenna gives (true && false) == false, which is true.
        return ((connection.getAltSystem() ==altSystem) &&(connection.getAntSystem() == antSystem))== false;
    }

}
