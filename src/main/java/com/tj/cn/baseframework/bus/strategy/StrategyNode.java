/*
 * Bus node that owns one StrategySource, gives it a data source and registers the strategy
 * component. It also ties the source's subscriptions to the node's lifecycle and to other nodes
 * joining or leaving. registerAuto installs an AutoDataSource, so mould tracks drive the arrival
 * and departure logic. registeManual installs a TrackDataSource, so tracks are only forwarded.
 * open and close bind or unbind all three feeds at once, while the notify hooks rebind only the
 * mould or process feed.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.commonutils.utils.CharUtils;

/**
 * 打桩策略管理节点，用于接受外部事件，返回各种策略信息
 */

@Node(value = NodeType.STRATEGY, use = true)
public class StrategyNode extends BusNode {

    private IDataSource dataSource;
    private StrategySource strategy;

    public IDataSource getDataSource() {
        return dataSource;
    }

    public StrategySource getStrategy() {
        return strategy;
    }

    public StrategyNode(){
        strategy = new StrategySource();
    }



    public void registerAuto(){
        dataSource = new AutoDataSource();
        strategy.setDataSource(dataSource);
        registerComponent(NodeType.STRATEGY,ComponentType.STRATEGY_COMPONENT);
    }

    public void registeManual(){
        String id = SysOperator.getSiteIntervalId();
        if(!CharUtils.isEmpty(id)){
            // With a configured site interval id, the track source loads that interval's piles on
            // this thread before returning. With no id it starts empty until setSiteIntervalId is
            // called.
            dataSource = new TrackDataSource(id);
        }else{
            dataSource = new TrackDataSource();
        }
        strategy.setDataSource(dataSource);
        registerComponent(NodeType.STRATEGY,ComponentType.STRATEGY_COMPONENT);
    }

    @Override
    public void notifyOtherNodeRegister(String key, String name) {
        // The mould feed follows the SSM board and the process feed follows the process component;
        // other registrations are ignored.
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_BOARD)) {
            strategy.bindMould();
        }
        if (key.equals(NodeType.PROCESS) && name.equals(ComponentType.PROCESS_COMPONENT)) {
            strategy.bindProcess();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String key, String name) {
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_BOARD)) {
            strategy.unBindMould();
        }
        if (key.equals(NodeType.PROCESS) && name.equals(ComponentType.PROCESS_COMPONENT)) {
            strategy.unBindProcess();
        }
    }

    @Override
    public void open() {
        if (strategy!=null) {
            // reset must come first because it creates the counters and the isWork flag that
            // bindProcess and the mould track handler then read and write.
            strategy.reset();
            strategy.bindMould();
            strategy.bindSsm();
            strategy.bindProcess();
        }
    }

    @Override
    public void close() {
        if (strategy != null) {
            strategy.unBindMould();
            strategy.unBindSsm();
            strategy.unBindProcess();
        }
    }
}
