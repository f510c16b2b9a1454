/*
 * Lets the user pick how the hall device connects, by serial port or TCP, and saves it. Picking a
 * mode flips the ViewFlipper to a panel, inflating the serial or TCP stub on first use and filling
 * it from the stored hall connection. That one connection record holds either a serial port name
 * and baud rate or an IP and TCP port in the same device and baudrate fields. Saving checks the
 * input for empty values, a bad port number and an address already in use. Any failed check shows
 * a message and returns before the config is written or the hall server reinitialized.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class HallDeviceActivity extends TitledActivity implements View.OnClickListener {

    /**
     * Flipper child indexes: 0 for CLOSE, 1 for serial, 2 for TCP and 3 for the invalid panel. The
     * layout order must match these.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_Tcp;
    private ViewStub vs_Serial;
    private ViewStub vs_Invalid;
    private Button bntSaveConfig;

    /**
     * Each ViewStub may be inflated only once, and these flags guard the first-selection
     * inflation.
     */
    private boolean isInflatedSerial;
    private boolean isInflatedTcp;
    private NiceSpinner sp_trans;

    private NiceSpinner spSerialPort;
    private NiceSpinner spSerialBaudreate;

    /**
     * The TCP fields reuse the connection's device field for the IP and its baudrate field for the
     * port.
     */
    private EditText etTcpAddress;
    private EditText etTcpPort;

    /**
     * 当前选择的通讯方式是否有效
     */
    private boolean isValid;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.hall_device_setting), false, false);
        initView();
        initData();
    }

    private void initView() {

        isInflatedSerial = false;
        isInflatedTcp = false;

        vs_Tcp = (ViewStub)findViewById(R.id.viewstub_trans_tcp_hall_device);
        vs_trans =(ViewFlipper) findViewById(R.id.viewflipper_hall_device);
        vs_Serial = (ViewStub)findViewById(R.id.viewstub_trans_serial_hall_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_hall_device);

        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans){
                    // The panel is inflated once, but its selection is reloaded from stored config
                    // each time this mode is chosen.
                    case SerialPort:{
                        vs_trans.setVisibility(View.VISIBLE);

                        if (!isInflatedSerial){
                            initSerial();

                        }
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                    }
                    break;
                    case TCP:{
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTcp){
                            initTcp();
                        }
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                    }
                    break;
                    case CLOSE:{
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                    }
                    break;
                    // Modes other than SerialPort, TCP and CLOSE show the invalid panel, which
                    // inflates on first visibility, and block saving.
                    default:{
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(3);
                        isValid = false;
                    }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bntSaveConfig = (Button) findViewById(R.id.btn_save_hall_device);
        bntSaveConfig.setOnClickListener(this);

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initTcp() {
        View view = vs_Tcp.inflate();
        isInflatedTcp = true;

        etTcpAddress = (EditText) view.findViewById(R.id.et_trans_ip);
        etTcpPort = (EditText) view.findViewById(R.id.et_trans_port);

    }

    /**
     * Shows the stored device as the IP and the stored baudrate as the port text, so a stored 8080
     * appears as "8080".
     */
    private void initTcpData() {
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
        etTcpAddress.setText(connection.getDevice());
        etTcpPort.setText(String.valueOf(connection.getBaudrate()));
    }

    /**
     * Fills the port and baud spinners from SerialDeviceUtil once, at inflation. initSerialData
     * later finds stored values by their position in the same lists.
     */
    private void initSerial(){

        View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialPort = (NiceSpinner) view.findViewById(R.id.sp_trans_serial);
        spSerialBaudreate = (NiceSpinner) view.findViewById(R.id.sp_trans_baudreate);

        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devices);
        spSerialPort.setAdapter(serialAdapter);
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baudrates);
        spSerialBaudreate.setAdapter(baudrateAdapter);

    }

    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
        sp_trans.setSelectedIndex(trans.getType());

    }

    /**
     * Selects the stored port and baud rate by text match against SerialDeviceUtil's lists. If
     * nothing matches, index 0 is used.
     */
    private void initSerialData(){
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
        String device = connection.getDevice();

        String[] devicenames = SerialDeviceUtil.getDevice();
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])){
                deviceIndex = i;
                break;
            }
        }
        spSerialPort.setSelectedIndex(deviceIndex);

        String baudrate = String.valueOf(connection.getBaudrate());
        String[] bandrate = SerialDeviceUtil.getBaudrate();
        int baudrateIndex = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])){
                baudrateIndex = i;
                break;
            }
        }
        spSerialBaudreate.setSelectedIndex(baudrateIndex);
    }

    @Override
    public void onClick(View v) {
        // invalid input leaves the whole click handling without saving
        outer:
        switch (v.getId()) {
            // Save path. Checks run in order and stop at the first failure.
            case R.id.btn_save_hall_device:{
                if (!isValid){
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    // A plain break is enough here because the inner switch has not been entered
                    // yet.
                    break;
                }
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans){
                    // Checks run in this order: empty IP, empty port, a port that is not a number,
                    // then address in use. Each one that fails shows a message.
                    case TCP:{

                        String serialName = etTcpAddress.getText().toString();
                        String serialBaudrate = etTcpPort.getText().toString();

                        if (TextUtils.isEmpty(serialName)){
                            ToastUtil.showMsg("IP内容不能为空");
                            // The labeled break is needed. A plain break would leave only the
                            // inner switch and still save the mode and reinitialize the hall
                            // server.
                            break outer;
                        }

                        if (TextUtils.isEmpty(serialBaudrate)){
                            ToastUtil.showMsg("端口内容不能为空");
                            break outer;
                        }
                        int baudrate;
                        try {
                            baudrate = Integer.parseInt(serialBaudrate);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("端口格式错误");
                            break outer;
                        }

                        // The IP and port are encoded into one identifier and checked against the
                        // bus manager for HALL. A true result blocks the save.
                        String identify = Generator.encodeAddress(serialName,baudrate);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify,SensorDeviceRegistry.HALL);
                        if (isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            break outer;
                        }

                        ConfigUtil.getInstance().setHallSerial(serialName,baudrate);
                    }
                    break;
                    // The port name and baud text come from the spinners and go through the same
                    // empty and in-use checks as TCP.
                    case SerialPort:{

                        String serialName = spSerialPort.getText().toString();
                        String serialBaudrate = spSerialBaudreate.getText().toString();

                        if (TextUtils.isEmpty(serialName)){
                            ToastUtil.showMsg("串口内容不能为空");
                            break outer;
                        }

                        if (TextUtils.isEmpty(serialBaudrate)){
                            ToastUtil.showMsg("端口内容不能为空");
                            break outer;
                        }
                        int baudrate = Integer.parseInt(serialBaudrate);

                        String identify = Generator.encodeAddress(serialName,baudrate);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify,SensorDeviceRegistry.HALL);
                        if (isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            break outer;
                        }

                        ConfigUtil.getInstance().setHallSerial(serialName,baudrate);
                    }
                    break;
                    // CLOSE needs no connection checks, so only the mode is saved.
                    default:
                        break;
                }
                // This is reached only when every check passed. The mode is written, then the hall
                // server is reinitialized, then success is shown.
                ConfigUtil.getInstance().setHallTrans(trans);
                CanBus.Instance().getSsm().initHallServer();
                ToastUtil.showMsg("保存成功！");
            }
            break;
            // Ends through ActivityManager, which holds this screen since onCreate's pushStack.
            case R.id.ll_back:{
                ActivityManager.getInstance().endActivity(this);
            }
                break;
            default:
                break;
        }
    }

}
