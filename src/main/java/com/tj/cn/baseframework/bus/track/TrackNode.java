package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Keeps the map's track component on the strategy's data source and the board's positions.
 */
@Node(value = NodeType.TRACK, use = true)
public class TrackNode extends BusNode {
    private final TrackComponent component = new TrackComponent();

    public TrackComponent getComponent() {
        return component;
    }

    @Override
    public void notifyOtherNodeRegister(String key, String name) {
        if (key.equals(NodeType.STRATEGY) && name.equals(ComponentType.STRATEGY_COMPONENT)) {
            component.setDataSource(CanBus.Instance().getStrategy().getDataSource());
        }
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_BOARD)) {
            component.bindBoard(true);
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String key, String name) {
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_BOARD)) {
            component.bindBoard(false);
        }
    }

    @Override
    public void open() {
        component.bindBoard(true);
        if (CanBus.Instance().getStrategy().getDataSource() != null) {
            component.setDataSource(CanBus.Instance().getStrategy().getDataSource());
        }
    }

    @Override
    public void close() {
        component.bindBoard(false);
    }
}
