/*
 * Observer base whose hallValue does nothing unless overridden; subclasses override it to get a
 * hall reading and its direction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.Observer;

public class HallObserver implements Observer {
    public void hallValue(int data, int direction) {
    }
}
