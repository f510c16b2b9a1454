/*
 * Tracks one pile's work from two on/off sensor signals, the soil belt and the hammer machinery,
 * and turns their timing into pipe records, hammer-count records and piling process records.
 * Sensor callbacks from bindSsmComponent only update the isOpenBelt and isOpenMachinery flags, and
 * position callbacks from bindMouldComponent update the coordinates. A decision pass runs every
 * 200 ms: it samples those flags, adds up belt and machinery run time, and builds or updates the
 * current pipe when the belt opens or closes. Records are not written inline but go onto four
 * blocking queues, drained by two long-running loops that write to the database and forward
 * process records to the observers bound through bindProcessTrackObserver. The constructor starts
 * all three tasks, and stop() waits for the queues to empty, ends the tasks and sends a final
 * record.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.util.Log;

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
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.dao.impl.HammerProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeDaoImpl;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves one pile and keeps its own executor and queues.
 */
public class AssemblyJGC3 implements IAssembly {

    private static final String TAG = "AssemblyJGC3";

    /**
     * Run flag shared by the two worker loops; stop() sets it false to end them.
     */
    private AtomicBoolean brunThread = new AtomicBoolean(false);

    /**
     * Latest mould position and tilt, written by the mould callback and copied into every piling
     * record by getPilingProcess; dltaX and dltaY are the offsets of this position from the
     * planned point (infectX, infectY).
     */
    private double currentX;
    private double currentY;
    private double currentH;
    private float degreeX;
    private float degreeY;
    private float dltaX;
    private float dltaY;

    /**
     * Defaults only; updateJudgeParam replaces all three from ConfigUtil in the constructor,
     * before designTime is first used.
     */
    private float fillingDepth = 0.5f;
    private float designDisplacement = 1;
    /**
     * Milliseconds of machinery run time counted as one hammer blow; every hammer count in this
     * class is a run time divided by this value.
     */
    private int designTime = 1000;
    /**
     * Set once a hammer record is queued or the process is displayed; stop() sends the final
     * record and resets the totals only when it is true.
     */
    private boolean isEdit = false;

    /**
     * Latest sensor readings, written by the observers in bindSsmComponent and sampled once per
     * decision pass into stage.current.
     */
    private OpenStateEnum isOpenBelt = OpenStateEnum.CLOSE;
    private OpenStateEnum isOpenMachinery = OpenStateEnum.CLOSE;

    /**
     * Start and end times of the latest machinery and belt on-periods, created on the first
     * callback and used only for logging.
     */
    private PeriodData machineryPeriod;
    private PeriodData beltPeriod;

    /**
     * Depth shown to observers; seeded by the constructor and overwritten by getPilingProcess as
     * pipe order times fillingDepth.
     */
    private float pileDepth;
    /**
     * Running hammer total passed to displayProcess; the decision pass adds one each time it
     * records a new hammer count.
     */
    private int allHammer;
    private float hammerWeight;
    /**
     * Order number of the current pipe; starts at the given pipe's order, or 0 without one, and
     * goes up by one on each belt opening.
     */
    private AtomicInteger filling;


    /**
     * Two-snapshot view of the sensor states; null until the first decision pass creates it.
     */
    private Stage stage;


    /**
     * Current pipe and its latest hammer record; buildPipe replaces the pipe and clears the hammer
     * record when a new filling starts.
     */
    private PipeModel pipe;
    private HammerProcessModel hammer;


    private String pileNo;
    private String uuid;

    /**
     * Work queues filled by the decision pass. saveDataServer drains the hammer records and the
     * pipe updates and inserts; postPipeServer drains the piling records.
     */
    private LinkedBlockingQueue<HammerProcessModel> hammerDataQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<PipeModel> pipeUpdateDataQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<PipeModel> pipeInsertDataQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<PilingProcessModel> pilingDataQueue = new LinkedBlockingQueue<>();

