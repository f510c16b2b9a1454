/*
 * CAN page: CAN is the only transport. The base class shows it on the address panel, so the
 * interface goes in the address field and the bit rate in the port field. The page also chooses
 * the pad type and restarts the CAN init server on save.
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
 * CAN设置: the CAN interface and bit rate, and the pad it is on.
 */
public class CanDeviceActivity extends DeviceSettingActivity {
    /**
     * Index 0 and 1 are the pad types that the saved setting holds.
     */
    private static final String[] PADS = {"通用平板", "专用平板"};

    @Override
    protected String title() {
        return getString(R.string.can_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        // CAN is neither serial nor file, so the base class shows it on the address panel.
        return Collections.singletonList(DeviceTransEnum.CAN);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getCanTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getCanSerial();
    }

    @Override
    protected String deviceKey() {
        return SensorDeviceRegistry.CAN_INIT;
    }

    @Override
    protected void initExtras() {
        // A saved pad type of 0 selects the first entry and any other value the second.
        choice(R.id.ll_type_device, nsType, PADS, ConfigUtil.getInstance().getPadType() == 0 ? 0 : 1);
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        ConfigUtil.getInstance().setCanSerial(device, port);
        // The spinner index is written back directly as the pad type.
        ConfigUtil.getInstance().setPadType(nsType.getSelectedIndex());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setCanTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initCanInitServer();
    }
}
