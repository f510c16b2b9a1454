/*
 * A bus node of type MDM that owns one MdmComponent and drives it from lifecycle events. open
 * binds all five SSM device servers and starts the periodic upload; close stops polling and
 * unbinds them. Register and unregister notifications from the SSM node bind or unbind only the
 * device whose service name matches.
 */
package com.tj.cn.baseframework.bus.mdm;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

@Node(use = true, value = NodeType.MDM)
public class MdmNode extends BusNode {

    /**
     * One component per node; device bindings and the uploaded map live in it for the node's
     * lifetime.
     */
    public MdmComponent mdmComponent = new MdmComponent();


    public MdmComponent getMdmComponent() {
        return mdmComponent;
    }

    /**
     * 当其他节点注册启动时触发
     *
     * @param fromNode
     * @param serverName 服务名
     */
    @Override
    public void notifyOtherNodeRegister(String fromNode, String serverName) {
        // Only notifications from the SSM node are handled, and a matching service name binds that
        // one device. This covers servers that were not yet present when open ran, since binding
        // found nothing then.
        if(fromNode.equals(NodeType.SSM)){
            if(serverName.equals(ComponentType.SSM_BOARD)){
                if(mdmComponent != null){
                    mdmComponent.bindBoardServer(true);
                }
            }

            if(serverName.equals(ComponentType.SSM_HAMMER)){
                if(mdmComponent != null){
                    mdmComponent.bindHammerServer(true);
                }
            }

            if(serverName.equals(ComponentType.SSM_FILLING)){
                if(mdmComponent != null){
                    mdmComponent.bindFillingServer(true);
                }
            }

            if(serverName.equals(ComponentType.SSM_SIXENTS)){
                if(mdmComponent != null){
                    mdmComponent.bindSdkServer(true);
                }
            }

            if(serverName.equals(ComponentType.SSM_CROS)){
                if(mdmComponent != null){
                    mdmComponent.bindCrosServer(true);
                }
            }
        }

    }

    /**
     * 当其他节点取消注册时触发
     *
     * @param formNode
     * @param serverName 服务名
     */
    @Override
    public void notifyOtherNodeUnRegister(String formNode, String serverName) {
        // Unregistering a service marks that device UNKNOW in the uploaded map and drops its
        // observers; the other devices are unaffected.
        if(formNode.equals(NodeType.SSM)){
            if(serverName.equals(ComponentType.SSM_BOARD)){
                if(mdmComponent != null){
                    mdmComponent.bindBoardServer(false);
                }
            }

            if(serverName.equals(ComponentType.SSM_HAMMER)){
                if(mdmComponent != null){
                    mdmComponent.bindHammerServer(false);
                }
            }

            if(serverName.equals(ComponentType.SSM_FILLING)){
                if(mdmComponent != null){
                    mdmComponent.bindFillingServer(false);
                }
            }

            if(serverName.equals(ComponentType.SSM_SIXENTS)){
                if(mdmComponent != null){
                    mdmComponent.bindSdkServer(false);
                }
            }

            if(serverName.equals(ComponentType.SSM_CROS)){
                if(mdmComponent != null){
                    mdmComponent.bindCrosServer(false);
                }
            }
        }
    }

    /**
     * 启动当前节点 复写设备逻辑。 比如驱动。打印日志。协议转换等
     */
    @Override
    public void open() {
        if(mdmComponent != null){
            // Each bind does nothing while its server is missing. start runs regardless, so
            // polling begins even when no device is bound.
            mdmComponent.bindBoardServer(true);
            mdmComponent.bindHammerServer(true);
            mdmComponent.bindFillingServer(true);
            mdmComponent.bindSdkServer(true);
            mdmComponent.bindCrosServer(true);
            mdmComponent.start();
        }
    }

    /**
     * 关闭当前节点 复写设备逻辑。 比如驱动。打印日志。协议转换等
     */
    @Override
    public void close() {
        if(mdmComponent != null){
            // Polling is cancelled before the unbinds, so later scheduled ticks do not pick up the
            // UNKNOW states those unbinds write.
            mdmComponent.stop();
            mdmComponent.bindBoardServer(false);
            mdmComponent.bindHammerServer(false);
            mdmComponent.bindFillingServer(false);
            mdmComponent.bindSdkServer(false);
            mdmComponent.bindCrosServer(false);
        }
    }
}
