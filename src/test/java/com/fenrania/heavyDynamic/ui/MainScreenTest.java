/*
 * Drives the main guide screen under Robolectric against simulated GPIO inputs, position fixes and
 * a stub platform server. Each test first logs in to its own zone, builds the screen, then taps
 * views and waits with await until the screen or the database shows the expected state.
 * SysOperator and ConfigUtil hold static state that outlives a single test, so tests that turn on
 * shared flags or start a server reset them in finally.
 */
package com.fenrania.heavyDynamic.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.activity.CalibrationActivity;
import com.fenrania.heavyDynamic.ui.activity.GuideActivity_H;
import com.fenrania.heavyDynamic.ui.activity.PileZoneManagerActivity;
import com.fenrania.heavyDynamic.ui.activity.ProjectManagerActivity;
import com.fenrania.heavyDynamic.ui.activity.ResultQueryActivity;
import com.fenrania.heavyDynamic.ui.activity.SettingActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.WorkShopTest;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;

import platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static com.fenrania.heavyDynamic.ui.UiTestSupport.await;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.tap;
import static com.fenrania.heavyDynamic.ui.UiTestSupport.toast;
import static com.tj.cn.baseframework.bus.BusTestSupport.fixes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void inputs(int hammer, int filling, long wait) throws Exception {
        BusTestSupport.gpio("6=" + hammer + "\n7=" + filling + "\n", wait);
    }

    /**
     * Stores a session for the zone with machine 7 and state 1 and saves it. It then sets the full
     * flag, the auto-download flag and the auto strategy from auto, and registers the zone with
     * the bus support.
     */
    private static void login(final String zone, boolean auto) {
        BusTestSupport.open();
        SysOperator.init(zone + "-main");
        SysOperator.setRandomCode(zone + "-main");
        SysOperator.setMachineId("7");
        SysOperator.setSiteIntervalId(zone);
        SysOperator.setState(1);
        SysOperator.saveConfig();
        SysOperator.init(null);
        SysOperator.isFull = false;
        SysOperator.isAutoDownload = auto;
        ConfigUtil.getInstance().setAutoStrategy(auto);
        BusTestSupport.zone(zone, zone);
    }

    /**
     * setup() runs the activity through its lifecycle to a resumed, visible screen.
     */
    private static GuideActivity_H mainScreen() {
        return Robolectric.buildActivity(GuideActivity_H.class).setup().get();
    }

    @Test
    public void aPickedPileIsPiledAndItsResultWritten() throws Exception {
        // Both lines start low before the hammer and filling servers are set up.
        inputs(0, 0, 0);
        ConfigUtil config = ConfigUtil.getInstance();
        config.setHammerSerial("6", 10);
        config.setHammerTrans(DeviceTransEnum.GPIOS8);
        config.setFillingSerial("7", 10);
        config.setFillingTrans(DeviceTransEnum.GPIOS8);
        config.setHammerInterval("200");
        config.setWorkFillingDepth("0.5");
        config.setWorkMinDepth("0.1");
        BusTestSupport.open().getSsm().initHammerServer();
        CanBus.Instance().getSsm().initFillingServer();
        login("zone-main", false);
        // The pile's UUID later finds both its result row and its saved start state.
        PilePointModel pile = WorkShopTest.pile("M-1", 3320300, 500300);
        final GuideActivity_H guide = mainScreen();

        tap(guide, R.id.btn_pilelist_guide);
        await(() -> guide.getSupportFragmentManager().findFragmentByTag("DialogPileList") != null);
        // Runs pending main-thread work so the list fragment's view is ready before the item
        // click.
        ShadowLooper.idleMainLooper();
        Fragment list = guide.getSupportFragmentManager().findFragmentByTag("DialogPileList");
        ((ListView) list.getView().findViewById(R.id.lv_pile_list)).performItemClick(null, 0, 0);
        await(() -> ((TextView) guide.findViewById(R.id.tv_pilename_guide)).getText().toString().contains("M-1"));

        tap(guide, R.id.btn_startpiling_guide);
        await(() -> "停止".equals(((Button) guide.findViewById(R.id.btn_startpiling_guide)).getText().toString()));
        // Filling goes on, the hammer line goes high with it, both drop, and filling comes on
        // again, each step with its own wait.
        inputs(0, 1, 1200);
        inputs(1, 1, 1500);
        inputs(0, 0, 1200);
        inputs(0, 1, 1500);
        // The total must hold at least one counted strike: a number without a leading zero,
        // followed by the 击 suffix.
        assertTrue(((TextView) guide.findViewById(R.id.tv_allhammer_guide)).getText().toString().matches("[1-9][0-9]*击"));
        // A second tap stops piling; exactly one result row for the pile's UUID must then exist.
        tap(guide, R.id.btn_startpiling_guide);
        await(() -> new ResultDaoImpl().queryCount(new SqlParam.Builder("ResultModel")
                .selection("UUID = ?", new String[]{pile.getUUID()}).build()) == 1);
        await(() -> "开始".equals(((Button) guide.findViewById(R.id.btn_startpiling_guide)).getText().toString()));
        // After stopping, the pile's isFirst is 1, the mode of PileOpenStateEnum.UNFIRST.
        assertEquals(1, new PilePointDaoImpl().queryAll(new SqlParam.Builder("PilePointModel")
                .selection("UUID = ?", new String[]{pile.getUUID()}).build()).get(0).getIsFirst());
        // Lowers both lines again so later tests don't start with filling on.
        inputs(0, 0, 0);
    }

    @Test
    public void theAutoStrategyDownloadsThePilesAroundThePosition() throws Exception {
        // The server's port from getPort is handed to the upload settings, which use HTTP on
        // 127.0.0.1.
        PlatformServer platform = new PlatformServer(0, new File("stubs/platform/platform.json"));
        ConfigUtil.getInstance().setUploadSerial("http://127.0.0.1", platform.getPort());
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.HTTP);
        BusTestSupport.open().getSsm().initUploadServer();
        File port = BusTestSupport.board();
        login("zone-auto-main", true);
        // The empty site interval leaves no zone chosen during the first fixes.
        SysOperator.setSiteIntervalId("");
        SysOperator.isBeiDou = true;
        final GuideActivity_H guide = mainScreen();
        try {
            fixes(port, "3000.6000000", 5);
            // the cells passed before a zone was chosen are requested once there is one
            SysOperator.setSiteIntervalId("zone-auto-main");
            fixes(port, "3000.6000000", 2);
            // Waits until the download has stored pile p-z3-1.
            await(() -> new PilePointDaoImpl().queryCount(new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{"p-z3-1"}).build()) == 1);
            tap(guide, R.id.btn_pilelist_guide);
            // Tapping the pile list shows the update toast; a count that stays at 1 shows the
            // refresh stored no duplicate.
            await(() -> "更新成功".equals(toast()));
            assertEquals(1, new PilePointDaoImpl().queryCount(new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{"p-z3-1"}).build()));
            // After one more fix, the track component's data source must find Z3-1 as the pile
            // nearest the given point.
            fixes(port, "3000.6000000", 1);
            await(() -> CanBus.Instance().getTrack().getComponent().getDataSource().searchNearest(3321223, 500002) != null);
            assertEquals("Z3-1", CanBus.Instance().getTrack().getComponent().getDataSource().searchNearest(3321223, 500002).getPileName());
        } finally {
            // Reset in finally so a failure here doesn't leave BeiDou mode or the server on for
            // later tests.
            SysOperator.isBeiDou = false;
            platform.stop();
        }
    }

    @Test
    public void rtkFixesGuideToTheSelectedPile() throws Exception {
        File port = BusTestSupport.board();
        login("zone-guide", false);
        // The pile sits 0.5 from the converted point on the first axis and 0.3 on the second,
        // which the screen must show as 50cm forward and 30cm to the right.
        double[] at = Convertor.BLHtoxyh(30, 108, 50, 4, 0, 0, 0, 0, 0, 0, 0, CoordObserverType.GPS1);
        PilePointModel pile = WorkShopTest.pile("G-1", at[0] + 0.5, at[1] + 0.3);
        SysOperator.isBeiDou = true;
        final GuideActivity_H guide = mainScreen();
        try {
            // Selecting the pile directly skips the list dialog; idling the main looper applies
            // the selection before the fixes arrive.
            guide.selected(pile);
            ShadowLooper.idleMainLooper();
            fixes(port, "3000.0000000", 3);
            await(() -> ((TextView) guide.findViewById(R.id.tv_left_guide)).getText().toString().equals("向右➡ 30cm"));
            assertEquals("向前⬆ 50cm", ((TextView) guide.findViewById(R.id.tv_front_guide)).getText().toString());
        } finally {
            SysOperator.isBeiDou = false;
        }
    }

    @Test
    public void theHeightTileOffersToZeroTheHammerModel() {
        login("zone-tile", false);
        GuideActivity_H guide = mainScreen();
        tap(guide, R.id.ll_transducer_guide_h);
        Fragment tip = guide.getSupportFragmentManager().findFragmentByTag("DialogTip");
        assertEquals("模型校准", ((TextView) tip.getView().findViewById(R.id.tv_title_dialog_tip)).getText().toString());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        login("zone-menu", false);
        final GuideActivity_H guide = mainScreen();
        // entries and screens are paired by index: each menu button must start the activity at the
        // same position.
        int[] entries = {R.id.btn_project_menu, R.id.btn_zone_menu, R.id.btn_calibration_menu, R.id.btn_setting_menu, R.id.btn_result_menu};
        Class<?>[] screens = {ProjectManagerActivity.class, PileZoneManagerActivity.class, CalibrationActivity.class,
                SettingActivity.class, ResultQueryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The menu is opened again on each round before its entry is clicked.
            tap(guide, R.id.btn_menu_guide);
            Fragment menu = guide.getSupportFragmentManager().findFragmentByTag("DialogMenu");
            menu.getView().findViewById(entries[i]).performClick();
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity takes the intent that the click recorded, so each round
            // checks only its own start.
            Intent next = shadowOf(guide).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
