/*
 * Receiver page: the transport may be a serial port or an NMEA file, and the base class refuses
 * every other choice. It adds two spinner rows, antenna side and altitude system. Saving writes
 * the connection, antenna and altitude system, then restarts the board server.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Arrays;
import java.util.List;

/**
 * 板卡设置: the GNSS receiver on a serial port or an NMEA file, its antenna side and altitude
 * system.
 */
public class BoardDeviceActivity extends DeviceSettingActivity {
    /**
     * The spinner index is saved through AntennaEnum.int2mode and the saved mode is shown as an
     * index, so this order must follow those indices.
     */
    private static final String[] ANTENNAS = {"后", "前", "左", "右"};
    /**
     * Same rule as the antennas, through AltSystemEnum.int2Mode.
     */
    private static final String[] ALTITUDES = {"正常高", "大地高"};

    @Override
    protected String title() {
        return getString(R.string.board_device_setting);
    }

    @Override
    protected List<DeviceTransEnum> transports() {
        // Serial port and file only; any other choice shows the invalid panel.
        return Arrays.asList(DeviceTransEnum.SerialPort, DeviceTransEnum.File);
    }

    @Override
    protected DeviceTransEnum savedTrans() {
        return ConfigUtil.getInstance().getGnssTrans();
    }

    @Override
    protected DeviceConnection savedConnection() {
        return ConfigUtil.getInstance().getGnssSerial();
    }

    @Override
    protected String deviceKey() {
        return SensorDeviceRegistry.BOARD;
    }

    @Override
    protected void initExtras() {
        // The saved mode is used directly as the spinner index.
        choice(R.id.ll_type_device, nsType, ANTENNAS, ConfigUtil.getInstance().getGnssAntenna().getMode());
        choice(R.id.ll_alt_device, nsAlt, ALTITUDES, ConfigUtil.getInstance().getGnssAltSystem().getMode());
    }

    @Override
    protected void save(DeviceTransEnum trans, String device, int port) {
        ConfigUtil config = ConfigUtil.getInstance();
        // Keeps the connection type already saved; only the device and baud rate or file change.
        config.setGnssSerial(device, port, config.getGnssSerial().getType());
        // The selected index is turned into a mode before it is written.
        config.setGnssAntenna(AntennaEnum.int2mode(nsType.getSelectedIndex()).getMode());
        config.setGnssAltSystem(AltSystemEnum.int2Mode(nsAlt.getSelectedIndex()).getMode());
    }

    @Override
    protected void saveTrans(DeviceTransEnum trans) {
        ConfigUtil.getInstance().setGnssTrans(trans);
    }

    @Override
    protected void initServer() {
        CanBus.Instance().getSsm().initBoardServer();
    }
}
