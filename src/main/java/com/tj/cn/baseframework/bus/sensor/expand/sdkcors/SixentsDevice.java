/*
 * A sensor device built on an SdkCorsParam connection; it passes the client and strategy to
 * SensorDevice unchanged.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import android.text.TextUtils;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class SixentsDevice extends SensorDevice {
    public SixentsDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }

    /**
     * Also a change when the account (mount point, type, sn, key or secret) differs.
     */
    @Override
    public boolean checkChange(SensorDevice sensorDevice) {
        if (super.checkChange(sensorDevice)) return true;
        // Both casts need SdkCorsParam connections on this device and the other one; any other
        // connection type throws ClassCastException.
        SdkCorsParam mine = (SdkCorsParam) getConnection();
        SdkCorsParam old = (SdkCorsParam) sensorDevice.getConnection();
        // TextUtils.equals treats two nulls as equal, so fields left unset on both sides do not
        // count as a change.
        return mine.getType() != old.getType() || !TextUtils.equals(mine.getMountpoint(), old.getMountpoint())
                || !TextUtils.equals(mine.getSn(), old.getSn()) || !TextUtils.equals(mine.getAk(), old.getAk())
                || !TextUtils.equals(mine.getAs(), old.getAs());
    }
}
