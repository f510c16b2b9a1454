/*
 * A bus node registered as NodeType.LOCATION that owns one LocationComponent and ties its server
 * bindings and polling to the bus lifecycle. open binds the board and encoder servers and starts
 * polling, and close stops polling before unbinding. The notify callbacks bind or unbind when the
 * SSM node reports that its board or encoder component has registered or unregistered, so bindings
 * also reach components that appear after open.
 */
package com.tj.cn.baseframework.bus.location;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

@Node(use = true, value = NodeType.LOCATION)
public class LocationNode extends BusNode {
    public LocationComponent locationComponent;

    public LocationNode() {
        locationComponent = new LocationComponent();
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String nodeName, String componentName) {
        // Only events from the SSM node matter, and each component name is tested separately.
        if(nodeName.equals(NodeType.SSM)) {
            if(componentName.equals(ComponentType.SSM_BOARD) && locationComponent != null) {
                locationComponent.bindBoardServer(true);
            }
            if(componentName.equals(ComponentType.SSM_ENCODER) && locationComponent != null) {
                locationComponent.bindEncoderServer(true);
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String nodeName, String componentName) {
        if(nodeName.equals(NodeType.SSM)) {
            if(componentName.equals(ComponentType.SSM_BOARD) && locationComponent != null) {
                locationComponent.bindBoardServer(false);
            }
            if(componentName.equals(ComponentType.SSM_ENCODER) && locationComponent != null) {
                locationComponent.bindEncoderServer(false);
            }
        }
    }

    @Override
    public void open() {
        if(locationComponent != null) {
            // If the SSM components are not present yet, these calls do nothing, and the register
            // notification can bind them later.
            locationComponent.bindBoardServer(true);
            locationComponent.bindEncoderServer(true);
            locationComponent.start();
        }
    }

    @Override
    public void close() {
        if(locationComponent != null) {
            // Polling is stopped before the observers are removed.
            locationComponent.stop();
            locationComponent.bindBoardServer(false);
            locationComponent.bindEncoderServer(false);
        }
    }
}
