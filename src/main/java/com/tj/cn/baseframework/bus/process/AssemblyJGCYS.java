/*
 * Produces simulated piling progress on a timer instead of reading sensors. A single-thread
 * scheduler fires every second; each pass hands a Caller to a fresh executor, and Caller advances
 * the filling and blow counters and pushes a display snapshot through the ProcessTrackSubject.
 * Both sensor bindings do nothing, and stop() shuts down the scheduler so no further passes start.
 */
package com.tj.cn.baseframework.bus.process;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PipeModel;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AssemblyJGCYS implements  IAssembly{
    private static  final String TAG="AssemblyJGCYS";
    private String pileNo;
    private String uuid;
    private float infectX;
    private float infectY;
    private float infectH;
    private int allHammer;//桩锤击击打次数
    private float hammerWeight; //锤重

    /**
     * These defaults are replaced from ConfigUtil by updateJudgeParam in the constructor.
     */
    private float designDisplacement = 0.7f;//单次设计落距
    private float fillingDepth = 0.5f;//填土设计深度
    private float pileDepth;//当前桩孔深度
    private AtomicInteger filling = new AtomicInteger(1); //填土遍数
    private AtomicInteger hammer = new AtomicInteger(1);//锤击次数

    private float dltaX;//X方向偏差
    private float dltaY;
    private float degreeX;//打桩时的角度
    private float degreeY;//打桩时的角度
    private double currentX;//打桩时X坐标
    private double currentY;//打桩时Y坐标
    private double currentH;//打桩时高度h
    /**
     * Stays 0 until the first filling completes in Caller, so early snapshots report 0.
     */
    private float totalTime = 0.0f;
    private ScheduledThreadPoolExecutor executor;
    private ProcessTrackSubject subject;
    /**
     * run() is called directly on the scheduler thread, never through start(). Each tick creates a
     * new single-thread executor for Caller, shut down once Caller is done. With a zero timeout,
     * get() throws TimeoutException unless Caller has already finished; the catch logs it, and
     * Caller still runs.
     */
    private Thread decisionThread=new Thread(){
        @Override
        public void run() {
            try{
                ExecutorService service = Executors.newSingleThreadExecutor();
                Callable<Boolean> call = new AssemblyJGCYS.Caller();
                Future<Boolean> future = service.submit(call);
                // its thread ends once the pass is done
                service.shutdown();
                future.get(0, TimeUnit.MILLISECONDS);
            } catch(Exception e) {
                Log.e(TAG, "" + e.toString());
            }
        }
    };

    /**
     * Only the pile's name and UUID are used; the other arguments are not read. Passes start at
     * once, with 1000 ms between the end of one and the start of the next.
     */
    public AssemblyJGCYS(PilePointModel pile,
                         PipeModel pipe,
                         HammerProcessModel hammerProcess,
                         float l,
                         int hammerNumber,
                         int ordnumber,
                         float hammer) {
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.subject = new ProcessTrackSubject();
        this.pileNo = pile.getPileName();
        this.uuid = pile.getUUID();
        updateJudgeParam();
        //测试状态,每隔一会请求一次更新数据
        executor.scheduleWithFixedDelay(decisionThread, 0L, 1000L, TimeUnit.MILLISECONDS);

    }

    //从配置读取判定参数
    private void updateJudgeParam() {
        designDisplacement = ConfigUtil.getInstance().getDisplacement();
        fillingDepth = ConfigUtil.getInstance().getWorkFillingDepth();
        hammerWeight=ConfigUtil.getInstance().getHammerWeight();
    }


    /**
     * shutdown lets a running pass finish but schedules no more; observers stay bound.
     */
    @Override
    public void stop() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(key, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }

    }

    private void displayPilingProcess(
            int filling,
            int hammer,
            float totalTime,
            float penertion,
            float pileDeepth,
            int allHammer,
            float tamptyEnergy,
            float dropHeight
    ) {
        if (subject != null) {
            subject.displayProcess(filling,hammer,allHammer,totalTime,penertion,pileDeepth
                    ,tamptyEnergy,dropHeight,pileNo);
        }

    }
    /**
     * The simulation needs no mould or hall data, so both bindings are empty.
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
    }

    @Override
    public void bindSsmComponent(boolean isBind) {
    }

    /**
     * 模拟生成打桩过程数据
     */
    private class Caller  implements Callable<Boolean>  {
        @Override
        public Boolean call() throws Exception {
            // The blow counter is incremented before use, so the first pass reports 2 because it
            // starts at 1, and each later filling starts at 1 after the reset to 0.
            int fillingNumber=filling.get();
            int hammerNumber=hammer.incrementAndGet();

            float lastOffset = 0.0f;
            // Depth grows one fillingDepth per filling, e.g. filling 3 × 0.5 = 1.5.
            float pileDeepth=fillingNumber*fillingDepth;
            allHammer++;
            // Drop height is designDisplacement plus a random value in [0, 1), e.g. 0.7 + 0.4 =
            // 1.1, which gives energy hammerWeight × 1.1 × 9.8.
            float dropHight = (float) (designDisplacement + Math.random() * 1.0f);
            float tamptyEnergy = hammerWeight* dropHight*9.8f;
            displayPilingProcess(fillingNumber,hammerNumber,totalTime,lastOffset,pileDeepth,allHammer,tamptyEnergy,dropHight);


            // After blow 13 the filling advances, and totalTime takes a new value in [2.0, 2.3)
            // that is shown from the next pass.
            if (hammerNumber >12) {
                totalTime = (float) (Math.random() * 0.3f + 2.0);
                filling.incrementAndGet();
                hammer.set(0);
            }

            // Past 40 fillings the whole simulation restarts at filling 1 with allHammer 0.
            if (filling.get()>40) {
                filling.set(1);
                hammer.set(0);
                allHammer=0;
            }
            return true;
        }
    }
}
