/*
 * Runs WorkShop on the shared bus, driving the hammer and filling-belt signals through GPIO level
 * writes. Each test binds a WorkShop as the process data source and changes the inputs with sleeps
 * in between, so the servers' polling sees each level. It then calls getReport and unbinds.
 * Afterwards it counts pipe, hammer, process, result and pile rows by the pile's UUID, and checks
 * what a bound strategy observer was shown. Separate tests cover strategies 1 and 3 before the
 * first pipe and the first simulated settlement.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.dao.impl.HammerProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkShopTest {

    /**
     * A random UUID makes every call a new row, and later queries select by that UUID; the design
     * and actual positions are set equal.
     */
    public static PilePointModel pile(String name, double north, double east) {
        final PilePointModel pile = new PilePointModel();
        pile.setUUID(UUID.randomUUID().toString());
        pile.setPileName(name);
        pile.setDesignX(north);
        pile.setDesignY(east);
        pile.setInfactX(north);
        pile.setInfactY(east);
        pile.setSiteIntervalId(SysOperator.getSiteIntervalId());
        new PilePointDaoImpl().insert(new SqlParam.Builder("PilePointModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return pile.getContentValues();
            }
        });
        return pile;
    }

    private static SqlParam byPile(String table, PilePointModel pile) {
        return new SqlParam.Builder(table).selection("UUID = ?", new String[]{pile.getUUID()}).build();
    }

    /**
     * Input 3 carries the hammer and input 4 the belt; with a wait of 0, all timing comes from the
     * caller's sleeps.
     */
    private static void inputs(int hammer, int filling) throws Exception {
        BusTestSupport.gpio("3=" + hammer + "\n4=" + filling + "\n", 0);
    }

    /**
     * The hammer on input 3 and the belt on input 4, both closed and read fre times a second, at a
     * 200 ms blow interval.
     */
    private static CanBus machine(int fre) throws Exception {
        CanBus bus = BusTestSupport.open();
        // Resets the mode, logs in and sets machine id 7 before the settings are written, so the
        // servers started below read a consistent setup; the later energy assertion of 29.4
        // depends on the weight and displacement set here.
        SysOperator.isFull = false;
        SysOperator.init("test-login");
        SysOperator.setMachineId("7");
        ConfigUtil config = ConfigUtil.getInstance();
        config.setHammerInterval("200");
        config.setHammerWeight("2");
        config.setDisplacement("1.5");
        config.setHammerSerial("3", fre);
        config.setHammerTrans(DeviceTransEnum.GPIOS8);
        config.setFillingSerial("4", fre);
        config.setFillingTrans(DeviceTransEnum.GPIOS8);
        // Both inputs are written low before the servers start, so their first readings are idle.
        inputs(0, 0);
        bus.getSsm().initHammerServer();
        bus.getSsm().initFillingServer();
        return bus;
    }

    /**
     * Keeps the most blows of a pipe that the work showed.
     */
    private static StrategyObserve blowsShown(final AtomicInteger most) {
        // Only working records anything; openWork and closeWork return false and the other
        // callbacks do nothing.
        return new StrategyObserve() {
            public boolean openWork(PilePointModel pile) {
                return false;
            }

            public boolean closeWork(PilePointModel pile) {
                return false;
            }

            public void isHaveWorking(MouldTrack track) {
            }

            public void selected(PilePointModel pile) {
            }

            public void working(int pipeOrder, int hammerCount, int allHammer, float pipeLen, float penetration,
                                float depth, float tampingEnergy, float displacment, String pileName) {
                // Keeps the highest per-pipe count shown across calls, atomically, since calls may
                // come from another thread.
                most.accumulateAndGet(hammerCount, Math::max);
            }

            public void clearDisplay() {
            }
        };
    }

    @Test
    public void blowsCountFromTheHammersStartAndStoppingWritesWhatIsQueued() throws Exception {
        // read often, so that both inputs change within one pass
        CanBus bus = machine(50);
        final AtomicInteger most = new AtomicInteger();
        bus.getStrategy().getStrategy().bindObserver("test", blowsShown(most));
        PilePointModel pile = pile("P-2", 3320000, 500100);
        // A null pipe and null blows start a new pile; the eighth argument is the strategy, which
        // the loop in theOtherAssembliesFinishAPileBeforeItsFirstPipe varies.
        WorkShop shop = new WorkShop(pile, null, null, 0, 0f, 0, 2f, 2, 0);
        bus.getProcess().bindDataSource(shop, null);
        // Two idle seconds pass before either input rises, and these must not add any blows.
        Thread.sleep(2000);
        // hammer and belt start in the same pass after two idle seconds
        inputs(1, 1);
        Thread.sleep(1000);
        // The hammer and belt drop together; 400 ms later the belt alone rises, starting the
        // second pipe, which is still queued 250 ms later when getReport ends the work.
        inputs(0, 0);
        Thread.sleep(400);
        inputs(0, 1);
        Thread.sleep(250);
        shop.getReport(pile);
        bus.getProcess().unBindDataSource(null);
        bus.getStrategy().getStrategy().unBindObserver("test");
        inputs(0, 0);
        // about 1000 ms of hammer at 200 ms a blow; the idle time is not counted
        assertTrue("blows " + most.get(), most.get() >= 3 && most.get() <= 7);
        // the second pipe, still queued when the work stopped, is written
        assertEquals(2, new PipeDaoImpl().queryCount(byPile("PipeModel", pile)));
    }

    @Test
    public void aResumedPileKeepsItsRecordedBlowsAtAnyInterval() throws Exception {
        CanBus bus = machine(10);
        PilePointModel pile = pile("P-3", 3320000, 500200);
        PipeModel pipe = new PipeModel();
        pipe.setUUID(pile.getUUID());
        pipe.setPipeOrder(1);
        HammerProcessModel blows = new HammerProcessModel();
        blows.setUUID(pile.getUUID());
        blows.setHammer(5);
        // Resumes a pile with pipe 1 and a hammer record of 5 already set, and 5 is also passed as
        // the sixth argument; with no input change for 1.5 s, the pile must gain no hammer-process
        // rows.
        WorkShop shop = new WorkShop(pile, pipe, blows, 0, 0f, 5, 2f, 2, 0);
        bus.getProcess().bindDataSource(shop, null);
        Thread.sleep(1500);
        shop.getReport(pile);
        bus.getProcess().unBindDataSource(null);
        assertEquals(0, new HammerProcessDaoImpl().queryCount(byPile("HammerProcessModel", pile)));
    }

    @Test
    public void theOtherAssembliesFinishAPileBeforeItsFirstPipe() throws Exception {
        BusTestSupport.open();
        SysOperator.isFull = false;
        // Each strategy gets its own pile row, and a report taken before any pipe must show a
        // process count of 0.
        for (int strategy : new int[]{1, 3}) {
            PilePointModel pile = pile("S-" + strategy, 3320000, 500300);
            assertEquals(0, new WorkShop(pile, null, null, 0, 0f, 0, 2f, strategy, 0).getReport(pile).getProcessCount());
        }
    }

    @Test
    public void theSimulatedSettlementOfTheFirstBlowIsTheFirstOffsetAndNoise() {
        // design 110 at blow 10, first 20, noise up to 20 and 5
        float first = -new OffsetSimulate(110, 10, 20, 20, 5).getTamping(1) * 100;
        // The settlement is negated and scaled by 100 before the check; the range is the first
        // offset of 20 plus noise up to 5, and the .001 allows for float rounding.
        assertTrue("first " + first, first >= 20 && first <= 25.001);
    }

    @Test
    public void hammerAndFillingSignalsRecordThePileAndFinishingWritesItsResult() throws Exception {
        CanBus bus = machine(10);
        final AtomicInteger shownHammer = new AtomicInteger();
        // A value of -1 means pipe 2 has not been shown yet; compareAndSet keeps only the first
        // count shown for it.
        final AtomicInteger secondPipeStart = new AtomicInteger(-1);
        bus.getStrategy().getStrategy().bindObserver("test", new StrategyObserve() {
            public boolean openWork(PilePointModel pile) {
                return false;
            }

            public boolean closeWork(PilePointModel pile) {
                return false;
            }

            public void isHaveWorking(MouldTrack track) {
            }

            public void selected(PilePointModel pile) {
            }

            public void working(int pipeOrder, int hammerCount, int allHammer, float pipeLen, float penetration,
                                float depth, float tampingEnergy, float displacment, String pileName) {
                shownHammer.set(allHammer);
                if (pipeOrder == 2) {
                    secondPipeStart.compareAndSet(-1, hammerCount);
                }
            }

            public void clearDisplay() {
            }
        });

        PilePointModel pile = pile("P-1", 3320000, 500000);
        WorkShop shop = new WorkShop(pile, null, null, 0, 0f, 0, 2f, 2, 0);
        bus.getProcess().bindDataSource(shop, null);
        // Timeline: the belt alone rises at 0.8 s, the hammer joins at 2 s, both drop at 3.5 s,
        // and the belt alone rises again at 4.7 s, which starts the second pipe.
        Thread.sleep(800);
        inputs(0, 1);
        Thread.sleep(1200);
        inputs(1, 1);
        Thread.sleep(1500);
        inputs(0, 0);
        Thread.sleep(1200);
        inputs(0, 1);
        Thread.sleep(1500);

        assertTrue(shownHammer.get() > 0);
        // a new pipe's blows start from 0, not from the last pipe's count
        assertEquals(0, secondPipeStart.get());
        assertTrue(new HammerProcessDaoImpl().queryCount(byPile("HammerProcessModel", pile)) > 0);
        // The two belt starts give two pipes; one process record exists before the pile is
        // finished.
        assertEquals(2, new PipeDaoImpl().queryCount(byPile("PipeModel", pile)));
        List<PilingProcessModel> records = new PilingProcessDaoImpl().queryAll(byPile("PilingProcessModel", pile));
        assertEquals(1, records.size());
        assertTrue(records.get(0).getHammer() > 0);
        assertEquals(29.4f, records.get(0).getTampingEnergy(), 1e-4);

        // as the main screen finishes a pile; without an IoT server the result is stored, not queued
        PilePointModel finished = pile.clone();
        // The copy is marked UNFIRST before the upload, while the row queries below still select
        // by the shared UUID.
        finished.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
        assertFalse(bus.getIot().getIotComponent().uploadResult(shop.getReport(finished), finished, null));
        bus.getProcess().unBindDataSource(null);
        Thread.sleep(500);
        // After unbinding and half a second's wait, the pile has a second process record, exactly
        // one result row, and a stored isFirst of 1.
        assertEquals(2, new PilingProcessDaoImpl().queryCount(byPile("PilingProcessModel", pile)));
        assertEquals(1, new ResultDaoImpl().queryCount(byPile("ResultModel", pile)));
        assertEquals(1, new PilePointDaoImpl().queryAll(byPile("PilePointModel", pile)).get(0).getIsFirst());
        // Sets both inputs low again so that later tests on the shared bus start from idle levels.
        inputs(0, 0);
    }
}
