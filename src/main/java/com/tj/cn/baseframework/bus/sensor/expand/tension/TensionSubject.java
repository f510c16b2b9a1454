/*
 * Subject for tension observers; notifyTension wraps a value in an ObserverNotify that calls
 * tensionValue on each observer notifySubject hands it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class TensionSubject extends Subject<TensionObserver> {
    /**
     * The parameter is final so the anonymous ObserverNotify can capture it.
     */
    public void notifyTension(final float tension) {
        notifySubject(new ObserverNotify<TensionObserver>() {
            @Override
            public void notify(TensionObserver tensionObserver) {
                tensionObserver.tensionValue(tension);
            }
        });
    }
}
