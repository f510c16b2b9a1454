/*
 * Lets the user pick how the filling device connects and saves that choice. The top spinner shows
 * the DeviceTransEnum names. Picking one flips the ViewFlipper to a matching panel, inflating the
 * GPIO T7 or GPIO S8 stub on first use and then preselecting its spinners from the stored filling
 * connection. The isValid flag records whether the picked mode may be saved. Saving writes the
 * panel's address and frequency for GPIO modes, then the mode itself, and reinitializes the
 * filling server. onCreate runs initView before initData because initData selects a position on
 * the spinner that initView creates.
 */
package com.fenrania.heavyDynamic.ui.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class FillingDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "FillingDeviceActivity";

    /**
     * Children are addressed by index: 0 for CLOSE, 1 for GPIO T7, 2 for GPIO S8 and 3 for the
     * invalid panel, so the layout's child order must match these numbers.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_GpioIn;
    private ViewStub vs_GpioS8;
    private ViewStub vs_Invalid;
    private Button bntSaveConfig;

    /**
     * A ViewStub can be inflated only once, and a second inflate() throws, so these flags make
     * each GPIO panel inflate on its first selection only.
     */
    private boolean isInflatedGpio;
    private boolean isInflatedGpioS8;

    /**
     * Spinner positions are turned into modes with DeviceTransEnum.fromInt, and initData selects
     * by getType, so the adapter order from toArray must line up with those numbers.
     */
    private NiceSpinner sp_trans;

    private NiceSpinner spGpioIn;
    private NiceSpinner spGpioFre;

    private NiceSpinner spGpioS8;
    private NiceSpinner spGpioFreS8;


    /**
     * 当前选择的通讯方式是否有效
     */
    private boolean isValid;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_device);
        // Registered here so the back button's endActivity call can find and finish this screen.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.filling_device_setting), false, false);
        initView();
        initData();
    }

    private void initView() {

        isInflatedGpio = false;
        isInflatedGpioS8 = false;

        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_filling_device);
        vs_GpioIn = (ViewStub) findViewById(R.id.viewstub_trans_filling_device);
        vs_GpioS8 = (ViewStub) findViewById(R.id.viewstub_trans_s8_filling_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_filling_device);

        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    // The panel is inflated once but refilled from stored config on every
                    // selection, so switching away and back drops unsaved spinner changes.
                    case GPIOT7: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedGpio) {
                            initGpio();
                        }
                        initGpioData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                    }
                    break;
                    case GPIOS8: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedGpioS8) {
                            initGpioS8();
                        }
                        initGpioDataS8();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                    }
                    break;
                    case CLOSE: {
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                    }
                    break;
                    // Any mode other than GPIOT7, GPIOS8 or CLOSE lands here. Making the ViewStub
                    // visible inflates it on first use, and saving is then blocked.
                    default: {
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
        bntSaveConfig = (Button) findViewById(R.id.btn_save_filling_device);
        bntSaveConfig.setOnClickListener(this);

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * Looks the two spinners up in the freshly inflated view, because the stub itself is gone from
     * the layout after inflate().
     */
    private void initGpio() {

        View view = vs_GpioIn.inflate();
        isInflatedGpio = true;
        spGpioIn = (NiceSpinner) view.findViewById(R.id.sp_trans_address_gpioin);
        spGpioFre = (NiceSpinner) view.findViewById(R.id.sp_trans_fre_gpioin);

    }

    /**
     * Selects the stored device and frequency in the T7 spinners by text match against the gpioin
     * arrays. An entry that is not found falls back to index 0. For example, if the array were
     * "4800","9600" and the stored baudrate 9600, then "9600" matches at index 1.
     */
    private void initGpioData() {
        DeviceConnection connection = ConfigUtil.getInstance().getFillingSerial();
        String device = connection.getDevice();
        String[] devicenames = getResources().getStringArray(R.array.gpioin_type);
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spGpioIn.setSelectedIndex(deviceIndex);

        // The stored rate is an int, so it is turned into text to compare with the string-array
        // entries.
        String baudrate = String.valueOf(connection.getBaudrate());
        String[] bandrate = getResources().getStringArray(R.array.gpioin_fre);
        int baudrateIndex = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])) {
                baudrateIndex = i;
                break;
            }
        }
        spGpioFre.setSelectedIndex(baudrateIndex);
    }

    private void initGpioS8() {

        View view = vs_GpioS8.inflate();
        isInflatedGpioS8 = true;
        spGpioS8 = (NiceSpinner) view.findViewById(R.id.sp_trans_address_gpios8);
        spGpioFreS8 = (NiceSpinner) view.findViewById(R.id.sp_trans_fre_gpios8);

    }

    /**
     * Works like initGpioData but uses the gpios8 arrays. Both GPIO modes read the same stored
     * filling connection.
     */
    private void initGpioDataS8() {

        DeviceConnection connection = ConfigUtil.getInstance().getFillingSerial();
        String device = connection.getDevice();
        String[] devicenames = getResources().getStringArray(R.array.gpios8_type);
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spGpioS8.setSelectedIndex(deviceIndex);

        String baudrate = String.valueOf(connection.getBaudrate());
        String[] bandrate = getResources().getStringArray(R.array.gpios8_fre);
        int baudrateIndex = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])) {
                baudrateIndex = i;
                break;
            }
        }
        spGpioFreS8.setSelectedIndex(baudrateIndex);
    }


    /**
     * The stored mode's numeric type is used directly as the spinner position.
     */
    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getFillingTrans();
        sp_trans.setSelectedIndex(trans.getType());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_filling_device: {
                // This break leaves the outer switch, since the inner one has not been entered, so
                // nothing is written.
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    break;
                }
                // The mode is read back from the spinner position rather than kept in a field.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans) {
                    case GPIOT7: {
                        // The displayed spinner text is stored as the device name, and the
                        // frequency is parsed to an int and saved in the connection's baudrate
                        // slot.
                        String address = spGpioIn.getText().toString();
                        String fre = spGpioFre.getText().toString();
                        ConfigUtil.getInstance().setFillingSerial(address, Integer.parseInt(fre));
                    }
                    break;
                    case GPIOS8: {
                        String address = spGpioS8.getText().toString();
                        String fre = spGpioFreS8.getText().toString();
                        ConfigUtil.getInstance().setFillingSerial(address, Integer.parseInt(fre));
                    }
                    break;
                    // For CLOSE, only the mode is saved below and the stored connection is left as
                    // it was.
                    default:
                        break;
                }
                // The filling server is reinitialized only after both the connection and the mode
                // have been written.
                ConfigUtil.getInstance().setFillingTrans(trans);
                CanBus.Instance().getSsm().initFillingServer();
                ToastUtil.showMsg("保存成功！");

            }
            break;
            // Finishes through ActivityManager, which holds this screen from pushStack in
            // onCreate.
            case R.id.ll_back: {
                ActivityManager.getInstance().endActivity(this);
            }
            break;
            default:
                break;
        }
    }
}
