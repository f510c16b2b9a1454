/*
 * Publishes a filling state: notifySubject receives an ObserverNotify that calls fillingValue with
 * the state on each observer it is applied to.
 */
package com.tj.cn.baseframework.bus.sensor.expand.filling;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class FillingSubject extends Subject<FillingObserver> {

    public void notifyFilling(final int state) {
        notifySubject(new ObserverNotify<FillingObserver>() {
            @Override
            public void notify(FillingObserver fillingObserver) {
                fillingObserver.fillingValue(state);
            }
        });
    }
}
