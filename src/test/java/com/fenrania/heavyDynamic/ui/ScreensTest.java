/*
 * Drives the app's calibration, satellite, result, project and zone screens under Robolectric
 * against a simulated device bus. Each test opens the bus with BusTestSupport.open, writes the
 * device settings into the shared ConfigUtil singleton and restarts the matching sensor server
 * through CanBus's manager. Only then does it build the activity, so the screen finds a running
 * server to observe. Device input is fed by appending bytes to temporary port files, and the tests
 * poll the views with await until the values arrive. Most tests set the transport back to CLOSE
 * and restart the server at the end, because ConfigUtil and CanBus carry state into later tests.
 */
package com.fenrania.heavyDynamic.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.activity.CalibrationActivity;
import com.fenrania.heavyDynamic.ui.activity.PileZoneManagerActivity;
import com.fenrania.heavyDynamic.ui.activity.ProjectManagerActivity;
import com.fenrania.heavyDynamic.ui.activity.ResultQueryActivity;
import com.fenrania.heavyDynamic.ui.activity.SatInfoActivity;
import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;
import com.fenrania.heavyDynamic.ui.dialog.DialogResult;
import com.fenrania.heavyDynamic.ui.view.listview.SatellitesDetialListView;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import io.moquette.broker.Server;
import platform.PlatformServer;

