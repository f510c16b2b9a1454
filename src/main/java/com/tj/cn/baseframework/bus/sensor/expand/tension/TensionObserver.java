/*
 * Observer that receives decoded tension readings from TensionSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.base.Observer;

public class TensionObserver implements Observer {
    /**
     * Empty body, so an observer that does not override it ignores readings.
     */
    public void tensionValue(float tension) {

    }
}
