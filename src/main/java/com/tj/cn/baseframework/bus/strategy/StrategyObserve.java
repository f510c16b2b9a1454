/*
 * Callbacks that a StrategySource subscriber implements: arriving at or leaving the current pile,
 * each raw mould track, the recommended pile, and relayed process progress or a display clear.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 提供打桩策略信息的----事件接口
 */

public interface StrategyObserve extends Observer {

    boolean openWork(PilePointModel modle);//开始工作，发现接近目标点
    boolean closeWork(PilePointModel model);//取消工作，发现离开目标点
    void isHaveWorking(MouldTrack track);//是否有工作（工位达到，通知是否启动打桩过程）
    void selected(PilePointModel pile);//推荐加桩点
    void working(int pipeOrder, int hammerCount, int allHammer, float pipeLen,
                 float penetration, float depth, float tampingEnergy, float displacment, String pileName);
    void clearDisplay();

}