import static com.fenrania.heavyDynamic.ui.UiTestSupport.await;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.tap;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.toast;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.type;
import static com.tj.cn.baseframework.bus.BusTestSupport.append;
import static com.tj.cn.baseframework.bus.BusTestSupport.zone;
import static com.tj.cn.baseframework.bus.BusTestSupport.nmea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads a TextView's current text as a plain String, so that the await lambdas can compare it
     * with equals.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHammerPageShowsTheInputAndSavesTheIntervalFromSpaceAndCount() throws Exception {
        // The GPIO state line is written before the hammer server starts, so the page's first
        // reading is the closed state.
        BusTestSupport.open();
        BusTestSupport.gpio("5=0\n", 0);
        ConfigUtil.getInstance().setHammerSerial("5", 10);
        ConfigUtil.getInstance().setHammerTrans(DeviceTransEnum.GPIOS8);
        CanBus.Instance().getSsm().initHammerServer();
        final CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        // The calibration screen lists eleven pages, indexed 0 to 10; the later tests open pages 2
        // and 4 to 10 by these indexes.
        assertEquals(11, ((ListView) activity.findViewById(R.id.lv_calibration_table_cfg)).getAdapter().getCount());
        await(() -> text(activity, R.id.et_state_hammer_fragment).equals("关闭"));
        BusTestSupport.gpio("5=1\n", 0);
        await(() -> text(activity, R.id.et_state_hammer_fragment).equals("打开"));

        EditText interval = (EditText) activity.findViewById(R.id.et_interval_hammer_fragment);
        interval.setText("");
        interval.requestFocus();
        // A letter key typed into the emptied interval field must leave it empty, which shows that
        // the field takes only digits.
        interval.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a non-number is refused", "", interval.getText().toString());
        type(activity, R.id.et_space_hammer_fragment, "10");
        type(activity, R.id.et_count_hammer_fragment, "20");
        tap(activity, R.id.btn_caculate_hammer_fragment);
        // A space of 10 and a count of 20 must give an interval of 500.
        assertEquals("500", interval.getText().toString());
        // Waits just over a second between the calculate tap and the save tap.
        Thread.sleep(1100);
        tap(activity, R.id.btn_save_hammer_fragement);
        assertEquals(500, ConfigUtil.getInstance().getHammerInterval());
        // Closing the hammer transport and restarting its server stops the GPIO-driven server from
        // leaking into later tests.
        ConfigUtil.getInstance().setHammerTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initHammerServer();
    }

    /**
     * Opens the calibration screen on one page by clicking that list index. Idling the main looper
     * runs the posted work, such as the fragment switch, before the activity is returned, so the
     * page's views can be found at once.
     */
    private static CalibrationActivity calibration(int page) {
        CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.lv_calibration_table_cfg)).performItemClick(null, page, page);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theEncoderPagesWorkOutTheUnitAndZeroTheEncoder() throws Exception {
        BusTestSupport.open();
        // The temporary file serves as the encoder's serial port; frames appended to it are read
        // as device input.
        File port = File.createTempFile("ttyEncoder", "");
        ConfigUtil config = ConfigUtil.getInstance();
        config.setEncoderType(0);
        config.setEncoderAddress("1");
        config.setEncoderFre("5");
        config.setEncoderSerial(port.getPath(), 9600);
        config.setEncoderTrans(DeviceTransEnum.SerialPort);
        CanBus.Instance().getSsm().initEncoderServer();
        final CalibrationActivity activity = calibration(5);
        append(port, "@01#00001000 @".getBytes());
        await(() -> text(activity, R.id.et_number_transducerFragment).equals("1000"));
        // The start button takes the reading on screen, so the start value becomes 1000.
        tap(activity, R.id.btn_startEncode_transducerFragment);
        append(port, "01#00003000 @".getBytes());
        await(() -> text(activity, R.id.et_number_transducerFragment).equals("3000"));
        // Typing 1000 as the end value makes start and end equal, so the calculation must be
        // refused with the equal-values toast.
        type(activity, R.id.et_endEncode_transducerFragment, "1000");
        type(activity, R.id.et_length_transducerFragment, "2");
        tap(activity, R.id.btn_caculate_transducerFragment);
        assertEquals("起始与结束编码值不能相同", toast());
        // The end button takes the live reading of 3000 as the end value, so start and end now
        // differ.
        tap(activity, R.id.btn_endEncode_transducerFragment);
        // A length with two decimal points is not a number and must be refused.
        type(activity, R.id.et_length_transducerFragment, "2.5.1");
        tap(activity, R.id.btn_caculate_transducerFragment);
        assertEquals("请输入正确数值", toast());
        type(activity, R.id.et_length_transducerFragment, "2");
        tap(activity, R.id.btn_caculate_transducerFragment);
        // 2 / (3000 − 1000) = 0.001, shown to ten decimal places.
        assertEquals("0.0010000000", text(activity, R.id.et_unit_transducerFragment));
        tap(activity, R.id.btn_save_transducerFragment);
        assertEquals(0.001f, ConfigUtil.getInstance().getEncoderUnit(), 1e-9);

        // the drop model page zeroes the encoder with the hammer on the ground
        final CalibrationActivity drop = calibration(7);
        append(port, "01#00003500 @".getBytes());
        await(() -> text(drop, R.id.et_encoder_drop_model).equals("3500"));
        tap(drop, R.id.btn_zero_drop_model);
        // The bytes the encoder server sends out on the port are read back from this companion
        // file with the ".out" suffix.
        File written = new File(port.getPath() + ".out");
        // ISO-8859-1 maps each byte to one char, so the binary command can be found as a substring
        // of the file's text.
        await(() -> new String(Files.readAllBytes(written.toPath()), "ISO-8859-1")
                .contains(new String(new byte[]{0x01, 0x06, 0x1B, 0x59, (byte) 0x80, 0x00}, "ISO-8859-1")));
        config.setEncoderTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initEncoderServer();
    }

    @Test
    public void theProjectPageSavesItsValuesAgainUntouched() {
        BusTestSupport.open();
        ConfigUtil.getInstance().setIsOpenProject(true);
        ConfigUtil.getInstance().setProjectFirstOffset(5);
        CalibrationActivity activity = calibration(4);
        tap(activity, R.id.btn_save_projectFragment);
        assertEquals("保存成功", toast());
        assertEquals(5, ConfigUtil.getInstance().getProjectFirstOffset());
    }

    /**
     * The observers that a sensor's values go out to.
     */
    private static int observers(String server) throws Exception {
        // Both fields are private, so reflection is the only way to count a server's subscribers;
        // the test breaks if either field is renamed.
        java.lang.reflect.Field subject = com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer.class.getDeclaredField("subject");
        java.lang.reflect.Field observers = com.tj.cn.baseframework.bus.base.Subject.class.getDeclaredField("observers");
        subject.setAccessible(true);
        observers.setAccessible(true);
        // Looks up the named server in the manager, takes its subject, and returns the size of the
        // subject's observer map.
        return ((java.util.Map<?, ?>) observers.get(subject.get(CanBus.Instance().getSsm().get(server)))).size();
    }

    @Test
    public void theDepthInclinationAndCurrentPagesLetGoOfTheirSensorsWhenClosed() throws Exception {
        BusTestSupport.open();
        ConfigUtil config = ConfigUtil.getInstance();
        config.setDepthSerial(File.createTempFile("ttyDepthPage", "").getPath(), 9600);
        config.setDepthTrans(DeviceTransEnum.SerialPort);
        config.setElectricSerial(File.createTempFile("ttyCurrentPage", "").getPath(), 9600);
        config.setElectricTrans(DeviceTransEnum.SerialPort);
        // The inclination sensor runs over CAN at 250000, whereas depth and current run over
        // serial ports at 9600.
        config.setAngleSerial(File.createTempFile("canPage", "").getPath(), 250000);
        config.setAngleTrans(DeviceTransEnum.CAN);
        CanBus.Instance().getSsm().initDepthServer();
        CanBus.Instance().getSsm().initElectricServer();
        CanBus.Instance().getSsm().initInclinationServer();
        String[] servers = {"SSM_DEPTH", "SSM_INCLINATION", "SSM_ELECTRIC"};
        int[] before = new int[servers.length];
        for (int i = 0; i < servers.length; i++) {
            // The counts are taken before any page opens, because other code may already observe
            // these servers; the test checks differences, not absolute numbers.
            before[i] = observers(servers[i]);
        }
        org.robolectric.android.controller.ActivityController<CalibrationActivity> screen =
                Robolectric.buildActivity(CalibrationActivity.class).setup();
        ListView pages = (ListView) screen.get().findViewById(R.id.lv_calibration_table_cfg);
        // Pages 8, 9 and 10 are the depth, inclination and current pages; each must add exactly
        // one observer to its server.
        for (int page = 8; page <= 10; page++) {
            pages.performItemClick(null, page, page);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < servers.length; i++) {
            assertEquals(servers[i], before[i] + 1, observers(servers[i]));
        }
        // Taking the screen through pause, stop and destroy must remove every observer the pages
        // added, bringing each count back to its starting value.
        screen.pause().stop().destroy();
        for (int i = 0; i < servers.length; i++) {
            assertEquals(servers[i], before[i], observers(servers[i]));
        }
        config.setDepthTrans(DeviceTransEnum.CLOSE);
        config.setElectricTrans(DeviceTransEnum.CLOSE);
        config.setAngleTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initDepthServer();
        CanBus.Instance().getSsm().initElectricServer();
        CanBus.Instance().getSsm().initInclinationServer();
    }

    @Test
    public void theTensionPageSavesItsWeightsAndRefusesOneThatIsNoNumber() {
        BusTestSupport.open();
        CalibrationActivity activity = calibration(6);
        // A lone "." is refused together with a valid empty-hook weight, so one bad field is
        // enough to block the save.
        type(activity, R.id.et_heavyBob_tensionFragment, ".");
        type(activity, R.id.et_emptyHook_tensionFragment, "1");
        tap(activity, R.id.btn_save_tensionFragment);
        assertEquals("请填写正确数值", toast());
        type(activity, R.id.et_heavyBob_tensionFragment, "12.5");
        tap(activity, R.id.btn_save_tensionFragment);
        assertEquals("保存完成", toast());
        assertEquals(12.5f, ConfigUtil.getInstance().getTensionHeavy(), 1e-6);
    }

    @Test
    public void theHallPageShowsCountAndDirectionAndSavesBlocksAndDirection() throws Exception {
        BusTestSupport.open();
        File port = File.createTempFile("ttyHall", "");
        ConfigUtil.getInstance().setHallSerial(port.getPath(), 9600);
        ConfigUtil.getInstance().setHallTrans(DeviceTransEnum.SerialPort);
        CanBus.Instance().getSsm().initHallServer();
        final CalibrationActivity activity = calibration(2);
        append(port, new byte[]{0x01, 0x03, 0x04, 0x00, 0x02, 0x00, 0x2A, 0x00, 0x00, 0x01});
        await(() -> text(activity, R.id.et_speed_hall).equals("42"));
        ((org.angmarch.views.NiceSpinner) activity.findViewById(R.id.ns_cw_hall)).setSelectedIndex(1);
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), and the block count is refused.
        type(activity, R.id.et_block_hall, "99999999999");
        tap(activity, R.id.btn_save_hallFragment);
        assertEquals("请填写正确块数", toast());
        type(activity, R.id.et_block_hall, "6");
        tap(activity, R.id.btn_save_hallFragment);
        assertEquals(6, ConfigUtil.getInstance().getHallBlock());
        // The direction saved is the spinner index chosen above.
        assertEquals(1, ConfigUtil.getInstance().getHallCw());
        ConfigUtil.getInstance().setHallTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initHallServer();
    }

    @Test
    public void theSatelliteScreenShowsTheBoardsSatellitesAndFix() throws Exception {
        BusTestSupport.open();
        File port = File.createTempFile("ttyGnss", "");
        // The GNSS port runs at 38400; the satellite server is started before the screen is built
        // so the screen can attach to it.
        ConfigUtil.getInstance().setGnssSerial(port.getPath(), 38400, 0);
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.SerialPort);
        CanBus.Instance().getSsm().initBoardServer();
        final SatInfoActivity activity = Robolectric.buildActivity(SatInfoActivity.class).setup().get();
        // The detail view is opened before the sentences arrive.
        tap(activity, R.id.btnToDetailInfo);
        // The GSV sentence lists two satellites, and the GGA sentence gives a latitude of
        // 3000.0000000 N, which in NMEA's ddmm form is 30 degrees, and an altitude of 50.0 m.
        append(port, (nmea("GPGSV,1,1,02,05,45,120,44,12,30,200,40")
                + nmea("GPGGA,020000.00,3000.0000000,N,10800.0000000,E,4,12,0.9,50.0,M,0.0,M,1.0,0001")).getBytes());
        final SatellitesDetialListView detail = (SatellitesDetialListView) activity.findViewById(R.id.detailView);
        // Waits for both sentences to be handled: two rows in the satellite list and the height
        // shown with two decimals.
        await(() -> detail.getAdapter().getCount() == 2 && text(activity, R.id.txtHeight).contains("50.00"));
        assertTrue(text(activity, R.id.state_Lat_value).contains("30.00000000"));
    }

    @Test
    public void resultsPageByTwentyAreFoundByNameAndUploadAgain() throws Exception {
        BusTestSupport.open();
        // The SysOperator values become the parts of the MQTT topic the subscriber below listens
        // on: P9, pk and dev.
        SysOperator.init("results-login");
        SysOperator.setProjectId("P9");
        SysOperator.setProductKey("pk");
        SysOperator.setDeviceName("dev");
        zone("aaa-results", "AAA results");
        // Forty results in one zone, with sink times 0 to 39000 ms, make two pages of twenty.
        for (int i = 0; i < 40; i++) {
            final ResultModel result = new ResultModel();
            result.setUUID("rq-" + i);
            result.setPileNo("RQ-" + i);
            result.setMachineId("7");
            result.setSiteIntervalId("aaa-results");
            result.setSinkeTime(1000L * i);
            result.setActualloc("3320000.00000000λ500000.00000000λ50.00");
            result.setDesignloc("3320000.00000000λ500000.00000000λ50.00");
            // REPLACE keeps a rerun from failing on the existing UUIDs.
            new ResultDaoImpl().insert(new SqlParam.Builder("ResultModel").build(), Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    return result.getContentValues();
                }
            });
        }
        // The broker listens on a free port, and both the test's subscriber and the IoT server
        // connect to it.
        int port = BusTestSupport.freePort();
        Server broker = BusTestSupport.broker(port);
        final AtomicReference<String> published = new AtomicReference<>();
        MqttClient subscriber = new MqttClient("tcp://127.0.0.1:" + port, "screens-test", new MemoryPersistence());
        subscriber.connect();
        // The listener keeps only the last payload posted on the result topic.
        subscriber.subscribe("P9/sys/pk/dev/thing/event/result/post", (topic, message) -> published.set(new String(message.getPayload(), "UTF-8")));
        ConfigUtil.getInstance().setIotSerial("127.0.0.1", port);
        ConfigUtil.getInstance().setIotProductId("pk");
        ConfigUtil.getInstance().setIotDeviceName("dev");
        ConfigUtil.getInstance().setIotDevicePsk("c2VjcmV0");
        ConfigUtil.getInstance().setIotTrans(DeviceTransEnum.MQTT);
        CanBus.Instance().getSsm().initIotServer();
        // The finally block closes the IoT server and the broker even if an assertion fails, so
        // later tests do not find the port in use.
        try {
            final ResultQueryActivity activity = Robolectric.buildActivity(ResultQueryActivity.class).setup().get();
            final ListView zones = (ListView) activity.findViewById(R.id.lv_pilingZone_resultQuery);
            final ListView results = (ListView) activity.findViewById(R.id.lv_result_resultQuery);
            int index = 0;
            // Other zones may come first in the list, so the index of the test zone is found by
            // its id.
            while (!"aaa-results".equals(((com.tj.cn.baseframework.po.PilingZoneModel) zones.getAdapter().getItem(index)).getSiteIntervalId())) {
                index++;
            }
            zones.performItemClick(null, index, index);
            await(() -> results.getAdapter().getCount() == 20);
            // The newest result, RQ-39, comes first, so results are listed by sink time from
            // latest to earliest.
            assertEquals("RQ-39", ((ResultModel) results.getAdapter().getItem(0)).getPileNo());
            assertEquals("第1页/共2页", text(activity, R.id.tv_page_resultQuery));
            tap(activity, R.id.btn_nextpage_resultQuery);
            await(() -> "第2页/共2页".equals(text(activity, R.id.tv_page_resultQuery)));
            // The second page starts twenty results further on, at RQ-19.
            assertEquals("RQ-19", ((ResultModel) results.getAdapter().getItem(0)).getPileNo());
            tap(activity, R.id.btn_nextpage_resultQuery);
            // There is no third page, so asking for one gives the page-number error toast.
            await(() -> "请输入正确页码".equals(toast()));

            ((org.angmarch.views.NiceSpinner) activity.findViewById(R.id.ns_condition_resultQuery)).setSelectedIndex(1);
            // Spinner index 1 searches by pile number; only one of the forty numbers is RQ-7.
            type(activity, R.id.et_condition_resultQuery, "RQ-7");
            tap(activity, R.id.btn_query_resultQuery);
            await(() -> results.getAdapter().getCount() == 1);
            assertEquals("RQ-7", ((ResultModel) results.getAdapter().getItem(0)).getPileNo());

            results.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            DialogResult dialog = (DialogResult) activity.getSupportFragmentManager().findFragmentByTag("DialogResult");
            // The upload button in the result dialog publishes the selected result to the broker.
            dialog.getView().findViewById(R.id.btn_upload_dialog_result).performClick();
            await(() -> published.get() != null);
            assertTrue(published.get().contains("RQ-7"));
            await(() -> "上传成功".equals(toast()));

            // a stored result whose machine id is no number can't be sent, and says so
            final ResultModel broken = (ResultModel) results.getAdapter().getItem(0);
            broken.setMachineId("M7");
            // The changed machine id is written to the stored row, so the next query loads the bad
            // value from the database.
            new ResultDaoImpl().update(new SqlParam.Builder("ResultModel").selection("UUID = ?", new String[]{"rq-7"}).build(),
                    new com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int index) {
                            return broken.getContentValues();
                        }
                    });
            tap(activity, R.id.btn_query_resultQuery);
            // Waiting for a new item object makes sure the list was reloaded from the database and
            // not left showing the object changed above.
            await(() -> results.getAdapter().getCount() == 1 && results.getAdapter().getItem(0) != broken);
            results.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            dialog = (DialogResult) activity.getSupportFragmentManager().findFragmentByTag("DialogResult");
            dialog.getView().findViewById(R.id.btn_upload_dialog_result).performClick();
            await(() -> "上传失败".equals(toast()));
        } finally {
            subscriber.disconnect();
            ConfigUtil.getInstance().setIotTrans(DeviceTransEnum.CLOSE);
            CanBus.Instance().getSsm().initIotServer();
            broker.stopServer();
        }
    }

    @Test
    public void projectManagementLogsInDownloadsAndLogsOut() throws Exception {
        BusTestSupport.open();
        // Starts logged out: if a saved login is found (mode 1), it is checked out first.
        SysOperator.init(null);
        if (SysOperator.getMode() == 1) {
            SysOperator.checkOut();
        }
        // The stub platform takes port 0, gets a free port and reports it through getPort.
        PlatformServer platform = new PlatformServer(0, new File("stubs/platform/platform.json"));
        // The upload serial keeps the host in its device field and the port in its rate field.
        ConfigUtil.getInstance().setUploadSerial("http://127.0.0.1", platform.getPort());
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.HTTP);
        CanBus.Instance().getSsm().initUploadServer();
        try {
            ProjectManagerActivity activity = Robolectric.buildActivity(ProjectManagerActivity.class).setup().get();
            type(activity, R.id.et_user_login, "operator");
            type(activity, R.id.et_pwd_login, "wrong");
            tap(activity, R.id.btn_login);
            await(() -> "wrong user or password".equals(toast()));
            // A refused login must leave the mode at 0.
            assertEquals(0, SysOperator.getMode());

            type(activity, R.id.et_pwd_login, "secret");
            tap(activity, R.id.btn_login);
            // the login page gives way once the page is made again
            await(() -> SysOperator.getMode() == 1 && com.fenrania.heavyDynamic.app.BaseApp.activity != activity);
            // Machine id 7 comes from the stub platform's login answer.
            assertEquals("7", SysOperator.getMachineId());

            final ProjectManagerActivity again = Robolectric.buildActivity(ProjectManagerActivity.class).setup().get();
            assertEquals("operator", text(again, R.id.userName_cfg));
            ListView pages = (ListView) again.findViewById(R.id.lv_project_manager);
            // Page 2 of the project manager holds the download buttons.
            pages.performItemClick(null, 2, 2);
            ShadowLooper.idleMainLooper();
            tap(again, R.id.btn_machine_download);
            await(() -> text(again, R.id.tv_state_download).startsWith("桩机下载完成"));
            // The query's return value shows whether machine 7 was stored; its callbacks do
            // nothing.
            assertTrue(new PipeMachineDaoImpl().query(new SqlParam.Builder("PipeMachine")
                    .selection("MachineId = ?", new String[]{"7"}).build(), new com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback() {
                @Override
                protected void queryReal(android.database.Cursor cursor) {
                }

                @Override
                protected void queryEmptyReal(String info) {
                }
            }));
            tap(again, R.id.btn_zones_download);
            // After the zone download, zone Z1 must hold two piles and zone Z2 must exist once.
            await(() -> new PilePointDaoImpl().queryCount(new SqlParam.Builder("PilePointModel")
                    .selection("SiteIntervalId = ?", new String[]{"Z1"}).build()) == 2);
            assertEquals(1, new PilingZoneDaoImpl().queryCount(new SqlParam.Builder("PilingZoneModel")
                    .selection("SiteIntervalId = ?", new String[]{"Z2"}).build()));

            pages.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            // Page 0 holds the logout button, which asks for confirmation in a tip dialog.
            tap(again, R.id.btn_loginExit_fragment_cfgLogin);
            Fragment tip = again.getSupportFragmentManager().findFragmentByTag("DialogTip");
            tip.getView().findViewById(R.id.btn_confirm_dialog_tip).performClick();
            // another page is picked during the logout's pause, so the login page is gone
            pages.performItemClick(null, 1, 1);
            ShadowLooper.idleMainLooper();
            await(() -> SysOperator.getMode() == 0);
            Intent next = shadowOf(again).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            platform.stop();
        }
    }

    @Test
    public void pickingAZoneMakesItCurrentAndTheMapShowsItsPiles() throws Exception {
        BusTestSupport.open();
        // A login is saved with state 1 and then reloaded with init(null), so the operator starts
        // from a stored login.
        SysOperator.init("zones-login");
        SysOperator.setRandomCode("zones-login");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        SysOperator.init(null);
        zone("aaa-zone", "AAA zone");
        // The pile is created while the new zone is current, then the current zone goes back to
        // Default, so that picking the zone in the list is what makes it current again.
        SysOperator.setSiteIntervalId("aaa-zone");
        com.tj.cn.baseframework.bus.process.WorkShopTest.pile("ZZ-1", 3320500, 500500);
        SysOperator.setSiteIntervalId("Default");
        // Registers the manual work strategy before the zone screen opens.
        CanBus.Instance().getStrategy().registeManual();
        PileZoneManagerActivity activity = Robolectric.buildActivity(PileZoneManagerActivity.class).setup().get();
        ListView zones = (ListView) activity.findViewById(R.id.lv_pile_zone_manager);
        int index = 0;
        while (!"aaa-zone".equals(((com.tj.cn.baseframework.po.PilingZoneModel) zones.getAdapter().getItem(index)).getSiteIntervalId())) {
            index++;
        }
        zones.performItemClick(null, index, index);
        assertEquals("aaa-zone", SysOperator.getSiteIntervalId());
        // The track's data source must have loaded the picked zone's piles, with ZZ-1 first.
        assertEquals("ZZ-1", CanBus.Instance().getTrack().getComponent().getDataSource().getPilesInZone().get(0).getPileName());
        // Logging out at the end keeps the saved login from carrying into later tests.
        SysOperator.checkOut();
    }
}
