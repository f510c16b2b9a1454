/*
 * Drives one IotComponent from bus events. open starts it and binds the process source, and close
 * undoes both. When the SSM IoT component or the process component comes or goes, the upload
 * server or the process source is rebound.
 */
package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Runs the IoT component: it follows the upload server and the piling process as they are
 * announced on the bus.
 */
@Node(value = NodeType.IOT, use = true)
public class IotNode extends BusNode {
    private final IotComponent iotComponent = new IotComponent();

    public IotComponent getIotComponent() {
        return iotComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String key, String name) {
        // Only the SSM node's IoT component triggers an upload-server bind. Other components of
        // that node are ignored.
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_IOT)) {
            iotComponent.bindUploadServer();
        }
        if (key.equals(NodeType.PROCESS) && name.equals(ComponentType.PROCESS_COMPONENT)) {
            iotComponent.bindProcessSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String key, String name) {
        if (key.equals(NodeType.SSM) && name.equals(ComponentType.SSM_IOT)) {
            // When the SSM IoT component is removed, bindUploadServer is called, the same as when
            // it is added.
            iotComponent.bindUploadServer();
        }
        if (key.equals(NodeType.PROCESS) && name.equals(ComponentType.PROCESS_COMPONENT)) {
            iotComponent.unBindProcessSource();
        }
    }

    @Override
    public void open() {
        iotComponent.start();
        iotComponent.bindProcessSource();
    }

    @Override
    public void close() {
        // Unbinds the process source before stopping, the reverse of the order in open.
        iotComponent.unBindProcessSource();
        iotComponent.stop();
    }
}
