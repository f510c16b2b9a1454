/*
 * Edits the data-upload endpoint for the shared device-setting screen. Only HTTP is offered, the
 * stored transport and connection come from ConfigUtil, and there are no extra fields. save stores
 * the address and port as typed through the base class, and initServer starts the SSM's upload
 * server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Collections;
import java.util.List;

/**
 * 数据上传设置: the platform's address (with its scheme, e.g. http://host) and port.
 */
public class UploadDeviceActivity extends DeviceSettingActivity {

    @Override
    protected String title() {
        return getString(R.string.upload_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        return Collections.singletonList(DeviceTransEnum.HTTP);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getUploadTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getUploadSerial();
    }

    @Override
    protected String deviceKey() {
        return ComponentType.SSM_UPLOAD;
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        // The address is stored as given, so any scheme the user types stays part of the stored
        // device string.
        ConfigUtil.getInstance().setUploadSerial(device, port);
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setUploadTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initUploadServer();
    }
}
