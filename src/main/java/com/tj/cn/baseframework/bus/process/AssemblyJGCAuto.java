/*
 * Tracks one machine's automatic work cycle from a belt sensor, a hammer sensor and a position
 * feed, and turns their transitions into fill (pipe), hammer and process records that are saved,
 * shown through ProcessTrackSubject and reported upstream. Sensor and position callbacks only
 * write shared fields. A task scheduled every 200 ms snapshots the belt and machinery states,
 * compares them with the previous snapshot and adds up belt-open and machinery-open time.
 * Machinery time divided by the configured hammer interval gives the hammer count, each belt
 * opening closes the previous fill and opens a new one, and a large enough move between
 * transitions starts a new pile with fresh counters. bindSsmComponent and bindMouldComponent must
 * be called before any pass does work; stop ends the schedule and may write a final record.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingObserver;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.dao.impl.HammerProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AssemblyJGCAuto implements IAssembly {
    private static final String TAG = "AssemblyJGC3";
    /**
     * Process records of the current pile, loaded oldest first in the constructor and appended by
     * getReportWithPilling; the report covers all of them, and a new pile can only start while the
     * list is non-empty.
     */
    private List<PilingProcessModel> sinkaProcess = new ArrayList<>();
    private AtomicBoolean brunThread = new AtomicBoolean(false);
    //设计深度
    private float fillingDepth = 0.5f;
    //设计位移
    private float designDisplacement = 1.0f;
    /**
     * Hammer interval in milliseconds, replaced from configuration by updateJudgeParam: each
     * designTime of machinery-on time counts as one hammer, e.g. 2500 ms at 1000 ms gives 2 by
     * integer division.
     */
    private int designTime=1000;

    //判断桩是否需要更新状态（打桩开始之后才进行更新）
    private boolean isEdit = false;

    /**
     * Only one task is scheduled on it, with a fixed 200 ms gap after each pass ends, so passes
     * never overlap.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3);
    /**
     * Each flag is set by the first reading of its feed; until all three are set, every pass
     * returns at once.
     */
    private boolean isInitHammer = false;
    private boolean isInitFilling = false;
    private boolean isInitGps = false;

    private Thread decisionThread;
    /**
     * Running count used as the last part of generated pile names; seeded from the constructor's
     * count and incremented before each new name.
     */
    private AtomicInteger dayCount;
    /**
     * Name and id of the pile now being worked; both are replaced when a move starts a new pile,
     * and uuid keys the pipe, hammer and process rows.
     */
    private String pileNo;
    private String uuid;
    /**
     * Pile record passed in; buildProcess overwrites its fields and saves it again each time a
     * fill is closed.
     */
    private PilePointModel currentPile;
    /**
     * Depth shown on the display; set from the constructor argument, then recomputed by
     * getPilingProcess as fillingDepth times the fill order.
     */
    private float pileDepth;
    /**
     * Latest hammer record; its hammer count is compared on each pass with the count derived from
     * machinery time, and it is cleared when a new fill opens.
     */
    private HammerProcessModel hammer;
    /**
     * Current fill record, null until the first belt opening of a pile unless one is passed in;
     * updated when the belt closes and replaced when it opens.
     */
    private PipeModel pipe;
    /**
     * Fans process records and display values out to the observers registered by tag.
     */
    private ProcessTrackSubject subject;
    /**
     * Latest position, written by the position callback and read by the pass.
     */
    private double currentX;
    private double currentY;
    private double currentH;
    private float hammerWeight;
    /**
     * Order number given to each process record; getPilingProcess increments it, and it restarts
     * at zero for a new pile.
     */
    private AtomicInteger orderNum;
    /**
     * Position anchor, moved to the current position at each belt or machinery transition. A new
     * pile needs the current position to be farther than the configured minimum from it, and
     * records use it for offsets.
     */
    private double infectX;
    private double infectY;
    private double infectH;
