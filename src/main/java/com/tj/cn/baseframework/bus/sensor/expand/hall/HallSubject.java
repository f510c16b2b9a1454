/*
 * Publishes a Hall reading: notifySubject receives an ObserverNotify that calls hallValue with the
 * data and direction on each observer it is applied to.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class HallSubject extends Subject<HallObserver> {

    public HallSubject() {
        super();
    }

    public void notifyHall(final int data, final int direction) {

        notifySubject(new ObserverNotify<HallObserver>() {
            @Override
            public void notify(HallObserver hallObserver) {
                hallObserver.hallValue(data, direction);
            }
        });
    }
}
