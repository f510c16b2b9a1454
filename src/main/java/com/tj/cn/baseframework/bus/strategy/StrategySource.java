/*
 * Turns mould position tracks into pile-work events and relays hammer and process feeds, fanning
 * results out through a StrategySubject to observers bound by token. bindMould, bindSsm and
 * bindProcess each subscribe to a feed found through CanBus under this class's TAG, and the unBind
 * methods remove them by the same TAG. Each mould track is first passed on as isHaveWorking; with
 * an AutoDataSource it then goes to judgeNextStep, which keeps the current pile and its counters
 * between calls. reset must run before any binding because it creates the counters and isWork.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 策略管理器，通过接口返回处理控制信号，或显示信号
 */

public class StrategySource {

    private static final String TAG = "StrategySource";

    /**
     * Set by the owning node; while it is null, mould tracks are neither forwarded nor judged.
     */
    private IDataSource dataSource;
    //标记变量
    private AtomicBoolean isHammer = new AtomicBoolean(false);
    /**
     * True only while a process workshop is bound; it decides whether judgeNextStep waits for
     * arrival or for departure. It stays null until reset runs.
     */
    private AtomicBoolean isWork;//是否是工作时间

    //计时变量
    private AtomicInteger closeCount;
    /**
     * Each counter counts tracks since its own event last fired and goes back to 0 only when that
     * event fires, not when the opposite condition is seen.
     */
    private AtomicInteger openCount;
    private AtomicInteger unSelectedCount;

    //控制变量
    private PilePointModel currentPile;                              // 当前最近的打桩信息
    private MouldTrack lastMould;                               // 上一次的模位定位信号
    /**
     * These defaults are replaced from ConfigUtil on every reset.
     */
    private float minDis = 0.5f;                                // 小于该距离(米),算是当前点
    private int startTime = 5;                                // 连续多少次定位信号在距离内才确定靠近点位
    private int stopTime = 20;
    private int unSelectTime = 5;

    private StrategySubject subject = new StrategySubject();

    public void setDataSource(IDataSource source) {
        dataSource = source;
    }

    public void bindObserver(String token, StrategyObserve observe) {
        if (subject != null) {
            subject.addObserver(token, observe);
        }
    }

    public void unBindObserver(String token) {
        if (subject != null) {
            subject.removeObserver(token);
        }
    }

    public void reset() {
        initVar();
    }
    private void initVar() {
        // Clearing the pile makes the next judged track search for a fresh nearest pile.
        currentPile = null;
        // Thresholds are reread on every reset, so a changed configuration takes effect the next
        // time the node opens.
        minDis = ConfigUtil.getInstance().getWorkMinDis();
        stopTime = ConfigUtil.getInstance().getWorkStopTime();
        startTime = ConfigUtil.getInstance().getWorkStartTime();
        unSelectTime = ConfigUtil.getInstance().getWorkSelectTime();
        closeCount = new AtomicInteger(0);
        openCount = new AtomicInteger(0);
        unSelectedCount = new AtomicInteger(0);
        isWork = new AtomicBoolean(false);
    }

