/*
 * Wraps the four values in an ObserverNotify and hands it to notifySubject, which applies it to
 * the subject's observers. The parameters are final so the anonymous notify can capture them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class InclinationSubject extends Subject<InclinationObserver> {
    public void notifyAngle(final float x, final float y, final float z, final float vertical) {
        notifySubject(new ObserverNotify<InclinationObserver>() {
            @Override
            public void notify(InclinationObserver observer) {
                observer.notifyAngle(x, y, z, vertical);
            }
        });
    }
}
