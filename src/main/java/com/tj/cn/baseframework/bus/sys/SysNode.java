/*
 * Bus node of type SYS, marked in use by its annotation, that owns one SysComponent and registers
 * it as SYS_COMPONENT when constructed. It overrides the bus callbacks for other nodes registering
 * and unregistering, where it tests for the SSM_SYS and PROCESS_COMPONENT components, and the open
 * and close lifecycle.
 */
package com.tj.cn.baseframework.bus.sys;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

@Node(value = NodeType.SYS,use = true)
public class SysNode extends BusNode {
    private static final String TAG = "SysNode";
    /**
     * Created at declaration, so it already exists when the constructor body registers the
     * component.
     */
    private SysComponent sysComponent = new SysComponent();


    public SysComponent getSysComponent() {
        return sysComponent;
    }



    public SysNode() {
        registerComponent(NodeType.SYS, ComponentType.SYS_COMPONENT);
    }



    @Override
    public void notifyOtherNodeRegister(String nodeTag, String componentTag) {
        // Both tags must be non-null, because equals is called on them directly.
        if(nodeTag.equals(NodeType.SSM)&&componentTag.equals(ComponentType.SSM_SYS)&&sysComponent!=null){

        }
        if(nodeTag.equals(NodeType.PROCESS)&&componentTag.equals(ComponentType.PROCESS_COMPONENT)&&sysComponent!=null){

        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String nodeTag, String componentTag) {
        if(nodeTag.equals(NodeType.SSM)&&componentTag.equals(ComponentType.SSM_SYS)&&sysComponent!=null){

        }
        if(nodeTag.equals(NodeType.PROCESS)&&componentTag.equals(ComponentType.PROCESS_COMPONENT)&&sysComponent!=null){

        }
    }

    @Override
    public void open() {
        if(sysComponent!=null){

        }
    }

    @Override
    public void close() {
        if(sysComponent!=null){

        }
    }

}
