/*
 * Keeps at most one WorkShop. Binding a new shop first unbinds the old one, then registers the
 * shop and announces the process component. Unbinding reverses these steps. Both methods are
 * synchronized, while the volatile field lets readers see the current shop without the lock.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.commonutils.utils.callback.UploadCallback;

/**
 * Holds the work shop of the pile being worked and announces it, so the strategy and the IoT
 * nodes follow its process.
 */
@Node(value = NodeType.PROCESS, use = true)
public class ProcessNode extends BusNode {
    private volatile WorkShop workShop;

    public WorkShop getWorkShop() {
        return workShop;
    }

    public synchronized void bindDataSource(WorkShop shop, UploadCallback callback) {
        if (workShop != null) {
            // Unbinding first means the bus sees the old component unregistered before the new one
            // is registered.
            unBindDataSource(null);
        }
        workShop = shop;
        shop.register();
        registerComponent(NodeType.PROCESS, ComponentType.PROCESS_COMPONENT);
    }

    public synchronized void unBindDataSource(UploadCallback callback) {
        if (workShop == null) {
            return;
        }
        unRegisterComponent(NodeType.PROCESS, ComponentType.PROCESS_COMPONENT);
        workShop.unRegister();
        workShop = null;
    }

    @Override
    public void notifyOtherNodeRegister(String key, String name) {
        // The local copy keeps one shop for both the null check and the call, even if another
        // thread unbinds in between.
        WorkShop shop = workShop;
        if (shop != null && key.equals(NodeType.SSM)) {
            shop.bindTrackDataSource(true);
        }
    }

    @Override
    public void close() {
        unBindDataSource(null);
    }
}
