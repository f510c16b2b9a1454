/*
 * Edits the SDK correction service for the shared device-setting screen. Only the SDK transport is
 * offered, and the stored transport and connection come from ConfigUtil. AK, AS, mount and SN
 * fields and a two-entry type choice are added. checkExtras requires AK, AS and mount, save writes
 * every field and the chosen type back to ConfigUtil, and initServer starts the SSM's SDK
 * correction server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Collections;
import java.util.List;

/**
 * SDK差分设置: the correction service's address, key, secret, serial number and mount point.
 */
public class SixentsDeviceActivity extends DeviceSettingActivity {
    /**
     * Labels for the type choice; the selected index, 0 or 1, is what setSixentsType receives in
     * save.
     */
    private static final String[] TYPES = {"类型0", "类型1"};
    private EditText etAk;
    private EditText etAs;
    private EditText etMount;
    private EditText etSn;

    @Override
    protected String title() {
        return getString(R.string.sixents_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        return Collections.singletonList(DeviceTransEnum.SDK);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getSixentsTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getSixentsSerial();
    }

    @Override
    protected String deviceKey() {
        return SensorDeviceRegistry.SIXENTS;
    }

    @Override
    protected void initExtras() {
        ConfigUtil config = ConfigUtil.getInstance();
        etAk = field(R.id.ll_user_device, R.id.tv_user_device, R.id.et_user_device, "AK", config.getSixentsAk());
        etAs = field(R.id.ll_pwd_device, R.id.tv_pwd_device, R.id.et_pwd_device, "AS", config.getSixentsAs());
        etMount = field(R.id.ll_mount_device, R.id.tv_mount_device, R.id.et_mount_device, "挂载点", config.getSixentsMount());
        etSn = field(R.id.ll_sn_device, R.id.tv_sn_device, R.id.et_sn_device, "SN", config.getSixentsSn());
        // Any stored type other than 0 maps to index 1, e.g. a stored 3 shows as the second entry,
        // so the initial choice always lies inside TYPES.
        choice(R.id.ll_type_device, nsType, TYPES, config.getSixentsType() == 0 ? 0 : 1);
    }

    @Override
    protected boolean checkExtras() {
        // SN is left out of the check, so it can be saved empty while AK, AS and mount must be
        // filled.
        return !empty(etAk, etAs, etMount);
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setSixentsSerial(device, port);
        config.setSixentsAk(etAk.getText().toString().trim());
        config.setSixentsAs(etAs.getText().toString().trim());
        config.setSixentsMount(etMount.getText().toString().trim());
        // SN is stored trimmed even when empty, replacing any earlier value.
        config.setSixentsSn(etSn.getText().toString().trim());
        config.setSixentsType(nsType.getSelectedIndex());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setSixentsTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initSixentsServer();
    }
}
