/*
 * Broadcasts strategy events to StrategyObserve subscribers. Each public method wraps one
 * interface call in an ObserverNotify whose notify forwards the captured arguments unchanged to a
 * single observer. It then hands that wrapper to notifySubject, inherited from Subject, which
 * determines which observers receive it. The parameters are final so the anonymous classes can
 * capture them. No method inspects or filters values, so a null pile or track is delivered as
 * given.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 策略提供者将事件通知第三方
 */

public class StrategySubject extends Subject<StrategyObserve> {

    /**
     * 开始打桩
     * @param model 设计坐标
     */
    public void openWork(final PilePointModel model){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                // The boolean each observer returns is discarded here, so openWork and closeWork
                // cannot veto or confirm anything through this path.
                strategyObserve.openWork(model);
            }
        });
    }

    /**
     * 停止打桩
     */
    public void closeWork(final PilePointModel model){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                strategyObserve.closeWork(model);
            }
        });
    }

    /**
     * 定位状态
     * @param track 模位定位信号
     */
    public void isHaveWorking(final MouldTrack track){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                strategyObserve.isHaveWorking(track);
            }
        });
    }

    /**
     * 施工信号
     */
    public void working(final int pipeOrder, final int hammerCount, final int allHammer, final float pipeLen,
                 final float penetration, final float depth, final float tampingEnergy, final float displacment,
                 final String pileName){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                strategyObserve.working(pipeOrder,hammerCount,allHammer,pipeLen,
                        penetration,depth,tampingEnergy,displacment,pileName);
            }
        });
    }

    /**
     * 中止记录行桩记录
     */
    public void clearDisplay(){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                strategyObserve.clearDisplay();
            }
        });
    }

    /**
     * Used both when a pile is first found and when it is reselected; data is null if the search
     * found nothing.
     */
    public void selected(final PilePointModel data) {
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve strategyObserve) {
                strategyObserve.selected(data);
            }
        });
    }
}
