/*
 * Edits the IoT link for the shared device-setting screen. Only MQTT is offered, and the stored
 * transport and connection come from ConfigUtil. The screen's user, mount and password rows are
 * reused for product ID, device name and device key. checkExtras requires all three, save writes
 * the connection and trimmed values back to ConfigUtil, and initServer starts the SSM's IoT
 * server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.widget.EditText;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Collections;
import java.util.List;

/**
 * IOT设置: the broker's address and port and the device's product, name and key.
 */
public class IotDeviceActivity extends DeviceSettingActivity {
    private EditText etProduct;
    private EditText etName;
    private EditText etPsk;

    @Override
    protected String title() {
        return getString(R.string.iot_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        return Collections.singletonList(DeviceTransEnum.MQTT);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getIotTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getIotSerial();
    }

    @Override
    protected String deviceKey() {
        return ComponentType.SSM_IOT;
    }

    @Override
    protected void initExtras() {
        ConfigUtil config = ConfigUtil.getInstance();
        // The row ids do not match the meaning here: product uses the user row, name uses the
        // mount row and the key uses the password row.
        etProduct = field(R.id.ll_user_device, R.id.tv_user_device, R.id.et_user_device, "产品ID", config.getIotProductId());
        etName = field(R.id.ll_mount_device, R.id.tv_mount_device, R.id.et_mount_device, "设备名", config.getIotDeviceName());
        etPsk = field(R.id.ll_pwd_device, R.id.tv_pwd_device, R.id.et_pwd_device, "设备密钥", config.getIotDevicePsk());
    }

    @Override
    protected boolean checkExtras() {
        // All three fields must be non-empty before save is reached through the base class.
        return !empty(etProduct, etName, etPsk);
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setIotSerial(device, port);
        // Values are trimmed before storing, so leading or trailing spaces typed in the fields are
        // dropped.
        config.setIotProductId(etProduct.getText().toString().trim());
        config.setIotDeviceName(etName.getText().toString().trim());
        config.setIotDevicePsk(etPsk.getText().toString().trim());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setIotTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initIotServer();
    }
}
