/*
 * Bus node that owns one MouldComponent and ties its sensor bindings to the life cycle of the SSM
 * node's components. open loads the thresholds and binds board and inclination. The register and
 * unregister notices bind or unbind board, inclination and depth one by one as those SSM
 * components come and go, and notices from other nodes are ignored.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * 模型节点
 */

@Node(use = true, value = NodeType.MOULD)
public class MouldNode extends BusNode {

    private MouldComponent mould = new MouldComponent();

    public MouldComponent getMould() {
        return mould;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Each component check is separate, and a name that matches none of them changes nothing.
        if (node.equals(NodeType.SSM)) {
            if (component.equals(ComponentType.SSM_BOARD)) {
                mould.bindBoard();

            }

            if (component.equals(ComponentType.SSM_INCLINATION)) {
                mould.bindInclination();
            }

            if (component.equals(ComponentType.SSM_DEPTH)) {
                mould.bindDepth();
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (node.equals(NodeType.SSM)) {
            if (component.equals(ComponentType.SSM_BOARD)) {
                mould.unBindBoard();
            }
            //注销角度
            if (component.equals(ComponentType.SSM_INCLINATION)) {
                mould.unBindInclination();
            }

            if (component.equals(ComponentType.SSM_DEPTH)) {
                mould.unBindDepth();
            }
        }
    }

    /**
     * 开启模型
     */
    @Override
    public void open() {
        if (this.mould != null) {
            //设置阈值
            mould.mouldThreshold();
            //绑定
            mould.bindBoard();
            //绑定倾角
            mould.bindInclination();
        }
    }
}