//当前锤击次数
    private int allHammer;
    /**
     * Belt-open time of the current fill in milliseconds; fillingEndTime is the moment the running
     * interval was last counted.
     */
    private FillingStage fillingStage;
    /**
     * Order of the current fill, incremented each time the belt opens, so the first fill of a new
     * pile is 1.
     */
    private AtomicInteger filling;
    /**
     * Machinery-open time in milliseconds; divided by designTime it gives the hammer count of the
     * current fill.
     */
    private MachineryStage machineryStage;
    /**
     * Snapshots of the previous two passes; null before the first ready pass and again right after
     * a new pile starts.
     */
    private Stage stage;

    /**
     * p must not be null, since its name, id and position are read at once; pp and h may be null.
     * The int filling argument seeds the record order, while the fill order comes from pp.
     */
    public AssemblyJGCAuto(PilePointModel p,PipeModel pp, HammerProcessModel h, float depth,int ah, int filling,float hammerWeight, int count) {
        // Each run submits one Caller pass to its own single-thread executor and waits up to 2000
        // ms; on a timeout or a failed pass the executor is shut down now, which interrupts the
        // pass. Exceptions are caught here, so the fixed-delay schedule keeps running.
        decisionThread = new Thread() {
            @Override
            public void run() {
                ExecutorService executors= Executors.newSingleThreadExecutor();
                Future<Boolean>future=executors.submit(new Caller());
                // its thread ends once the pass is done
                executors.shutdown();
                try {
                    future.get(2000, TimeUnit.MILLISECONDS);
                }  catch (Exception  e) {
                    // 超时或异常时终止任务
                    executors.shutdownNow();
                }
            }};
        subject = new ProcessTrackSubject();
        dayCount = new AtomicInteger(count);
        currentPile = p;
        pileNo = p.getPileName();
        uuid = p.getUUID();
        pileDepth = depth;
        allHammer=ah;
        this.hammerWeight = hammerWeight;

        // With no fill record the fill order starts at 0, so the first belt opening makes fill 1;
        // otherwise it continues from the stored order.
        if (pp == null) {
            this.filling = new AtomicInteger(0);
        } else {
            this.filling = new AtomicInteger(pp.getPipeOrder());
        }
        
        // X and Y pass through float before being stored as double, so they keep float precision
        // only.
        infectX = (float) p.getInfactX();
        infectY = (float) p.getInfactY();
        infectH = p.getInfactH();
        // Must run before the seed and the schedule below, so both already use the configured
        // displacement, depth and interval.
        updateJudgeParam();
        machineryStage = new MachineryStage();
        int hammerCount=0;
        if (h != null) {
            hammerCount = h.getHammer();
        }
        // Seeds the hammer-on time so that dividing it by designTime gives back the stored hammer
        // count. For example, 5 hammers at 200 ms seed 1000 ms, which reads back as 5.
        machineryStage.machineryTotalTime = designTime*hammerCount;
        // Both stages start their running interval now, so time before construction is not
        // counted.
        machineryStage.machineryEndTime = System.currentTimeMillis();

        fillingStage = new FillingStage();
        fillingStage.fillingTotalTime = 0;
        fillingStage.fillingEndTime = System.currentTimeMillis();
        // The parameter named filling, not the field, seeds the record order here.
        orderNum = new AtomicInteger(filling);
        hammer = h;
        pipe = pp;

        // Passes start at once, before the stored rows below are loaded; they do nothing until all
        // three feeds have reported.
        executor.scheduleWithFixedDelay(decisionThread, 0, 200, TimeUnit.MILLISECONDS);
        brunThread.set(true);
        PilingProcessDao processDao=new PilingProcessDaoImpl();
        SqlParam sinkaSql=new SqlParam.
                Builder("PilingProcessModel")
                .selection("UUID = ?", new String[]{String.valueOf(currentPile.getUUID())})
                .orderBy("Timetemp")
                .build();
        // Rows of this pile, oldest first, so the report also covers records saved before this
        // object existed.
        sinkaProcess.addAll(processDao.queryAll(sinkaSql));
        LogToFile.d(TAG,"AssemblyJGCAuto-20250820");
    }

    /**
     * Reads displacement, depth per fill and hammer interval from ConfigUtil; only the constructor
     * calls it, so later config changes do not reach this object.
     */
    private void updateJudgeParam(){
        designDisplacement= ConfigUtil.getInstance().getDisplacement();
        fillingDepth=ConfigUtil.getInstance().getWorkFillingDepth();
        designTime= ConfigUtil.getInstance().getHammerInterval();

    }

    /**
     * Machinery-open total and the moment it was last updated; changed by the pass and reset by
     * stop.
     */
    static class MachineryStage {
        public int machineryTotalTime;
        public long machineryEndTime;
    }

    /**
     * Same pair for belt-open time.
     */
    static class FillingStage {
        public int fillingTotalTime;
        public long fillingEndTime;
    }
   //决策任务
    /*
     * Description 决策任务
     * */
    private class Caller implements Callable<Boolean>{
        /**
         * One decision pass. The first ready pass only builds the snapshots; later passes take the
         * pair of previous and current snapshot, may start a new pile, add elapsed machinery and
         * belt time, open or close fills, record a changed hammer count, shift the snapshots and
         * refresh the display. Each pass handles the transition seen one pass earlier, so results
         * trail the sensors by one 200 ms gap.
         */
        public Boolean call() throws Exception {

            // Returns true so the pass counts as done; nothing is tracked until every feed has
            // given a reading.
            if (!isInitFilling||!isInitHammer||!isInitGps){
                Log.d(TAG,"传感器未初始化");
                return true;
            }
            if (stage == null) {
                stage = new Stage();
                // A state that is already OPEN is written into the previous snapshot as CLOSE, so
                // a belt or machinery open at start reads as being switched on. E.g. belt already
                // open and machinery closed gives last state 1 and current state 2, which opens a
                // fill.
                OpenStateEnum lastBelt=isOpenBelt;
                if (isOpenBelt==OpenStateEnum.OPEN){
                    lastBelt=OpenStateEnum.CLOSE;
                }
                OpenStateEnum lastMachinery=isOpenMachinery;
                if (isOpenMachinery==OpenStateEnum.OPEN){
                    lastMachinery=OpenStateEnum.CLOSE;
                }
                stage.last = new OpenState(lastBelt,lastMachinery);
                stage.current = new OpenState(isOpenBelt,isOpenMachinery);

            } else {
                // Any difference between the two snapshots is a transition, and only a transition
                // can start a new pile.
                boolean isContinue=false;
                if (stage.last.beltOpen!=stage.current.beltOpen){
                    isContinue=true;
                }
                if (stage.last.machineryOpne!=stage.current.machineryOpne){
                    isContinue=true;
                }
                if (isContinue){
                  //创建新桩
                    double disx=infectX-currentX;
                    double disy=infectY-currentY;
                   double dis= Math.sqrt(Math.pow(disx,2)+Math.pow(disy,2));
                   float minDis= ConfigUtil.getInstance().getWorkMinDis();
                    Log.d(TAG,"和上次点位距离:"+dis);

                    if (dis>minDis&&(sinkaProcess.size()>0)){
                        // Saves the open fill and a last process record under the old name and id
                        // before they are replaced.
                        updateLastPipe();
                        uuid= Tools.generateUUID();
                        String machineId= SysOperator.getMachineId();
                        String mmdd= TimeConvert.getMMddToString(System.currentTimeMillis());
                        // New names are machine id, month-day and the next day count joined by
                        // dashes; with a count of 7 the name ends in 8.
                        pileNo= machineId+"-"+mmdd+"-"+(dayCount.incrementAndGet());
                        Log.d(TAG,"创建新点位:"+pileNo);

                        // All counters go back to zero and the display is cleared for the new
                        // pile.
                        sinkaProcess.clear();
                        fillingStage.fillingTotalTime = 0;
                        fillingStage.fillingEndTime = System.currentTimeMillis();
                        machineryStage.machineryTotalTime = 0;
                        machineryStage.machineryEndTime = System.currentTimeMillis();
                        orderNum.set(0);
                        filling.set(0);
                        allHammer=0;
                        hammer=null;
                        pipe=null;
                        stage=null;
                        if (subject != null) {
                            subject.clearDisplay();
                        }

                    }
                    // The anchor moves at every transition, whether or not a pile started, so
                    // distance is always measured from the last transition.
                    infectX=currentX;
                    infectY=currentY;
                    infectH=currentH;
                    // A new pile restarts the stage on the next pass.
                    if (stage == null) {
                        return true;
                    }
                }

                // State codes: 1 both closed, 2 belt open only, 3 both open, 4 machinery open
                // only. Moving into 3 or 4 from 1 or 2 restarts machinery timing; staying with
                // machinery open (3 to 3, 3 to 4, 4 to 4) adds the time since the last mark. Other
                // pairs leave the total unchanged.
                switch (stage.getLastState()) {
                    case 1:
                        switch (stage.getCurrentState()) {
                            case 2:
                                int fillingorder = filling.get();
                                int allHammerNow = machineryStage.machineryTotalTime / designTime;
                                break;
                            case 3:
                                int fillingordercase3 = filling.get();
                                int allHammerNowcase3 = machineryStage.machineryTotalTime / designTime;
                                // Both switched on together, so the closed gap is not counted.
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                            case 4:
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case 2:
                        switch (stage.getCurrentState()) {
                            case 3:
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                            case 4:
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case 3:
                        switch (stage.getCurrentState()) {
                            case 2:
                                int fillingorder = filling.get();
                                int allHammerNow = machineryStage.machineryTotalTime / designTime;

                                break;
                            case 3:
                                // E.g. mark 10000 and now 10200: 200 ms are added and the mark
                                // moves to now, so the next pass counts only from here.
                                machineryStage.machineryTotalTime += (int) (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                            case 4:
                                machineryStage.machineryTotalTime += (int) (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case 4:
                        switch (stage.getCurrentState()) {
                            case 3:
                                int fillingorder = filling.get();
                                int allHammerNow = machineryStage.machineryTotalTime / designTime;
                                break;
                            case 4:
                                machineryStage.machineryTotalTime += (int) (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                }

                // Hammer count of the current fill; a zero hammer interval makes this division
                // throw, which ends the pass through the future.
                int currentAllDrillingHammerSec = machineryStage.machineryTotalTime / designTime;
                boolean isChange=false;
                // Belt staying open adds time, belt closing stores the fill length, and belt
                // opening closes the previous fill and starts the next one.
                if (stage.last.beltOpen == OpenStateEnum.OPEN) {
                    if (stage.current.beltOpen == OpenStateEnum.OPEN) {
                        fillingStage.fillingTotalTime += (int) (System.currentTimeMillis() - fillingStage.fillingEndTime);
                        fillingStage.fillingEndTime = System.currentTimeMillis();
                        isChange=true;
                    } else {
                        String currentDateStr = TimeConvert.getTimeToString(System.currentTimeMillis());
                        Log.d(TAG, "关闭传送带:"+currentDateStr+"-"+((float) fillingStage.fillingTotalTime / 1000.00f));
                        GetRawData.getIntance().CollectInfo(pileNo,"关闭传送带:"+currentDateStr+"-"+((float) fillingStage.fillingTotalTime / 1000.00f));
                        if (pipe != null) {
                            // Fill length is belt-open time in seconds: 3500 ms gives 3.5.
                            float len = ((float) fillingStage.fillingTotalTime / 1000);
                            updatePipe(len);
                            isChange=true;
                        }
                    }
                } else {
                    if (stage.current.beltOpen == OpenStateEnum.OPEN) {
                        isChange=true;
                        String currentDateStr = TimeConvert.getTimeToString(System.currentTimeMillis());
                        Log.d(TAG, "打开传送带:"+currentDateStr);
                        GetRawData.getIntance().CollectInfo(pileNo,"打开传送带");
                        // The closing fill's hammer count is read from hammer before the totals
                        // below are cleared.
                        fillingStage.fillingEndTime = System.currentTimeMillis();
                        int fillingorder;
                        int allHammerNow;
                        int t = hammer == null ? 0 : hammer.getHammer();
                        allHammerNow = t;
                        // Next fill order, e.g. 2 after fill 1; buildPipe then saves fill 1 with
                        // its hammer count and opens fill 2.
                        fillingorder = filling.incrementAndGet();
                        // Machinery time restarts here, so hammer counts are per fill.
                        machineryStage.machineryTotalTime = 0;
                        fillingStage.fillingTotalTime = 0;
                        buildPipe(fillingorder, allHammerNow);
                    }
                }

                // A fresh record takes the place of a cleared one, so the comparison below always
                // has an object.
                if (hammer == null) {
                    hammer = new HammerProcessModel();
                }
                // A hammer record is only written while a fill is open and the derived count
                // differs from the stored one; the running total grows by one per such pass,
                // whatever the size of the step.
                if (pipe != null&&(hammer.getHammer() != currentAllDrillingHammerSec) ) {
                    isChange=true;
                    allHammer=allHammer+1;
                    // Tamping energy is hammer weight times 9.8 times design displacement: weight
                    // 2 and displacement 1.0 give 19.6.
                    float tampingEnergy = hammerWeight *9.8f* designDisplacement;
                    hammer = insertHammer(0,0, 0, 0, 0, currentAllDrillingHammerSec,0, 0,tampingEnergy);

                }


                // This pass's current snapshot becomes last, and the live sensor states become
                // current for the next pass.
                stage.last = new OpenState(stage.current.beltOpen, stage.current.machineryOpne);
                stage.current = new OpenState(isOpenBelt,isOpenMachinery);

                // The display refreshes only when belt time, a fill or the hammer count changed in
                // this pass.
                if (isChange){
                    int fillingerder =filling.get();
                    displayPilingProcess(fillingerder, currentAllDrillingHammerSec);
                }

            }
            return true;
        }
    }

    /**
     * Stops the schedule, waiting up to 100 ms for a running pass before forcing it; afterwards
     * the open fill may be sent as a last record. Failures are logged, not thrown.
     */
    public void stop() {
        try {
            brunThread.set(false);
            if (executor != null) {
                executor.shutdown();
                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            }

            // isEdit is set by insertHammer and displayPilingProcess, so with no change since
            // construction nothing is written here.
            if (isEdit) {
                if (pipe != null) {
                    if (subject != null) {
                        float pipeLen = pipe.getPipeLen();
                        int endFilling = pipe.getPipeOrder();
                        int hammer2 = (hammer == null ? 0 : hammer.getHammer());
                        // Same energy formula as the pass, computed in double here.
                        float tampingEnergy = (float) (designDisplacement*9.8*hammerWeight);
                        float penetration = 0.0f;
                        // Offsets are position minus anchor, e.g. 1.25 minus 1.00 gives 0.25.
                        double dltaN = currentX - infectX;
                        double dltaE = currentY - infectY;
                        PilingProcessModel model = getPilingProcess(penetration, hammer2, endFilling, pipeLen, designDisplacement,tampingEnergy, dltaN, dltaE, infectX, infectY, infectH);
                        subject.processTrack(model);
                        String msg = "最后上传过程: "+"送土次数-"+endFilling + "锤击次数-" + hammer2 +"送土时长-"+pipeLen+")";
                        Log.d(TAG, msg);
                        GetRawData.getIntance().CollectInfo(pileNo,msg);
                        GetRawData.getIntance().CollectInfo(pileNo,"结束作业");
                        //保存最后一节钢管送土次数
                        PipeDao pipeDao=new PipeDaoImpl();
                        // The row is matched on pile id and fill order, so only that one fill is
                        // updated.
                        pipe.setAllHammer(hammer2);
                        String uuid= pipe.getUUID();
                        SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                                .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid,String.valueOf(endFilling)})
                                .build();
                        pipeDao.update(sqlParam,new UpdateCallback() {
                            @Override
                            public ContentValues updateReal(int position) {
                                return pipe.getContentValues();
                            }
                        });

                    }
                }
                // Totals are cleared only when something was recorded.
                machineryStage.machineryTotalTime = 0;
                fillingStage.fillingTotalTime = 0;
            }
        } catch (Throwable ex) {
            LogToFile.e(TAG, "stop:" + ex.getMessage());
        }
    }

    /**
     * Registers an observer under a tag for process records and display values;
     * unBindProcessTrackObserver removes it by the same tag.
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        if (subject!=null){
            subject.addObserver(tag, observer);
        }

    }

    /**
     * Description 反绑
     *
     * @param tag
     */

    public void unBindProcessTrackObserver(String tag) {
        if (subject!=null){
            subject.removeObserver(tag);
        }

    }

    /**
     * Description 绑定传感器组件
     */
    public void bindSsmComponent(boolean isBind) {
        // Binds or unbinds this object, under TAG, to the hammer and belt sensors on the bus; a
        // missing sensor is skipped. The callbacks only update shared state and log; counting is
        // left to the pass.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HammerServer hammerServer = (HammerServer) ssmNode.get(ComponentType.SSM_HAMMER);
            if (hammerServer != null) {
                if (isBind) {
                    hammerServer.bindSubject(TAG, new HammerObserver() {
                        @Override
                        public void hammerValue(int isOpen) {
                            // Any reading marks the sensor ready, even one that leaves the state
                            // unchanged.
                            isInitHammer=true;
                            OpenStateEnum currentState;
                            // A raw value of 0 means open; any other value means closed.
                            if (isOpen== 0) {
                                currentState = OpenStateEnum.OPEN;
                            } else {
                                currentState = OpenStateEnum.CLOSE;
                            }
                            // The period is created at the first reading and reused after that.
                            if (machineryPeriod == null) {
                                machineryPeriod = new PeriodData();
                                machineryPeriod.setStartTime(System.currentTimeMillis());
                                machineryPeriod.setEndTime(System.currentTimeMillis());
                            }
                            if (currentState != isOpenMachinery) {
                                // Compares the enums' state values: a rise records the start time,
                                // a fall records the end time and logs the period.
                                if (isOpenMachinery.getState() < currentState.getState()) {
                                    machineryPeriod.setStartTime(System.currentTimeMillis());
                                    GetRawData.getIntance().CollectInfo(pileNo,"夯锤打开");
                                }

                                if (isOpenMachinery.getState() > currentState.getState()) {
                                    machineryPeriod.setEndTime(System.currentTimeMillis());
                                    String startTime = TimeConvert.getTimeToString(machineryPeriod.getStartTime());
                                    String endTime = TimeConvert.getTimeToString(machineryPeriod.getEndTime());
                                    Log.d(TAG, "电机:" + startTime + " - " + endTime);
                                    GetRawData.getIntance().CollectInfo(pileNo,"夯锤停止");
                                }
                                // Only a change is written, so repeated readings keep the stored
                                // state.
                                isOpenMachinery = currentState;
                            }
                        }
                    });
                } else {
                    hammerServer.unBindSubject(TAG);
                }
            }

            FillingServer fillingServer = (FillingServer) ssmNode.get(ComponentType.SSM_FILLING);
            if (fillingServer != null) {
                if (isBind) {
                    fillingServer.bindSubject(TAG, new FillingObserver() {
                        @Override
                        public void fillingValue(int isOpen) {
                            // Same handling as the hammer callback, for the belt: 0 is open, a
                            // rise in state value starts the period, a fall ends and logs it.
                            isInitFilling=true;
                            OpenStateEnum currentState;
                            if (isOpen == 0) {
                                currentState = OpenStateEnum.OPEN;
                            } else {
                                currentState = OpenStateEnum.CLOSE;
                            }
                            if (beltPeriod == null) {
                                beltPeriod = new PeriodData();
                                beltPeriod.setStartTime(System.currentTimeMillis());
                                beltPeriod.setEndTime(System.currentTimeMillis());
                            }
                            if (currentState != isOpenBelt) {
                                if (isOpenBelt.getState() < currentState.getState()) {
                                    beltPeriod.setStartTime(System.currentTimeMillis());
                                    GetRawData.getIntance().CollectInfo(pileNo,"送土打开");
                                }
                                if (isOpenBelt.getState() > currentState.getState()) {
                                    beltPeriod.setEndTime(System.currentTimeMillis());
                                    String startTime = TimeConvert.getTimeToString(beltPeriod.getStartTime());
                                    String endTime = TimeConvert.getTimeToString(beltPeriod.getEndTime());
                                    String msg="传送带:" + startTime + " - " + endTime;
                                    Log.e(TAG, msg);
                                    GetRawData.getIntance().CollectInfo(pileNo,"送土停止\n"+msg);
                                }
                                isOpenBelt = currentState;
                            }
                        }
                    });
                } else {
                    fillingServer.unBindSubject(TAG);
                }
            }
        }
    }

    public void bindMouldComponent(boolean isBind) {
        // Binds or unbinds to the position feed; each update stores the position and marks the
        // feed ready, and exceptions while reading the track are printed rather than thrown.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent panelDisplay = mouldNode.getMould();
            if (panelDisplay != null) {
                if (isBind) {
                    panelDisplay.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {
                                isInitGps=true;
                                currentX = track.getMouldX();
                                currentY = track.getMouldY();
                                currentH = track.getMouldH();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    panelDisplay.unBindSubject(TAG);
                }
            }
        }
    }
    /**
     * Builds one process record for the current name and id, storing dltaX and dltaY as offsets
     * and displacement as drilling height. It also sets pileDepth and takes the next order number,
     * so each call changes shared state.
     */
    private PilingProcessModel getPilingProcess(float penetration, int number, int orderFilling, float len, float displacement, float tampingEnergy, double dltaX, double dltaY, double currentX, double currentY, double currentH) {
        PilingProcessModel model = new PilingProcessModel();
        model.setPileName(pileNo);
        model.setUUID(uuid);
        model.setCurrentX(currentX);
        model.setCurrentY(currentY);
        model.setCurrentH((float) currentH);
        model.setPileType(0);
        model.setOffsetX(dltaX);
        model.setOffsetY(dltaY);
        model.setDegreeX(0);
        model.setDegreeY(0);
        model.setTampingEnergy(tampingEnergy);
        // Depth is depth per fill times fill order: 0.5 and fill 4 give 2.0.
        pileDepth=fillingDepth*orderFilling;
        model.setDrillingDepth(pileDepth);
        model.setPenetration(penetration);
        model.setHammer(number);
        model.setPipeOrder(orderFilling);
        model.setPipeLen(len);
        model.setDrillingHeight(displacement);
        int order = orderNum.incrementAndGet();
        model.setOrderNumber(order);
        // The record time comes from NTP, while fill and hammer times use the device clock.
        model.setTimetemp(NTP.currentTimeMillis());
        return model;
    }

    /**
     * Closes the current fill of a pile that is being left: stores its hammer count, saves it,
     * builds a process record at the anchor with zero offsets, and reports it. It runs before the
     * anchor moves, so the record carries the old pile's position. Exceptions are logged.
     */
    private void updateLastPipe(){
        try {
            if (pipe!=null){
                int ht = hammer == null ? 0 : hammer.getHammer();
                int allHammerNumber = ht;
                pipe.setAllHammer(allHammerNumber);
                // Later steps read from a deep copy, so the saved row and the record use the
                // values as of this point.
                PipeModel temp = (PipeModel) DeepClone.deepClone(pipe);

                PipeDao pipeDao=new PipeDaoImpl();
              String uuid=  temp.getUUID();
             int order=   temp.getPipeOrder();
                SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                        .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid,String.valueOf(order)})
                        .build();
                pipeDao.update(sqlParam,new UpdateCallback() {
                    @Override
                    public ContentValues updateReal(int position) {
                        return temp.getContentValues();
                    }
                });

                //更新
                GetRawData.getIntance().CollectInfo(pileNo,"更新最后一次送土情况");
                float pipeLen = temp.getPipeLen();
                int endFilling = temp.getPipeOrder();
                int allHammer2 = temp.getAllHammer();
                float tampingEnergy = (float) (designDisplacement*9.8*hammerWeight);
                float penetration = 0.0f;
                double dltaN = 0;
                double dltaE = 0;
                PilingProcessModel model = getPilingProcess(penetration, allHammer2, endFilling, pipeLen, designDisplacement,tampingEnergy, dltaN, dltaE, infectX, infectY, infectH);

                // Saves the pile, appends the record to the report list and uploads the report.
                buildProcess(currentPile, model);
                if (subject != null) {
                    subject.processTrack(model);
                }

                String msg = "更新最后一次送土:送土次数-"+endFilling + "送土时长-"+pipeLen+"锤击次数-" + allHammer2 + ")";
                Log.d(TAG, msg);
                GetRawData.getIntance().CollectInfo(pileNo,msg);;

            }
        }catch (Exception exception){
            Log.e(TAG, "updateLastPipe:" + exception.getMessage());
        }
    }

    /**
     * Sends the current counts to the observers' display and sets isEdit so stop writes a last
     * record. fillingFinishedOrder is the fill order and HammerFinishedNum the per-fill hammer
     * count.
     */
    private void displayPilingProcess(int fillingFinishedOrder, int HammerFinishedNum){

        isEdit=true;
        if (subject!=null){
            // Belt time is passed in milliseconds, as stored.
            float time=fillingStage.fillingTotalTime;//送土时长
            float penetration=hammer==null?0:hammer.getPenetration();//贯入度
            // The depth shown is pileDepth, last set by getPilingProcess or the constructor.
            float displacement=pileDepth;//当前深度（单次打桩）
            int allHammer=this.allHammer;//累计打桩次数
            float tampingEnergy=hammer==null?0:hammer.getTampingEnergy();//当前夯击能
            float currentDisplace=designDisplacement;//设计位移
            String currentPileName=pileNo;
            subject.displayProcess(fillingFinishedOrder, HammerFinishedNum,
                    allHammer,time,penetration,displacement,tampingEnergy,currentDisplace,currentPileName);
        }
    }

    /**
     * Saves a hammer record for the open fill with REPLACE and returns it for the caller to keep
     * as hammer; pipe must be set, since its order is read. On failure the error is logged and the
     * model built so far, or null, is returned; isEdit is set either way.
     */
    private HammerProcessModel insertHammer(int raise, int drop, int rtt, int all, float dis,int number,float penetration,float currentDrillingDepth,float tampingEnergy) {
        try {
            HammerProcessModel model=null;
            try {

                model = new HammerProcessModel();
                model.setRaiseTime(raise);
                model.setDropTime(drop);
                model.setRTT(rtt);
                model.setAllTime(all);
                model.setDropHeight(dis);
                model.setHammer(number);
                model.setPenetration(penetration);
                model.setTampingEnergy(tampingEnergy);
                model.setPipeOrder(pipe.getPipeOrder());
                model.setTime(System.currentTimeMillis());
                model.setUUID(uuid);
                model.setSurplus(currentDrillingDepth);

                HammerProcessDao dao=new HammerProcessDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder("HammerProcessModel")
                        .build();
                HammerProcessModel finalModel = model;
                dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int position) {
                        return  finalModel.getContentValues();
                    }
                });

            } catch (Exception exception) {
                Log.e(TAG, "insertHammer:" + exception.getMessage());
            }
            return model;
        } finally {
            isEdit = true;
        }
    }

    /**
     * Stamps the weld end time and the length in seconds on the current fill and updates its row
     * by pile id and fill order; errors are logged.
     */
    private void updatePipe(float len) {
        try {
            pipe.setEndWeld(System.currentTimeMillis());
            pipe.setPipeLen(len);


            PipeDao pipeDao=new PipeDaoImpl();
            String uuid=  pipe.getUUID();
            int order=   pipe.getPipeOrder();
            SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                    .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid,String.valueOf(order)})
                    .build();
            pipeDao.update(sqlParam,new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return pipe.getContentValues();
                }
            });
        } catch (Throwable exception) {
            Log.e(TAG, "updatePipe:" + exception.getMessage());
        }
    }

    /**
     * Opens fill number filling. If a fill is already open and a subject exists, that fill is
     * saved first with the given hammer count and reported as a process record at the live
     * position. Then a new fill of length 0 is inserted with REPLACE on pile id and order.
     */
    private void buildPipe(int filling, int hammers) {
        try {
            if (pipe!=null){
                GetRawData.getIntance().CollectInfo(pileNo,"更新上一次送土情况");;
                if (subject != null) {
                    try {
                        pipe.setAllHammer(hammers);
                        // A deep copy freezes the closing fill's values before pipe is replaced
                        // below.
                        PipeModel temp = (PipeModel) DeepClone.deepClone(pipe);

                        PipeDao pipeDao=new PipeDaoImpl();
                        String uuid=  temp.getUUID();
                        int order=   temp.getPipeOrder();
                        SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                                .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid,String.valueOf(order)})
                                .build();
                        pipeDao.update(sqlParam,new UpdateCallback() {
                            @Override
                            public ContentValues updateReal(int position) {
                                return temp.getContentValues();
                            }
                        });

                        //更新
                        GetRawData.getIntance().CollectInfo(pileNo,"上传前一次送土");;
                        float pipeLen = temp.getPipeLen();
                        int endFilling = temp.getPipeOrder();
                        int allHammer2 = temp.getAllHammer();
                        float tampingEnergy = designDisplacement*9.8f*hammerWeight;
                        float penetration = 0.0f;
                        // Unlike updateLastPipe, the offsets and the position here come from the
                        // live position.
                        double dltaN = currentX - infectX;
                        double dltaE = currentY - infectY;
                        PilingProcessModel model = getPilingProcess(penetration, allHammer2, endFilling, pipeLen, designDisplacement, tampingEnergy,dltaN, dltaE,currentX,currentY,currentH);

                        buildProcess(currentPile, model);
                        if (subject != null) {
                             subject.processTrack(model);
                        }

                        String msg = "更新上次送土:送土次数-"+endFilling + "送土时长-"+pipeLen+"锤击次数-" + allHammer2 + ")";
                        Log.d(TAG, msg);
                        GetRawData.getIntance().CollectInfo(pileNo,msg);;
                    } catch (Throwable ex) {
                        LogToFile.e(TAG,"更新上一次送土情况异常:"+ex.getMessage());
                    }
                }
            }

            // The new fill starts with all four times set to now and state 1; the hammer record is
            // cleared after the insert so the next pass compares against a fresh one.
            pipe = new PipeModel();
            pipe.setPipeLen(0l);
            pipe.setPipeOrder(filling);
            pipe.setPipeState(1);
            pipe.setUUID(uuid);
            pipe.setStartWork(System.currentTimeMillis());
            pipe.setEndWork(System.currentTimeMillis());
            pipe.setStartWeld(System.currentTimeMillis());
            pipe.setEndWeld(System.currentTimeMillis());

            String uuid= pipe.getUUID();
              PipeDao pipeDao=new PipeDaoImpl();
              SqlParam sqlParam=new SqlParam.Builder("PipeModel")
                      .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid,String.valueOf(filling)})
                      .build();
              pipeDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                  @Override
                  public ContentValues insertReal(int position) {
                      return  pipe.getContentValues();
                  }
              });


            //清除夯锤数据
            hammer = null;

        } catch (Throwable ex) {
            LogToFile.e(TAG,"buildPipe:"+ex.getMessage());
        }
    }

    /**
     * Overwrites the pile record with the current name, id, site identifiers and radius from
     * config, marks it finished and saves it with REPLACE. Afterwards it asks the data source to
     * reload the site interval and uploads a report built from all process records.
     */
    private void buildProcess(PilePointModel currentPile, PilingProcessModel model) {
        currentPile.setPileName(pileNo);
        currentPile.setUUID(uuid);
        currentPile.setSiteIntervalId(SysOperator.getSiteIntervalId());
        currentPile.setAreaId(SysOperator.getAreaId());
        currentPile.setSiteId(SysOperator.getSiteId());
        currentPile.setPilingZoneName(SysOperator.getSectName());
        currentPile.setRow(0);
        currentPile.setSequence(0);
        // Design and actual position are both set to the record's position.
        currentPile.setDesignX(model.getCurrentX());
        currentPile.setDesignY(model.getCurrentY());
        currentPile.setDesignH(model.getCurrentH());
        currentPile.setInfactX(model.getCurrentX());
        currentPile.setInfactY(model.getCurrentY());
        currentPile.setInfactH(model.getCurrentH());
        currentPile.setPileDiameter(ConfigUtil.getInstance().getHammerRadius());
        currentPile.setIsFinish(PileFinishStateEnum.FINISH.getMode());


        PilePointDao dao=new PilePointDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                .build();
        InsertCallback callback=new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return  currentPile.getContentValues();
            }
        };
       dao.insert(sqlParam, Strategy.REPLACE, callback);

        //刷新点位数据
        IDataSource iDataSource=CanBus.Instance().getStrategy().getDataSource();
        iDataSource.asynLoadData(SysOperator.getSiteIntervalId());
        // Building the report appends model to sinkaProcess, so each call grows the list by one.
        ReportModel reportModel=getReportWithPilling(currentPile,model);
        CanBus.Instance().getIot().getIotComponent().uploadResult(reportModel,currentPile,null);
        Log.d(TAG,"更新成果:"+reportModel.getPipeNum()+"-"+reportModel.getAllHammer());
    }

    /**
     * Fills a report from the pile and every process record of the pile; model is added to the
     * list first, so the list is never empty here.
     */
    private ReportModel getReportWithPilling(PilePointModel currentPile, PilingProcessModel model) {
        ReportModel reportModel = new ReportModel();
        reportModel.setRow(currentPile.getRow());
        reportModel.setSequence(currentPile.getSequence());
        reportModel.setPileDiameter(currentPile.getPileDiameter());
        sinkaProcess.add(model);
        Log.d(TAG, "总计成果:"+sinkaProcess.size());
        buildSinkaProcess(reportModel, sinkaProcess);
        buildLiftaProcess(reportModel);
        reportModel.setProcessCount(sinkaProcess.size());
        // Deviation is actual minus design, scaled by 1000 and cut to int (0.0123 becomes 12);
        // these lines run after buildSinkaProcess and replace the offset-based deviation it set.
        double dx = Math.abs(currentPile.getInfactX() - currentPile.getDesignX());
        double dy = Math.abs(currentPile.getInfactY() - currentPile.getDesignY());
        reportModel.setHoleDeviationX((int) (dx * 1000));
        reportModel.setHoleDeviationY((int) (dy * 1000));
        // With the lift phase at 0, the stored timestamp equals the sink duration.
        long timestamp = reportModel.getSinkaTime() + reportModel.getLiftaTime();
        reportModel.setTimesTamp(timestamp);
        return reportModel;
    }

    /**
     * Summarizes the records: start and end are the first and last timestamps, duration is their
     * difference, hammer counts are summed, and depth and energy come from the last record. An
     * empty list gives zero duration with start and end set to now.
     */
    private void buildSinkaProcess(ReportModel reportModel, List<PilingProcessModel> list) {
        if (list.size() == 0) {
            reportModel.setSinkaTime(0l);
            reportModel.setSinksTime(System.currentTimeMillis());
            reportModel.setSinkeTime(System.currentTimeMillis());
            reportModel.setSinkaTime(0l);
        } else {
            PilingProcessModel pmDataStart = list.get(0);
            PilingProcessModel pmDataEnd = list.get(list.size() - 1);
            long timesTamp = pmDataStart.getTimetemp();
            reportModel.setSinksTime(timesTamp);
            long timeEnd = pmDataEnd.getTimetemp();
            reportModel.setSinkeTime(timeEnd);
            long time2 = timeEnd - timesTamp;
            // Timestamps out of order give 0 rather than a negative duration.
            if (time2 < 0) {
                reportModel.setSinkaTime(0l);
            } else {
                reportModel.setSinkaTime(time2);
            }
            int allHammer = 0;
            float avgPenetration = 0;
            // The average-penetration field gets the plain sum of drilling heights: three records
            // at 1.0 give 3.0.
            for (PilingProcessModel p : list) {
                avgPenetration += p.getDrillingHeight();
                allHammer += p.getHammer();
            }

            float pileDrillDepth = pmDataEnd.getDrillingDepth();
            reportModel.setPileDrillDepth(pileDrillDepth);
            reportModel.setAvgPenetration(avgPenetration);
            float tampingEnergy = pmDataEnd.getTampingEnergy();
            reportModel.setTampingEnergy(tampingEnergy);
            reportModel.setPipeNum(list.size());
            reportModel.setAllHammer(allHammer);
            // Offsets of the last record, scaled by 1000 and cut to int.
            int deviationX = (int) (pmDataEnd.getOffsetX() * 1000);
            int deviationY = (int) (pmDataEnd.getOffsetY() * 1000);
            reportModel.setHoleDeviationX(deviationX);
            reportModel.setHoleDeviationY(deviationY);
        }

    }

    /**
     * Fills an empty lift phase: start and end now, duration 0.
     */
    private void buildLiftaProcess(ReportModel reportModel) {
        //默认空过程
        reportModel.setLiftsTime(System.currentTimeMillis());
        reportModel.setLifteTime(System.currentTimeMillis());
        reportModel.setLiftaTime(0l);
    }
    /**
     * Start and end of each sensor's current on-period, used only for the logs in the callbacks.
     */
    private PeriodData beltPeriod;
    private PeriodData machineryPeriod;
    /**
     * Live states written by the sensor callbacks and read on each pass; both start closed.
     */
    private OpenStateEnum isOpenBelt=OpenStateEnum.CLOSE;
    private OpenStateEnum isOpenMachinery=OpenStateEnum.CLOSE;
    /**
     * Belt and machinery states taken at one pass.
     */
    static class OpenState{

        OpenStateEnum beltOpen;
        OpenStateEnum machineryOpne;

        public OpenState(OpenStateEnum isOpenBelt, OpenStateEnum isOpenMachinery) {
            this.beltOpen=isOpenBelt;
            this.machineryOpne=isOpenMachinery;
        }
    }
    /**
     * Two consecutive snapshots; getLastState and getCurrentState map each one to a code from 1 to
     * 4 for the pass.
     */
    static class Stage{
        OpenState current;
        OpenState last;

        /**
         * Sum of both codes, from 2 to 8.
         */
        public int getState(){
            int lastState=getLastState();
            int currentState=getCurrentState();
            return lastState+currentState;
        }
        /**
         * 1 both closed, 2 belt open with machinery closed, 3 both open, 4 machinery open with
         * belt closed.
         */
        private int getLastState(){
            int state=1;
            if (last.beltOpen==OpenStateEnum.OPEN){
                if (last.machineryOpne==OpenStateEnum.OPEN){
                    state=3;
                }else{
                    //关机 开始
                    state=2;
                }
            }
            else{
                if (last.machineryOpne==OpenStateEnum.OPEN){
                    //开机 停止
                    state=4;
                }else{
                    //关机 关机
                    state=1;
                }
            }
            return state;
        }

        /**
         * Same mapping as getLastState, for the current snapshot.
         */
        private int getCurrentState(){
            int state=1;
            if (current.beltOpen==OpenStateEnum.OPEN){
                if (current.machineryOpne==OpenStateEnum.OPEN){
                    state=3;
                }else{
                    //关机 开始
                    state=2;
                }
            }
            else{
                if (current.machineryOpne==OpenStateEnum.OPEN){
                    //开机 停止
                    state=4;
                }else{
                    //关机 关机
                    state=1;
                }
            }
            return state;
        }
    }
}
