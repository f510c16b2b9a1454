/*
 * Edits the radio output for the shared device-setting screen. Only a serial port is offered, the
 * stored transport and connection come from ConfigUtil, and there are no extra fields. save
 * updates device and port, keeping the stored connection's type, and initServer starts the SSM's
 * radio server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Collections;
import java.util.List;

/**
 * 电台设置: the serial port the corrections are written to.
 */
public class RadioDeviceActivity extends DeviceSettingActivity {

    @Override
    protected String title() {
        return getString(R.string.radio_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        return Collections.singletonList(DeviceTransEnum.SerialPort);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getRadioTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getRadioSerial();
    }

    @Override
    protected String deviceKey() {
        return SensorDeviceRegistry.RADIO;
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        // The type argument is read back from the currently stored connection, so saving a new
        // device or port leaves the stored type as it was.
        ConfigUtil.getInstance().setRadioSerial(device, port, ConfigUtil.getInstance().getRadioSerial().getType());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setRadioTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initRadioServer();
    }
}
