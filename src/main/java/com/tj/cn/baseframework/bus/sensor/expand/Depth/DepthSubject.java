/*
 * Fans a depth fix out to observers: notifyDepth wraps the four values in an ObserverNotify that
 * calls notifyDepth on a given DepthObserver and hands it to notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class DepthSubject extends Subject<DepthObserver> {
    public void notifyDepth(final double b, final double l, final double h, final int qos) {
        notifySubject(new ObserverNotify<DepthObserver>() {
            @Override
            public void notify(DepthObserver depthObserver) {
                depthObserver.notifyDepth(b, l, h, qos);
            }
        });
    }
}
