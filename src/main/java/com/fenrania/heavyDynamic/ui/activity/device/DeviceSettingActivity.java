/*
 * Base of a device settings page. The layout's flipper holds one panel per transport kind. Picking
 * a transport builds that panel on first use, fills it from the saved connection, and flips to it.
 * A transport the page does not list flips to the invalid panel and blocks saving. Save reads the
 * shown panel and refuses empty fields and a connection another device already uses. It then lets
 * the page check its own fields, writes the page's settings and then the transport, and restarts
 * the server through initServer. Subclasses supply the title, transports, saved values, device key
 * and writers.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.activity.TitledActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;

import java.util.Arrays;
import java.util.List;

/**
 * A device page as the filling and hall pages are built: a transport, its connection (serial port
 * and baud rate, address and port, or a file), the page's own fields, and save, which refuses an
 * unsupported transport, an empty field and a connection in use, then writes the settings and
 * restarts the server.
 */
public abstract class DeviceSettingActivity extends TitledActivity implements View.OnClickListener {
    /**
     * The panel numbers are the flipper's child indices, passed straight to setDisplayedChild.
     */
    private static final int CLOSE = 0;
    private static final int SERIAL = 1;
    private static final int ADDRESS = 2;
    private static final int FILE = 3;
    private static final int INVALID = 4;

    protected NiceSpinner spTrans;
    protected NiceSpinner nsType;
    protected NiceSpinner nsAlt;
    private ViewFlipper flipper;
    private NiceSpinner spSerial;
    private NiceSpinner spBaudrate;
    private EditText etAddress;
    private EditText etPort;
    private EditText etFile;
    /**
     * Set on every transport pick; save refuses while the invalid panel is shown.
     */
    private boolean isValid;

    protected abstract String title();

    /**
     * @return the transports the server takes, besides CLOSE
     */
    protected abstract List<DeviceTransEnum> transports();

    /**
     * The saved transport; its type is used as the index into the transport list.
     */
    protected abstract DeviceTransEnum savedTrans();

    /**
     * The saved connection. Its device is the serial port, address or file path, and its baud rate
     * doubles as the port.
     */
    protected abstract DeviceConnection savedConnection();

    /**
     * @return the device key the occupancy check leaves out
     */
    protected abstract String deviceKey();

    /**
     * Writes the page's settings; the transport is written after it.
     */
    protected abstract void save(DeviceTransEnum trans, String device, int port);

    /**
     * Writes the transport alone; called even for CLOSE, when save is skipped.
     */
    protected abstract void saveTrans(DeviceTransEnum trans);

