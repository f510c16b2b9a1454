/*
 * Runs the pile-working strategies on the whole bus. GNSS fixes are written to the board port, and
 * hammer and filling inputs are set through GPIO. One test stores a pile near a fix point and
 * loads the grid around it. It then watches the auto strategy open work while the machine stays
 * there and close it after the machine moves about 111 m north. The other test runs manual
 * registration in full-auto mode through two hammer and filling cycles at two points, then checks
 * that the database holds two finished piles, each with one result. SysOperator and ConfigUtil are
 * global, so each test first sets the operator, zone and thresholds it needs.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static com.tj.cn.baseframework.bus.BusTestSupport.fixes;
import static com.tj.cn.baseframework.bus.BusTestSupport.take;
import static com.tj.cn.baseframework.bus.process.WorkShopTest.pile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    /**
     * Latitudes in NMEA ddmm.mmmmmmm form: exactly 30°00' and 30°00.06'. One minute of latitude is
     * about 1852 m, so 0.06 minute is about 111 m, which the >100 check below depends on.
     */
    private static final String AT_A = "3000.0000000";
    private static final String AT_B = "3000.0600000";

    /**
     * Logs in an operator for the zone, sets machine 9 and the site interval, and writes the work
     * distance and timing thresholds. It then returns the board's file port from
     * BusTestSupport.board.
     */
    private static File board(String zone) throws Exception {
        SysOperator.init(zone + "-login");
        SysOperator.setMachineId("9");
        SysOperator.setSiteIntervalId(zone);
        ConfigUtil config = ConfigUtil.getInstance();
        config.setWorkMinDis("1");
        config.setWorkStartTime("2");
        config.setWorkStopTime("2");
        config.setWorkSelectTime("2");
        return BusTestSupport.board();
    }

    /**
     * Sets hammer pin 3 and filling pin 4 in one call, passing wait on to BusTestSupport.gpio.
     */
    private static void inputs(int hammer, int filling, long wait) throws Exception {
        BusTestSupport.gpio("3=" + hammer + "\n4=" + filling + "\n", wait);
    }

    @Test
    public void stayingNearAPileOpensWorkAndLeavingItClosesWork() throws Exception {
        CanBus bus = BusTestSupport.open();
        // isFull is static and the other test sets it true, so it is set explicitly here.
        SysOperator.isFull = false;
        File port = board("zone-auto");
        // Plane coordinates of 30°N 108°E at 50 m, the point the AT_A fixes report.
        double[] a = Convertor.BLHtoxyh(30, 108, 50, 4, 0, 0, 0, 0, 0, 0, 0, CoordObserverType.GPS1);
        // Offsets of 0.3 and 0.4 place the pile 0.5 m from point A, as in a 3-4-5 triangle.
        PilePointModel target = pile("AUTO-1", a[0] + 0.3, a[1] + 0.4);
        // rid is derived from the design coordinates, Y first then X, so the grid load below finds
        // the pile.
        target.setRid(Long.parseLong(CutToRid.combine2Rid(target.getDesignY(), target.getDesignX())));
        // Writes the pile, now carrying its rid, back to the row with its UUID.
        new PilePointDaoImpl().update(new SqlParam.Builder("PilePointModel").selection("UUID = ?", new String[]{target.getUUID()}).build(),
                new com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback() {
                    @Override
                    public android.content.ContentValues updateReal(int index) {
                        return target.getContentValues();
                    }
                });
        // Switches the strategy to auto and clears its state before any piles are loaded.
        bus.getStrategy().registerAuto();
        bus.getStrategy().getStrategy().reset();
        // Loads piles for the grid cell that contains point A.
        bus.getStrategy().getDataSource().loadAllData(false, CutToRid.north2High(a[0]), CutToRid.east2Low(a[1]));
        // the centre cell, new to the grid, is the working one
        boolean inZone = false;
        for (PilePointModel pile : bus.getStrategy().getDataSource().getPilesInZone()) {
            inZone |= pile.getUUID().equals(target.getUUID());
        }
        assertTrue(inZone);
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        bus.getStrategy().getStrategy().bindObserver("test", new StrategyObserve() {
            public boolean openWork(PilePointModel pile) {
                events.add("open " + pile.getPileName());
                return true;
            }

            public boolean closeWork(PilePointModel pile) {
                events.add("close " + pile.getPileName());
                return true;
            }

            public void isHaveWorking(MouldTrack track) {
            }

            public void selected(PilePointModel pile) {
            }

            public void working(int pipeOrder, int hammerCount, int allHammer, float pipeLen, float penetration,
                                float depth, float tampingEnergy, float displacment, String pileName) {
            }

            public void clearDisplay() {
            }
        });
        // Five fixes at A must open work on the nearby pile.
        fixes(port, AT_A, 5);
        assertEquals("open AUTO-1", take(events));

        // A bound WorkShop gives the process a pile in work while the machine leaves.
        bus.getProcess().bindDataSource(new WorkShop(target, null, null, 0, 0f, 0, 2f, 2, 0), null);
        // Four fixes at B, about 111 m north, move the machine away, and work must close.
        fixes(port, AT_B, 4);
        assertEquals("close AUTO-1", take(events));
        bus.getProcess().unBindDataSource(null);
        bus.getStrategy().getStrategy().unBindObserver("test");
    }

    @Test
    public void fullAutoTampingMakesANewPileWhenTheMachineMoves() throws Exception {
        CanBus bus = BusTestSupport.open();
        File port = board("zone-full");
        SysOperator.isFull = true;
        ConfigUtil config = ConfigUtil.getInstance();
        // Hammer on pin 3 and filling on pin 4 over GPIO, the same pins the inputs helper sets.
        config.setHammerInterval("200");
        config.setHammerSerial("3", 10);
        config.setHammerTrans(DeviceTransEnum.GPIOS8);
        config.setFillingSerial("4", 10);
        config.setFillingTrans(DeviceTransEnum.GPIOS8);
        inputs(0, 0, 0);
        bus.getSsm().initHammerServer();
        bus.getSsm().initFillingServer();
        // Manual registration with isFull set true is the full-auto path under test.
        bus.getStrategy().registeManual();
        PilePointModel first = pile("9-1215-1", 0, 0);
        bus.getProcess().bindDataSource(new WorkShop(first, null, null, 0, 0f, 0, 2f, 2, 0), null);

        // At A the inputs step through filling, hammer with filling, both off, filling, and off,
        // pausing after each step.
        fixes(port, AT_A, 3);
        inputs(0, 1, 1200);
        inputs(1, 1, 1000);
        inputs(0, 0, 1200);
        inputs(0, 1, 1200);
        inputs(0, 0, 1200);
        // The same sequence after moving to B. Filling is left on until the WorkShop is unbound,
        // and only then are both inputs cleared.
        fixes(port, AT_B, 3);
        inputs(0, 1, 1200);
        inputs(1, 1, 1000);
        inputs(0, 0, 1200);
        inputs(0, 1, 1200);
        bus.getProcess().unBindDataSource(null);
        inputs(0, 0, 0);

        // Piles saved in this zone, ordered by DesignX. After the move north there must be two of
        // them, more than 100 m apart.
        List<PilePointModel> piles = new PilePointDaoImpl().queryAll(new SqlParam.Builder("PilePointModel")
                .selection("SiteIntervalId = ?", new String[]{"zone-full"}).orderBy("DesignX").build());
        assertEquals(2, piles.size());
        assertTrue(piles.get(1).getDesignX() - piles.get(0).getDesignX() > 100);
        for (PilePointModel pile : piles) {
            assertEquals(1, pile.getIsFinish());
            assertEquals(1, new ResultDaoImpl().queryCount(new SqlParam.Builder("ResultModel")
                    .selection("UUID = ?", new String[]{pile.getUUID()}).build()));
        }
        // Restores the shared flag for other tests.
        SysOperator.isFull = false;
    }
}
