/*
 * Publishes a hammer state: notifySubject receives an ObserverNotify that calls hammerValue with
 * the state on each observer it is applied to.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class HammerSubject extends Subject<HammerObserver> {

    public void notifyHammer(final int data) {
        notifySubject(new ObserverNotify<HammerObserver>() {
            @Override
            public void notify(HammerObserver hammerObserver) {
                hammerObserver.hammerValue(data);
            }
        });
    }
}