    private void judgeNextStep(MouldTrack mould) {
        if (lastMould == null) {
            lastMould = mould;
        }
        double x = mould.getMouldX();
        double y = mould.getMouldY();
        // With no pile yet, the nearest pile to this position is searched and announced at once.
        // If the search gives null, currentPile stays null and the next track searches again.
        if (currentPile == null) {
            if (dataSource != null) {
                currentPile = dataSource.searchNearest(x, y);
                LogToFile.e(TAG, "当前未找到最近点位:(" + x + "," + y + ")");
                //策略消息回调（可显示在3D视图中）
                if (subject != null) {
                    subject.selected(currentPile);
                }
            }
        } else {
            //距离不大于minDis，启动工作
            double curDis = Math.abs(x - currentPile.getDesignX());
            double curDis1 = Math.abs(y - currentPile.getDesignY());
            // Straight-line distance in the plane. For example, a mould at (3,4) and a pile at
            // (0,0) give 5.0, far outside the default minDis of 0.5.
            double curDis2 = Math.sqrt(curDis * curDis + curDis1 * curDis1);
            if (isWork.get()) {

                // While working, each track farther than minDis counts toward stopping. With
                // stopTime 20, closeWork fires on the 21st such track, and the count restarts from
                // 0.
                if (curDis2 > minDis) {
                    if ((closeCount.incrementAndGet()) > stopTime) {
                        if (subject != null) {
                            subject.closeWork(currentPile);
                        }
                        closeCount.set(0);
                        Log.d(TAG, "closeWork");
                    }
                }
            } else {
                // When not working, tracks within minDis count toward starting. With startTime 5,
                // openWork fires on the 6th counted track.
                if (curDis2 <= minDis) {
                    if (openCount.incrementAndGet() > startTime) {
                        if (subject != null) {
                            subject.openWork(currentPile);
                        }
                        openCount.set(0);
                    }
                } else {
                    // Tracks outside minDis count toward reselection. Once more than unSelectTime
                    // have accumulated, the nearest pile is searched again from the current
                    // position, so the target can move to the pile the machine is now near.
                    if (unSelectedCount.incrementAndGet() > unSelectTime && dataSource != null) {
                        currentPile = dataSource.searchNearest(x, y);
                        if (subject != null) {
                            subject.selected(currentPile);
                        }
                        unSelectedCount.set(0);
                    }
                }
            }
        }
        lastMould = mould;
    }

    /**
     * 绑定模位数据
     */
    public void bindMould() {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mould = mouldNode.getMould();
            if (mould != null) {
                mould.bindSubject(TAG, new MouldObserver() {
                    @Override
                    public void mouldTrackNotify(MouldTrack track) {
                        //更新接口信息
                        if (dataSource != null) {
                            if (subject != null) {
                                subject.isHaveWorking(track);
                            }
                            // Only the automatic source triggers distance judging; any other
                            // source just has the raw track forwarded above.
                            if (dataSource instanceof AutoDataSource) {
                                //判断距离时间
                                judgeNextStep(track);
                            }
                        }
                    }
                });
            }

        }
    }

    public void unBindMould() {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mould = mouldNode.getMould();
            if (mould != null) {
                mould.unBindSubject(TAG);
            }
        }
    }

    public void bindSsm() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HammerServer hammer = (HammerServer) ssmNode.get(ComponentType.SSM_HAMMER);
            if (hammer != null) {
                hammer.bindSubject(TAG, new HammerObserver() {
                    @Override
                    public void hammerValue(int value) {
                        // isHammer becomes true when the hammer reports 0 and false for any other
                        // value.
                        isHammer.set(value == 0);
                    }
                });
            }
        }
    }

    public void unBindSsm() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HammerServer hammer = (HammerServer) ssmNode.get(ComponentType.SSM_HAMMER);
            if (hammer != null) {
                hammer.unBindSubject(TAG);
            }
            FillingServer filling = (FillingServer) ssmNode.get(ComponentType.SSM_FILLING);
            if (filling != null) {
                filling.unBindSubject(TAG);
            }
        }
    }

    public void bindProcess() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                // This is set before the observer is attached, so judgeNextStep watches for
                // departure instead of arrival from the first process event.
                isWork.set(true);
                workShop.bindProcessTrackObserver(TAG, new ProcessTrackObserver() {
                    @Override
                    public void displayProcess(int pipeOrder, int hammerCount, int allHammer, float pipeLen, float penetration, float depth, float tampingEnergy, float displacment, String pileName) {
                        if (subject != null) {
                            subject.working(pipeOrder, hammerCount, allHammer, pipeLen, penetration, depth, tampingEnergy, displacment, pileName);
                        }
                    }

                    @Override
                    public void clearDisplay() {
                        if (subject != null) {
                            subject.clearDisplay();
                        }
                    }

                });
            }
        }
    }

    public void unBindProcess() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver(TAG);
            }
        }
        // This is cleared even when no workshop was found, so judgeNextStep returns to looking for
        // arrival.
        isWork.set(false);
    }
}
