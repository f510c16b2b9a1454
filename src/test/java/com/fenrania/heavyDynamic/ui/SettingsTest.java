/*
 * Drives the settings screen and its device pages under Robolectric. The settings helper opens the
 * bus, builds SettingActivity and clicks one section in its list, and page returns whichever
 * fragment then sits in the frame container. The device-page tests set a transport through the
 * spinner, type host and port, and tap save. They then check the toast, the values now in
 * ConfigUtil, and that CanBus's manager holds a server under the expected name. Stub servers for
 * the platform and an NTRIP caster stand in for the network services.
 */
package com.fenrania.heavyDynamic.ui;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.activity.SettingActivity;
import com.fenrania.heavyDynamic.ui.activity.device.DiffDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.FillingDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.HallDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.UploadDeviceActivity;
import com.fenrania.heavyDynamic.ui.dialog.MountsDialog;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.AboutFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.DeviceSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.LogFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.NewCoordSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.NewSensorSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.TerminalFragment;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import caster.NtripCaster;
import platform.PlatformServer;

import java.io.File;

import static com.fenrania.heavyDynamic.ui.UiTestSupport.await;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.tap;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.toast;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens the bus on every call, builds the settings screen and clicks the section at the given
     * index. Idling the looper commits the fragment swap before the activity is returned.
     */
    private static SettingActivity settings(int page) {
        BusTestSupport.open();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_setting_listView);
        list.performItemClick(null, page, page);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The frame container holds only the fragment of the section picked last.
     */
    private static Fragment page(SettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void theSettingsListShowsSixSectionsAndEachPage() {
        SettingActivity activity = settings(0);
        ListView list = (ListView) activity.findViewById(R.id.lv_setting_listView);
        assertEquals(6, list.getAdapter().getCount());
        // The order of the classes matches the list indexes 0 to 5 that the other tests pass to
        // settings.
        Class<?>[] pages = {DeviceSettingFragment.class, NewCoordSettingFragment.class, NewSensorSettingFragment.class,
                TerminalFragment.class, LogFragment.class, AboutFragment.class};
        for (int i = 0; i < pages.length; i++) {
            list.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], page(activity).getClass());
        }
    }

    @Test
    public void theUploadPageRefusesAnEmptyFieldAndStartsItsServer() throws Exception {
        BusTestSupport.open();
        PlatformServer platform = new PlatformServer(0, new File("stubs/platform/platform.json"));
        UploadDeviceActivity page = Robolectric.buildActivity(UploadDeviceActivity.class).setup().get();
        ((NiceSpinner) page.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.HTTP.getType());
        type(page, R.id.et_trans_ip, "http://127.0.0.1");
        type(page, R.id.et_trans_port, "");
        tap(page, R.id.btn_save_device);
        assertEquals("内容不能为空", toast());
        // A port of eleven digits is rejected with the port-format toast, not saved.
        type(page, R.id.et_trans_port, "99999999999");
        tap(page, R.id.btn_save_device);
        assertEquals("端口格式错误", toast());

        type(page, R.id.et_trans_port, String.valueOf(platform.getPort()));
        tap(page, R.id.btn_save_device);
        assertEquals("保存成功！", toast());
        // The upload serial stores the port in its rate field, which is why the port is compared
        // with getBaudrate.
        assertEquals(platform.getPort(), ConfigUtil.getInstance().getUploadSerial().getBaudrate());
        assertEquals(DeviceTransEnum.HTTP, ConfigUtil.getInstance().getUploadTrans());
        // Saving must also start the upload server, not just store the settings.
        assertNotNull(CanBus.Instance().getSsm().get("SSM_UPLOAD"));
        platform.stop();
    }

    @Test
    public void theHallAndFillingPagesSaveAndStartTheirServers() throws Exception {
        BusTestSupport.open();
        HallDeviceActivity hall = Robolectric.buildActivity(HallDeviceActivity.class).setup().get();
        ((NiceSpinner) hall.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.TCP.getType());
        // With TCP chosen, an empty IP is refused with a toast specific to the IP field.
        type(hall, R.id.et_trans_ip, "");
        tap(hall, R.id.btn_save_hall_device);
        assertEquals("IP内容不能为空", toast());
        type(hall, R.id.et_trans_ip, "127.0.0.1");
        type(hall, R.id.et_trans_port, "99999999999");
        tap(hall, R.id.btn_save_hall_device);
        assertEquals("端口格式错误", toast());
        type(hall, R.id.et_trans_port, "40123");
        tap(hall, R.id.btn_save_hall_device);
        assertEquals("保存成功！", toast());
        assertEquals(40123, ConfigUtil.getInstance().getHallSerial().getBaudrate());
        assertNotNull(CanBus.Instance().getSsm().get("SSM_HALL"));

        FillingDeviceActivity filling = Robolectric.buildActivity(FillingDeviceActivity.class).setup().get();
        ((NiceSpinner) filling.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.GPIOS8.getType());
        ((NiceSpinner) filling.findViewById(R.id.sp_trans_address_gpios8)).setSelectedIndex(2);
        tap(filling, R.id.btn_save_filling_device);
        assertEquals("3", ConfigUtil.getInstance().getFillingSerial().getDevice());
        assertEquals(DeviceTransEnum.GPIOS8, ConfigUtil.getInstance().getFillingTrans());
        assertNotNull(CanBus.Instance().getSsm().get("SSM_FILLING"));
        // Only the hall server is closed at the end; the filling server's GPIO setting stays in
        // ConfigUtil.
        ConfigUtil.getInstance().setHallTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initHallServer();
    }

    @Test
    public void theDifferentialPageListsTheCastersMountPoints() throws Exception {
        BusTestSupport.open();
        // The stub caster offers a single mount point, RTCM33, and gets a free port.
        NtripCaster caster = new NtripCaster(0, "RTCM33", "user", "secret", new byte[]{(byte) 0xD3});
        final DiffDeviceActivity page = Robolectric.buildActivity(DiffDeviceActivity.class).setup().get();
        ((NiceSpinner) page.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.TCP.getType());
        type(page, R.id.et_trans_ip, "127.0.0.1");
        type(page, R.id.et_trans_port, String.valueOf(caster.getPort()));
        tap(page, R.id.btn_mounts_device);
        // The mount list is fetched from the caster over the network, so the dialog appears only
        // after that reply; the test waits for it.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("MountsDialog") != null);
        MountsDialog dialog = (MountsDialog) page.getSupportFragmentManager().findFragmentByTag("MountsDialog");
        ShadowLooper.idleMainLooper();
        ListView mounts = (ListView) dialog.getView().findViewById(R.id.lv_mounts_dialog);
        assertEquals("RTCM33", mounts.getAdapter().getItem(0));
        // Picking a mount point copies its name into the mount field of the device page.
        mounts.performItemClick(null, 0, 0);
        assertEquals("RTCM33", ((EditText) page.findViewById(R.id.et_mount_device)).getText().toString());
        caster.close();
    }

    @Test
    public void theCoordinatePageKeepsItsValues() {
        SettingActivity activity = settings(1);
        // The values 0.5, -2.25 and 0.125 are exact in binary floating point, so the float asserts
        // can use a delta of zero.
        type(activity, R.id.et_x_coord, "0.5");
        type(activity, R.id.et_y_coord, "-2.25");
        type(activity, R.id.et_dh_coord, "0.125");
        tap(activity, R.id.btn_save_coord);
        assertEquals(-2.25f, ConfigUtil.getInstance().getGnssMoudleSet().getGnssModelY(), 0f);
        assertEquals(0.125f, ConfigUtil.getInstance().getGnssCorrectionZ(), 0f);
        // A freshly built screen must show the saved X again, so the page loads its fields from
        // ConfigUtil.
        SettingActivity again = settings(1);
        assertEquals("0.5", ((EditText) again.findViewById(R.id.et_x_coord)).getText().toString());
    }

    @Test
    public void theLogPageListsTheLogsAndShowsOne() throws Exception {
        // Writes a known line to the log files first, so the opened log is sure to contain it.
        LogToFile.e("SettingsTest", "a line to find");
        final SettingActivity activity = settings(4);
        tap(activity, R.id.btn_load_log);
        // Loading the logs is asynchronous; the test waits until the log picker shows a name.
        await(() -> ((TextView) activity.findViewById(R.id.ns_devices_log)).getText().length() > 0);
        tap(activity, R.id.btn_open_log);
        assertTrue(((TextView) activity.findViewById(R.id.tv_content_log)).getText().toString().contains("a line to find"));
    }

    @Test
    public void theAboutPageShowsTheVersionAndChecksForAnUpgrade() {
        SettingActivity activity = settings(5);
        assertTrue(((TextView) activity.findViewById(R.id.about_version)).getText().toString().contains("1.0.0"));
        // The upgrade check must end with the already-latest-version toast.
        tap(activity, R.id.about_update);
        assertEquals("已是最新版本", toast());
    }
}
