/*
 * Observer base whose notifyAngle does nothing unless overridden; InclinationSubject calls it on
 * each of its observers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Observer;

public class InclinationObserver implements Observer {
    /**
     * @param x        X轴角度 单位：度
     * @param y        Y轴角度 单位：度
     * @param z        Z轴角度 单位：度
     * @param vertical 垂直度 %
     */
    public void notifyAngle(float x, float y, float z, float vertical) {
    }
}