    /**
     * Planned coordinates of the pile, taken from the constructor and subtracted from the mould
     * position to give dltaX and dltaY.
     */
    private float infectX;
    private float infectY;
    private float infectH;
    /**
     * Accumulators for machinery and belt run time, each holding a running total in milliseconds
     * plus the time of the last mark.
     */
    private MachineryStage machineryStage;
    private FillingStage fillingStage;
    /**
     * Serial number source for piling records; getPilingProcess takes the next value on each call,
     * so the first record gets the constructor's or plus one.
     */
    private AtomicInteger orderNum;
    /**
     * Three threads: the two worker loops each hold one for as long as the run flag is set, which
     * leaves one for the periodic decision task.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3);


    /**
     * Writes at most one item from each queue per round, in the order hammer record, pipe update,
     * pipe insert, then sleeps 500 ms, so each queue drains at no more than about two items a
     * second.
     */
    private Runnable saveDataServer = new Runnable() {
        @Override
        public void run() {
            while (brunThread.get()) {
                try {
                    Log.d(TAG, "保存锤击和送土数据");
                    // A timed poll returns null on an empty queue, so an idle round just skips
                    // that write.
                    HammerProcessModel hammerBean = hammerDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (hammerBean != null) {
                        HammerProcessDao numberProcessDao = new HammerProcessDaoImpl();
                        SqlParam numberProcessSqlParam = new SqlParam.Builder("HammerProcessModel").build();
                        // A new DAO and SqlParam are built for each record; the callback hands the
                        // record's ContentValues to the insert.
                        numberProcessDao.insert(numberProcessSqlParam, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int position) {
                                return hammerBean.getContentValues();
                            }
                        });
                    }
                    PipeModel pipeBean = pipeUpdateDataQueue.poll(10, TimeUnit.MICROSECONDS);
                    if (pipeBean != null) {
                        PipeDao dao = new PipeDaoImpl();
                        String uuid = pipeBean.getUUID();
                        int order = pipeBean.getPipeOrder();
                        // The row is matched on pile UUID plus pipe order, the same key used for
                        // pipe inserts and for the final update in stop().
                        SqlParam sqlParam = new SqlParam.Builder("PipeModel")
                                .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid, String.valueOf(order)})
                                .build();
                        dao.update(sqlParam, new UpdateCallback() {
                            @Override
                            public ContentValues updateReal(int position) {
                                return pipeBean.getContentValues();
                            }
                        });
                    }
                    PipeModel newPipe = pipeInsertDataQueue.poll(10, TimeUnit.MICROSECONDS);
                    if (newPipe != null) {
                        int pipeOrder = newPipe.getPipeOrder();
                        String uuid = newPipe.getUUID();
                        PipeDao pipeDao = new PipeDaoImpl();
                        SqlParam pipeSqlParam = new SqlParam.Builder("PipeModel")
                                .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid, String.valueOf(pipeOrder)})
                                .build();
                        pipeDao.insert(pipeSqlParam, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int position) {
                                return newPipe.getContentValues();
                            }
                        });
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                    Log.e(TAG, "保存锤击和送土数据:" + e.getMessage());
                }

            }
        }
    };

    /**
     * Forwards piling records queued by buildPipe, one per round with a 500 ms sleep: each is
     * logged through GetRawData.CollectProcess and then passed to the observers with
     * subject.processTrack.
     */
    private Runnable postPipeServer = new Runnable() {
        @Override
        public void run() {

            while (brunThread.get()) {
                try {
                    Log.d(TAG, "上传送土数据");
                    PilingProcessModel pilingDataBean = pilingDataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (pilingDataBean != null) {

                        String msg = "上传上次送土:送土次数-" + pilingDataBean.getPipeOrder() + "送土时长-" + pilingDataBean.getPipeLen() + "锤击次数-" + pilingDataBean.getHammer() + ")";
                        GetRawData.getIntance().CollectProcess(pileNo, msg);
                        if (subject != null) {
                            subject.processTrack(pilingDataBean);
                        }
                    }
                    Thread.sleep(500);
                } catch (Throwable e) {
                    LogToFile.e(TAG, "上传送土数据错误:" + e.getMessage());
                }
            }

        }
    };
    /**
     * Set true by the sensor observers on the first change of each signal.
     */
    private boolean isInitHammer = false;
    private boolean isInitFilling = false;

    /**
     * Takes the pile, the pipe and hammer record to resume from (either may be null), the depth,
     * the hammer total, the last record serial number and the hammer weight. Construction itself
     * starts the decision task and both worker loops, so the threads keep running until stop() is
     * called.
     */
    public AssemblyJGC3(PilePointModel pile, PipeModel pipe, HammerProcessModel hammerProcess, float depth, int allHammer, int or, float hammerWeight) {
        pileNo = pile.getPileName();
        uuid = pile.getUUID();
        pileDepth = depth;
        this.allHammer = allHammer;
        this.hammerWeight = hammerWeight;
        if (pipe == null) {
            filling = new AtomicInteger(0);
        } else {
            filling = new AtomicInteger(pipe.getPipeOrder());
        }
        infectX = (float) pile.getInfactX();
        infectY = (float) pile.getInfactY();
        infectH = pile.getInfactH();

        // Runs before the machinery total is seeded, since the seed uses the configured
        // designTime.
        updateJudgeParam();
        machineryStage = new MachineryStage();
        int tamping = 0;
        if (hammerProcess != null) {
            tamping = hammerProcess.getHammer();
        }
        // This uses the configured interval, so the recorded blows read back as the same count:
        // with 5 blows and 200 ms the total starts at 1000 ms.
        machineryStage.machineryTotalTime = designTime * tamping;
        // Both marks start at construction time; no run time counts until a pass sees a state pair
        // that accumulates.
        machineryStage.machineryEndTime = System.currentTimeMillis();
        fillingStage = new FillingStage();
        fillingStage.fillingTotalTime = 0;
        fillingStage.fillingEndTime = System.currentTimeMillis();
        orderNum = new AtomicInteger(or);

        // The objects passed in are kept, so a resumed pipe goes on being updated under its own
        // order.
        hammer = hammerProcess;
        this.pipe = pipe;
        // the worker loops exit at once if they see the flag still false
        brunThread.set(true);
        // The first pass runs at once. Each later pass starts 200 ms after the previous run()
        // returns, and run() can block up to 500 ms, so scheduled runs never overlap.
        executor.scheduleWithFixedDelay(decisionThread, 0, 200, TimeUnit.MILLISECONDS);
        executor.execute(saveDataServer);
        executor.execute(postPipeServer);
    }

    /**
     * Reads the displacement, the per-pipe filling depth and the hammer interval from ConfigUtil;
     * only the constructor calls it, so later config changes do not reach a running instance.
     */
    private void updateJudgeParam() {
        designDisplacement = ConfigUtil.getInstance().getDisplacement();
        fillingDepth = ConfigUtil.getInstance().getWorkFillingDepth();
        designTime = ConfigUtil.getInstance().getHammerInterval();

    }

    /**
     * The loops first write what is still queued. Then the flag is cleared before shutdown.
     * shutdownNow interrupts a loop's poll or sleep, the loop catches that inside its body, sees
     * the flag false and exits.
     */
    @Override
    public void stop() {
        try {
            // Polls in 100 ms steps. The decision task is still scheduled during this wait and can
            // add items, so the wait ends only when all four queues are empty at the same check.
            while (!hammerDataQueue.isEmpty() || !pipeUpdateDataQueue.isEmpty()
                    || !pipeInsertDataQueue.isEmpty() || !pilingDataQueue.isEmpty()) {
                Thread.sleep(100);
            }
            brunThread.set(false);
            if (executor != null) {
                executor.shutdown();
                // Gives the loops 100 ms to see the cleared flag before interrupting them.
                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            }
            if (isEdit) {
                if (pipe != null && subject != null) {

                    // The last pipe's record goes straight to the observers rather than through
                    // pilingDataQueue, because postPipeServer has stopped by this point.
                    float len = pipe.getPipeLen();
                    int order = pipe.getPipeOrder();
                    int hammerNum = 0;
                    if (hammer != null) {
                        hammerNum = hammer.getHammer();
                    }
                    // With displacement 0.5 and weight 2 this is 0.5 × 9.8 × 2 = 9.8.
                    float tampingEnergy = (float) (designDisplacement * 9.8 * hammerWeight);
                    float penetration = 0.00f;
                    PilingProcessModel model = getPilingProcess(penetration, hammerNum, order, len, designDisplacement, tampingEnergy);
                    subject.processTrack(model);

                    String msg = "最后上传过程: 送土次数-" + order + "锤击次数-" + hammerNum + "送土时长-" + len + ")";
                    Log.d(TAG, msg);

                    GetRawData.getIntance().CollectInfo(pileNo, msg);

                    GetRawData.getIntance().CollectInfo(pileNo, "结束作业");
                    // Writes the pipe's final hammer total synchronously on the calling thread,
                    // using the same UUID plus order key as the queued updates.
                    PipeDao dao = new PipeDaoImpl();
                    pipe.setAllHammer(hammerNum);
                    String uuid = pipe.getUUID();
                    SqlParam sqlParam = new SqlParam.Builder("PipeModel")
                            .selection("UUID = ? AND PipeOrder = ?", new String[]{uuid, String.valueOf(order)})
                            .build();
                    dao.update(sqlParam, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int position) {
                            return pipe.getContentValues();
                        }
                    });
                }
                int pipeOrder = filling.get();
                int times = machineryStage.machineryTotalTime / designTime;
                // The decision task is already shut down, so nothing adds to these cleared totals
                // afterwards.
                machineryStage.machineryTotalTime = 0;
                fillingStage.fillingTotalTime = 0;
            }
        } catch (Throwable ex) {
            LogToFile.e(TAG, "stop:" + ex.getMessage());
        }

    }

    /**
     * Fills a piling record from the latest mould position and tilt plus the given values; every
     * call uses up one serial number from orderNum.
     */
    private PilingProcessModel getPilingProcess(float penetration, int number, int pipeOrder, float pipeLen, float displacment, float tampingEnergy) {
        PilingProcessModel model = new PilingProcessModel();
        model.setPileName(pileNo);
        model.setUUID(uuid);
        model.setCurrentX(currentX);
        model.setCurrentY(currentY);
        float ch = (float) currentH;
        model.setCurrentH(ch);
        model.setPileType(0);
        model.setOffsetX(dltaX);
        model.setOffsetY(dltaY);
        model.setDegreeX(degreeX);
        model.setDegreeY(degreeY);
        model.setTampingEnergy(tampingEnergy);
        // Side effect: pileDepth is recomputed from the order, e.g. order 4 with fillingDepth 0.5
        // gives 2.0, and displayPilingProcess later shows this value.
        pileDepth = pipeOrder * fillingDepth;
        model.setDrillingDepth(pileDepth);
        model.setPenetration(penetration);
        model.setHammer(number);
        model.setPipeOrder(pipeOrder);
        // Lengths under 1 are raised to 1, so a fill of 0.4 s is reported as 1.
        if (pipeLen < 1) {
            pipeLen = 1;
        }
        model.setPipeLen(pipeLen);
        model.setDrillingHeight(displacment);
        model.setOrderNumber(orderNum.incrementAndGet());
        // The record time comes from NTP, while pipe and hammer records use the device clock.
        model.setTimetemp(NTP.currentTimeMillis());
        return model;
    }

    /**
     * Shows the live state to observers and marks the run as edited. The fill time passed here is
     * the raw millisecond total, whereas stored pipe lengths are in seconds. Penetration and
     * energy come from the latest hammer record, or are 0 without one.
     */
    private void displayPilingProcess(int pipeOrder, int hammerCount) {
        isEdit = true;
        if (subject != null) {
            //显示正常流程
            float totalTime = fillingStage.fillingTotalTime;
            float penetration;
            if (hammer == null) {
                penetration = 0.00f;
            } else {
                penetration = hammer.getPenetration();
            }
            float depth = pileDepth;
            int allHammer = this.allHammer;
            float energy = hammer == null ? 0 : hammer.getTampingEnergy();
            subject.displayProcess(pipeOrder, hammerCount, allHammer, totalTime, penetration, depth, energy, designDisplacement, pileNo);
        }

    }


    /**
     * Builds a hammer record with the derived count and energy, tags it with the current pipe's
     * order and the pile UUID, and queues it for saveDataServer. Callers check that pipe is
     * non-null first. The record is returned once created, even if queuing failed; the caller
     * keeps it as hammer, and the next pass compares against its count.
     */
    private HammerProcessModel insertHammer(int raise, int drop, int rtt, int all, float dis, int number, float penetration, float surplus, float tampingEnergy) {
        HammerProcessModel numberProcess = null;
        try {
            numberProcess = new HammerProcessModel();
            numberProcess.setRaiseTime(raise);
            numberProcess.setDropTime(drop);
            numberProcess.setRTT(rtt);
            numberProcess.setAllTime(all);
            numberProcess.setDropHeight(dis);
            numberProcess.setHammer(number);
            numberProcess.setPenetration(penetration);
            numberProcess.setTampingEnergy(tampingEnergy);
            numberProcess.setPipeOrder(pipe.getPipeOrder());
            numberProcess.setTime(System.currentTimeMillis());
            numberProcess.setUUID(uuid);
            numberProcess.setSurplus(surplus);
            hammerDataQueue.put(numberProcess);
        } catch (Exception e) {
            Log.e(TAG, "insertHammer:" + e.getMessage());
        } finally {
            isEdit = true;
        }
        return numberProcess;

    }

    /**
     * Called when the belt closes: stamps the weld end time and the fill length in seconds on the
     * live pipe, then queues a DeepClone copy for the update.
     */
    private void updatePipe(float pipeLen) {
        try {
            pipe.setEndWeld(System.currentTimeMillis());
            pipe.setPipeLen(pipeLen);
            pipeUpdateDataQueue.put((PipeModel) DeepClone.deepClone(pipe));
        } catch (Throwable ex) {
            Log.e(TAG, "updatePipe:" + ex.getMessage());
        }

    }

    /**
     * Called when the belt opens. If there is a previous pipe and a subject, it first closes that
     * pipe out: it stores the pipe's hammer total, queues its update and queues a piling record
     * for postPipeServer. It then starts a fresh pipe with the given order, zero length, state 1
     * and all four times set to now, queues its insert, and clears hammer so the count restarts
     * with this pipe.
     */
    private void buildPipe(int pipeOrder, int tammper) {
        try {
            if (pipe != null) {


                GetRawData.getIntance().CollectInfo(pileNo, "更新上一次送土情况");
                if(subject!=null) {
                    try {
                        pipe.setAllHammer(tammper);
                        PipeModel lastPipe = (PipeModel) DeepClone.deepClone(pipe);
                        pipeUpdateDataQueue.put(lastPipe);

                        GetRawData.getIntance().CollectInfo(pileNo, "上传前一次送土");
                        float len = lastPipe.getPipeLen();
                        int order = lastPipe.getPipeOrder();
                        int hammer = lastPipe.getAllHammer();
                        // Energy is displacement × 9.8 × hammer weight, as in the final record.
                        float tampingEnergy = (float) (designDisplacement * 9.8 * hammerWeight);
                        float penetration = 0.00f;
                        // Uses the previous pipe's order, so pileDepth becomes the depth that pipe
                        // reached.
                        PilingProcessModel model = getPilingProcess(penetration, hammer, order, len, designDisplacement, tampingEnergy);
                        pilingDataQueue.put(model);

                        String msg = "更新上次送土:送土次数-" + order + "送土时长-" + len + "锤击次数-" + hammer + ")";
                        Log.d(TAG, msg);
                        GetRawData.getIntance().CollectInfo(pileNo, msg);

                    } catch (Throwable ex) {
                        LogToFile.e(TAG, "更新上一次送土情况异常:" + ex.getMessage());
                    }
                }
            }
            // The new pipe is built even if closing out the previous one failed, because that
            // failure is caught in the inner block.
            pipe = new PipeModel();
            pipe.setPipeLen(0);
            pipe.setPipeOrder(pipeOrder);
            pipe.setPipeState(1);
            pipe.setUUID(uuid);
            pipe.setStartWork(System.currentTimeMillis());
            pipe.setEndWork(System.currentTimeMillis());
            pipe.setStartWeld(System.currentTimeMillis());
            pipe.setEndWeld(System.currentTimeMillis());
            pipeInsertDataQueue.put((PipeModel) DeepClone.deepClone(pipe));
            hammer = null;
        } catch (Throwable ex) {
            LogToFile.e(TAG, "buildPipe:" + ex.getMessage());
        }


    }


    /**
     * Future of the latest pass; only decisionThread.run reads and writes it, and the scheduler
     * never runs that concurrently with itself.
     */
    private Future<Boolean> lastPass;

    /**
     * Never started as a thread: the scheduler calls its run() as a plain task. Each run hands the
     * pass to a fresh single-thread executor and waits for it at most 500 ms.
     */
    private Thread decisionThread = new Thread() {
        @Override
        public void run() {
            try {
                // A pass that outran its wait still runs; the next one waits for it to end.
                if (lastPass != null && !lastPass.isDone()) {
                    // Skips this tick entirely; no new pass starts until the earlier one has
                    // completed.
                    return;
                }
                ExecutorService executors = Executors.newSingleThreadExecutor();
                Future<Boolean> future = executors.submit(new Caller());
                lastPass = future;
                // its thread ends once the pass is done
                executors.shutdown();
                // A timeout, or an exception thrown inside the pass such as a division by a zero
                // designTime, arrives here and is only logged.
                future.get(500, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
                Log.e(TAG,""+ex.toString());
            }

        }
    };


    /**
     * One decision pass. It compares stage.last with stage.current, and both were sampled on
     * earlier passes, so a sensor change is acted on one pass after it is sampled. State codes: 1
     * both off, 2 belt only, 3 both on, 4 machinery only.
     */
    private class Caller implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            Log.d(TAG, "逻辑线程判断");
            if (isInitFilling && isInitHammer) {
            }
            // The first pass only records the sampled states.
            if (stage == null) {
                stage = new Stage();
                stage.last = new OpenState(isOpenBelt, isOpenMachinery);
                stage.current = new OpenState(isOpenBelt, isOpenMachinery);
            } else {
                // Machinery run time is added only for pairs in which the machinery is on in both
                // snapshots (3→3, 3→4, 4→4). A switch-on of the machinery (1 or 2 to 3 or 4) only
                // moves the mark to now, so off time is not counted.
                switch (stage.getLastState()) {
                    case 1:
                        switch (stage.getCurrentState()) {
                            case 1:
                                break;
                            case 2:
                                int pipeOrder = filling.get();
                                int times = machineryStage.machineryTotalTime / designTime;
                                break;
                            case 3:
                                pipeOrder = filling.get();
                                times = machineryStage.machineryTotalTime / designTime;
                                // The machinery has just started with the belt, so the mark moves
                                // to now as well.
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                            case 4:
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case 2:
                        switch (stage.getCurrentState()) {
                            case 1:

                                break;
                            case 2:

                                break;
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
                            case 1:

                                break;
                            case 2:

                                break;
                            case 3:
                                // Example: a mark at 10 000 ms and now at 10 200 ms add 200 to the
                                // total and move the mark to 10 200.
                                machineryStage.machineryTotalTime += (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                            case 4:
                                machineryStage.machineryTotalTime += (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }
                        break;
                    case 4:
                        switch (stage.getCurrentState()) {
                            case 1:

                                break;
                            case 2:
                                int pipeOrder = filling.get();
                                int times = machineryStage.machineryTotalTime / designTime;
                                break;
                            case 3:

                                pipeOrder = filling.get();
                                times = machineryStage.machineryTotalTime / designTime;
                                break;
                            case 4:
                                machineryStage.machineryTotalTime += (System.currentTimeMillis() - machineryStage.machineryEndTime);
                                machineryStage.machineryEndTime = System.currentTimeMillis();
                                break;
                        }

                        break;
                }
                // Set when the pipe or the hammer count changes during this pass, so the observers
                // get one display at the end.
                boolean isChange = false;
                if (stage.last.beltOpen == OpenStateEnum.OPEN) {
                    if (stage.current.beltOpen == OpenStateEnum.OPEN) {
                        // The belt stayed on: add the time since the mark, in the same way as the
                        // machinery total.
                        fillingStage.fillingTotalTime += (System.currentTimeMillis() - fillingStage.fillingEndTime);
                        fillingStage.fillingEndTime = System.currentTimeMillis();
                    } else {
                        //停止送土
                        String start = TimeConvert.getTimeToString(System.currentTimeMillis());
                        Log.d(TAG, "关闭传送带:" + start + "-" + ((float) fillingStage.fillingTotalTime) / 1000);
                        GetRawData.getIntance().CollectInfo(pileNo, "关闭传送带:" + start + "-" + ((float) fillingStage.fillingTotalTime) / 1000);
                        if (pipe != null) {
                            // Fill length is the belt total in seconds, e.g. 4300 ms gives 4.3.
                            float len = ((float) fillingStage.fillingTotalTime) / 1000;

                            updatePipe(len);
                            isChange = true;
                        }
                    }
                } else {
                    //送土
                    if (stage.current.beltOpen == OpenStateEnum.OPEN) {
                        isChange = true;
                        String start = TimeConvert.getTimeToString(System.currentTimeMillis());
                        Log.d(TAG, "打开传送带:" + start);
                        GetRawData.getIntance().CollectInfo(pileNo, "打开传送带");
                        // Moves the mark to the opening, so the next on-on pass counts fill time
                        // from here.
                        fillingStage.fillingEndTime = System.currentTimeMillis();


                        // Read before the reset below, so this is the hammer count of the pipe
                        // that just ended, which buildPipe stores on that pipe.
                        int hammerNum = hammer == null ? 0 : hammer.getHammer();
                        int pipeOrder = filling.incrementAndGet();
                        // Both counters restart so the new pipe's run time and fill time begin at
                        // zero.
                        machineryStage.machineryTotalTime = 0;
                        fillingStage.fillingTotalTime = 0;
                        buildPipe(pipeOrder, hammerNum);
                    }

                }

                // Hammer blows are not counted from sensor pulses. They are derived from
                // accumulated machinery run time: with designTime 1000 ms and 3500 ms of run time
                // this gives 3. designTime must be non-zero, otherwise the division throws and the
                // pass ends through the catch in decisionThread. Worked out after the belt
                // handling, so a new pipe starts from 0.
                int hammerCount = (machineryStage.machineryTotalTime / designTime);
                // Gives a model to compare against after buildPipe has cleared hammer.
                if (hammer == null) hammer = new HammerProcessModel();

                    // A record is written only when the derived count differs from the last
                    // recorded one, so an unchanged count adds nothing however many passes run.
                    if (pipe != null && hammer.getHammer() != hammerCount) {
                        isChange = true;
                        allHammer += 1;

                        float penetration = 0.00f;
                        // Energy per blow, e.g. weight 3 × 9.8 × displacement 1 = 29.4.
                        float tampingEnergy = hammerWeight * 9.8f * designDisplacement;
                        //生成锤击数据,置判断标志true
                        hammer = insertHammer(0, 0, 0, 0, 0, hammerCount, penetration, 0, tampingEnergy);

                    }


                // Shifts the window: the old current becomes last, and fresh readings of the flags
                // become current for the next pass.
                stage.last = new OpenState(stage.current.beltOpen, stage.current.machineryOpne);
                stage.current = new OpenState(isOpenBelt, isOpenMachinery);
                if (isChange) {
                    int pipeOrder = filling.get();
                    // The display uses the pipe order after any increment made in this pass.
                    displayPilingProcess(pipeOrder, hammerCount);
                }
            }
            Log.d(TAG, "结束逻辑判断");
            return true;
        }
    }

    private ProcessTrackSubject subject = new ProcessTrackSubject();

    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(tag, observer);
        }

    }

    @Override
    public void unBindProcessTrackObserver(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }


    /**
     * Binds or unbinds observers on the hammer and filling servers of the SSM node, each under
     * this class's TAG; a missing node or server is skipped. Both observers map state 0 to OPEN
     * and any other value to CLOSE. They act only on a change: a rise in getState() stamps the
     * period start and a fall stamps its end.
     */
    @Override
    public void bindSsmComponent(boolean isBind) {


        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            final HammerServer hammerServer = (HammerServer) ssmNode.get(ComponentType.SSM_HAMMER);
            if (hammerServer != null) {
                if (isBind) {
                    hammerServer.bindSubject(TAG, new HammerObserver() {
                        @Override
                        public void hammerValue(int state) {

                            OpenStateEnum current;
                            if (state == 0) {
                                current = OpenStateEnum.OPEN;
                            } else {
                                current = OpenStateEnum.CLOSE;
                            }
                            // Created on the first callback, with start and end both set to that
                            // moment.
                            if (machineryPeriod == null) {
                                machineryPeriod = new PeriodData();
                                machineryPeriod.setStartTime(System.currentTimeMillis());
                                machineryPeriod.setEndTime(System.currentTimeMillis());

                            }
                            if (current != isOpenMachinery) {
                                if (isOpenMachinery.getState() < current.getState()) {
                                    machineryPeriod.setStartTime(System.currentTimeMillis());
                                    GetRawData.getIntance().CollectInfo(pileNo, "夯锤打开");
                                }
                                if (isOpenMachinery.getState() > current.getState()) {
                                    machineryPeriod.setEndTime(System.currentTimeMillis());

                                    String start = TimeConvert.getTimeToString(machineryPeriod.getStartTime());
                                    String end = TimeConvert.getTimeToString(machineryPeriod.getEndTime());
                                    Log.d(TAG, "电机:" + start + " - " + end);
                                    GetRawData.getIntance().CollectInfo(pileNo, "夯锤停止");
                                }
                                // The decision pass picks up this value at its next sample.
                                isOpenMachinery = current;
                                isInitHammer = true;

                            }
                        }
                    });
                } else {
                    hammerServer.unBindSubject(TAG);
                }

            }


            // Handles the belt signal the same way the hammer observer handles the machinery
            // signal.
            final FillingServer fillingServer = (FillingServer) ssmNode.get(ComponentType.SSM_FILLING);
            if (fillingServer != null) {
                if (isBind) {
                    fillingServer.bindSubject(TAG, new FillingObserver() {
                        @Override
                        public void fillingValue(int state) {
                            OpenStateEnum current;
                            if (state == 0) {
                                current = OpenStateEnum.OPEN;
                            } else {
                                current = OpenStateEnum.CLOSE;

                            }
                            Log.d(TAG, "当前状态:" + current.msg);
                            if (beltPeriod == null) {
                                beltPeriod = new PeriodData();
                                beltPeriod.setStartTime(System.currentTimeMillis());
                                beltPeriod.setEndTime(System.currentTimeMillis());

                            }
                            if (current != isOpenBelt) {
                                if (isOpenBelt.getState() < current.getState()) {
                                    beltPeriod.setStartTime(System.currentTimeMillis());
                                    GetRawData.getIntance().CollectInfo(pileNo, "送土打开");
                                }
                                if (isOpenBelt.getState() > current.getState()) {
                                    beltPeriod.setEndTime(System.currentTimeMillis());

                                    String start = TimeConvert.getTimeToString(beltPeriod.getStartTime());
                                    String end = TimeConvert.getTimeToString(beltPeriod.getEndTime());
                                    String msg = "传送带:" + start + " - " + end;
                                    Log.e(TAG, msg);
                                    GetRawData.getIntance().CollectInfo(pileNo, "送土停止\n" + msg);
                                }
                                isOpenBelt = current;
                                isInitFilling = true;
                            }

                        }
                    });
                } else {
                    fillingServer.unBindSubject(TAG);
                }

            }
        }
    }

    /**
     * Binds or unbinds a mould observer under TAG. Each track updates the position, the tilt and
     * the offsets from the planned point, which later piling records copy.
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (isBind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {
                                currentX = track.getMouldX();
                                currentY = track.getMouldY();
                                currentH = track.getMouldH();
                                degreeX = track.getDegreeX();
                                degreeY = track.getDegreeY();
                                // Example: mould X 105.2 with planned X 105.0 gives dltaX 0.2.
                                dltaX = (float) (currentX - infectX);
                                dltaY = (float) (currentY - infectY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }

        }
    }

    /**
     * Snapshot of both signals at one pass; Stage reads both fields to form the state code.
     */
    static class OpenState {
        OpenStateEnum beltOpen;
        OpenStateEnum machineryOpne;

        public OpenState(OpenStateEnum isOpenBelt, OpenStateEnum isOpenMachinery) {
            beltOpen = isOpenBelt;
            machineryOpne = isOpenMachinery;
        }
    }

    /**
     * Holds the previous and the current snapshot; both must be set before either getter is
     * called.
     */
    static class Stage {

        OpenState last;
        OpenState current;

        /**
         * Sum of the two codes, from 2 to 8.
         */
        public int getState() {
            return getLastState() + getCurrentState();
        }

        /**
         * Uses the same code mapping as getCurrentState, applied to the last snapshot.
         */
        private int getLastState() {
            int laststate;
            if (last.beltOpen == OpenStateEnum.OPEN) {
                if (last.machineryOpne == OpenStateEnum.OPEN) {
                    laststate = 3;
                } else {
                    laststate = 2;
                }
            } else {
                if (last.machineryOpne == OpenStateEnum.OPEN) {
                    laststate = 4;
                } else {
                    laststate = 1;
                }
            }
            return laststate;
        }

        private int getCurrentState() {
            int currentState;
            if (current.beltOpen == OpenStateEnum.OPEN) {
                if (current.machineryOpne == OpenStateEnum.OPEN) {
                    currentState = 3;
                } else {
                    currentState = 2;
                }
            } else {
                if (current.machineryOpne == OpenStateEnum.OPEN) {
                    currentState = 4;
                } else {
                    currentState = 1;
                }
            }
            return currentState;
        }
    }

    /**
     * Belt accumulator: fillingTotalTime is the milliseconds of belt run summed since the last
     * belt opening, and fillingEndTime is the time of the last mark.
     */
    static class FillingStage {
        public long fillingEndTime;
        public int fillingTotalTime;
    }

    /**
     * Machinery accumulator in milliseconds since the last belt opening, with the time of the last
     * mark; dividing the total by designTime gives the hammer count.
     */
    static class MachineryStage {
        public long machineryEndTime;
        public int machineryTotalTime;

    }


}
