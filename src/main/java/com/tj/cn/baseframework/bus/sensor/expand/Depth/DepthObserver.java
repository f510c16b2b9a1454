/*
 * Observer for depth fixes; notifyDepth is an empty default that subclasses override.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import com.tj.cn.baseframework.bus.base.Observer;

public class DepthObserver implements Observer {

    public void notifyDepth(double b,double l,double h,int qos){

    }

}
