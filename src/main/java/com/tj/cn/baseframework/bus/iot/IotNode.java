package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * Runs the IoT component: it follows the upload server and the piling process as they are
 * announced on the bus.
 */
@Node(value = "IOT", use = true)
public class IotNode extends BusNode {
    private final IotComponent iotComponent = new IotComponent();

    public IotComponent getIotComponent() {
        return iotComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String key, String name) {
        if (key.equals("SSM") && name.equals("SSM_IOT")) {
            iotComponent.bindUploadServer();
        }
        if (key.equals("PROCESS") && name.equals("PROCESS_COMPONENT")) {
            iotComponent.bindProcessSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String key, String name) {
        if (key.equals("SSM") && name.equals("SSM_IOT")) {
            iotComponent.bindUploadServer();
        }
        if (key.equals("PROCESS") && name.equals("PROCESS_COMPONENT")) {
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
        iotComponent.unBindProcessSource();
        iotComponent.stop();
    }
}