    /**
     * Restarts the page's server with the saved settings. A RuntimeException from it is reported
     * as a failed start.
     */
    protected abstract void initServer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setTitle and the lookups below, which search it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, title(), false, false);
        flipper = (ViewFlipper) findViewById(R.id.viewflipper_device);
        nsType = (NiceSpinner) findViewById(R.id.ns_type_device);
        nsAlt = (NiceSpinner) findViewById(R.id.ns_alt_device);
        etFile = (EditText) findViewById(R.id.et_trans_file);
        findViewById(R.id.btn_save_device).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // Runs after nsType and nsAlt are found, so a page's initExtras can fill them.
        initExtras();
        spTrans = (NiceSpinner) findViewById(R.id.sp_trans);
        // Lists every transport; positions map back through DeviceTransEnum.fromInt, so list order
        // is enum order.
        spTrans.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DeviceTransEnum.toArray()));
        spTrans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                int panel = panel(trans);
                isValid = panel != INVALID;
                // The serial and address stubs are inflated once, on first pick. The null checks
                // stop a second inflate of a stub that is already gone.
                if (panel == SERIAL && spSerial == null) {
                    View serial = ((ViewStub) findViewById(R.id.viewstub_serial_device)).inflate();
                    spSerial = (NiceSpinner) serial.findViewById(R.id.sp_trans_serial);
                    spSerial.setAdapter(new ArrayAdapter<>(DeviceSettingActivity.this, android.R.layout.simple_list_item_1, SerialDeviceUtil.getDevice()));
                    spBaudrate = (NiceSpinner) serial.findViewById(R.id.sp_trans_baudreate);
                    spBaudrate.setAdapter(new ArrayAdapter<>(DeviceSettingActivity.this, android.R.layout.simple_list_item_1, SerialDeviceUtil.getBaudrate()));
                } else if (panel == ADDRESS && etAddress == null) {
                    View address = ((ViewStub) findViewById(R.id.viewstub_tcp_device)).inflate();
                    etAddress = (EditText) address.findViewById(R.id.et_trans_ip);
                    etPort = (EditText) address.findViewById(R.id.et_trans_port);
                } else if (panel == INVALID) {
                    findViewById(R.id.viewstub_invalid_device).setVisibility(View.VISIBLE);
                }
                // The fields are filled before the flip, so the panel shows the saved values as it
                // appears.
                showSaved(panel);
                flipper.setDisplayedChild(panel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The saved transport's type picks its position in the list.
        spTrans.setSelectedIndex(savedTrans().getType());
    }

    /**
     * CLOSE is always accepted and a transport the page does not list is invalid. Of the rest,
     * serial and file have their own panels, and anything else, such as CAN, uses the address
     * panel.
     */
    private int panel(DeviceTransEnum trans) {
        if (trans == DeviceTransEnum.CLOSE) {
            return CLOSE;
        }
        if (!transports().contains(trans)) {
            return INVALID;
        }
        return trans == DeviceTransEnum.SerialPort ? SERIAL : trans == DeviceTransEnum.File ? FILE : ADDRESS;
    }

    /**
     * On the address panel a saved port of 0 is shown empty rather than as 0.
     */
    private void showSaved(int panel) {
        DeviceConnection saved = savedConnection();
        if (panel == SERIAL) {
            select(spSerial, SerialDeviceUtil.getDevice(), saved.getDevice());
            select(spBaudrate, SerialDeviceUtil.getBaudrate(), String.valueOf(saved.getBaudrate()));
        } else if (panel == ADDRESS) {
            etAddress.setText(saved.getDevice());
            etPort.setText(saved.getBaudrate() == 0 ? "" : String.valueOf(saved.getBaudrate()));
        } else if (panel == FILE) {
            etFile.setText(saved.getDevice());
        }
    }

    /**
     * When the saved value is not in the list, for example a serial device no longer present, the
     * spinner keeps its current choice.
     */
    private static void select(NiceSpinner spinner, String[] items, String value) {
        int index = Arrays.asList(items).indexOf(value);
        if (index >= 0) {
            spinner.setSelectedIndex(index);
        }
    }

    /**
     * Shows the page's own fields; a page without any shows none.
     */
    protected void initExtras() {
    }

    /**
     * Shows a field row of the page with its label and saved value.
     */
    protected EditText field(int row, int label, int edit, String name, String value) {
        // The row is shown, labelled and filled; the field is returned so the page can read it on
        // save.
        findViewById(row).setVisibility(View.VISIBLE);
        ((TextView) findViewById(label)).setText(name);
        EditText field = (EditText) findViewById(edit);
        field.setText(value);
        return field;
    }

    /**
     * Shows a spinner row of the page with its items and saved choice.
     */
    protected NiceSpinner choice(int row, NiceSpinner spinner, String[] items, int selected) {
        ((LinearLayout) findViewById(row)).setVisibility(View.VISIBLE);
        // The items replace the spinner's list, and selected indexes into them.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        spinner.setSelectedIndex(selected);
        return spinner;
    }

    /**
     * Stops at the first field that is empty after trimming, with one toast; true means save must
     * stop.
     */
    protected static boolean empty(EditText... fields) {
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                ToastUtil.showMsg("内容不能为空");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
            return;
        }
        if (v.getId() != R.id.btn_save_device) {
            return;
        }
        // Blocks the whole save while the invalid panel is shown.
        if (!isValid) {
            ToastUtil.showMsg("通讯地址无效无法保存");
            return;
        }
        // Read from the spinner again, so the save uses the transport shown now.
        DeviceTransEnum trans = DeviceTransEnum.fromInt(spTrans.getSelectedIndex());
        String device = "";
        int port = 0;
        // CLOSE falls to the default case, leaving the device empty and the port 0.
        switch (panel(trans)) {
            case SERIAL:
                device = spSerial.getText().toString();
                if (TextUtils.isEmpty(device) || TextUtils.isEmpty(spBaudrate.getText())) {
                    ToastUtil.showMsg("串口内容不能为空");
                    return;
                }
                // The baud rate comes from the spinner's list, so it reads as a number.
                port = Integer.parseInt(spBaudrate.getText().toString());
                break;
            case ADDRESS:
                if (empty(etAddress, etPort)) {
                    return;
                }
                device = etAddress.getText().toString().trim();
                try {
                    // The port is typed by hand, so a value such as 80a is refused here with a
                    // toast.
                    port = Integer.parseInt(etPort.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.showMsg("端口格式错误");
                    return;
                }
                break;
            case FILE:
                if (empty(etFile)) {
                    return;
                }
                device = etFile.getText().toString().trim();
                break;
            default:
                break;
        }
        // the CAN bus is shared by design with the CAN sensors on it
        if (!TextUtils.isEmpty(device) && trans != DeviceTransEnum.CAN
                && CanBus.Instance().getSsm().isOccuption(Generator.encodeAddress(device, port), deviceKey())) {
            ToastUtil.showMsg("当前通讯被占用");
            return;
        }
        // A page's own fields are checked only when the device is not being closed.
        if (trans != DeviceTransEnum.CLOSE && !checkExtras()) {
            return;
        }
        // Closing skips save, so the last connection stays stored and only the transport changes.
        if (trans != DeviceTransEnum.CLOSE) {
            save(trans, device, port);
        }
        saveTrans(trans);
        // Settings are already written when the restart runs, so a failed start leaves them saved
        // and only toasts the error.
        try {
            initServer();
        } catch (RuntimeException e) {
            ToastUtil.showMsg("设备启动失败:" + e.getMessage());
            return;
        }
        ToastUtil.showMsg("保存成功！");
    }

    /**
     * @return false, after telling why, when one of the page's own fields is refused
     */
    protected boolean checkExtras() {
        // Pages without their own fields accept by default.
        return true;
    }
}
