/*
 * Observer base for current readings; notifyElectric does nothing unless overridden and gets
 * amperes.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Observer;

public class ElectricObserver implements Observer {
    public void notifyElectric(float electric) {
    }
}
