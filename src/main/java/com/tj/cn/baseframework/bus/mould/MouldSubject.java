/*
 * Hands a MouldTrack to every registered MouldObserver on the calling thread.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class MouldSubject extends Subject<MouldObserver> {
    /**
     * track is final so the anonymous notifier can capture it.
     */
    public void mouldTrackNotify(final MouldTrack track) {
        notifySubject(new ObserverNotify<MouldObserver>() {
            @Override
            public void notify(MouldObserver observer) {
                observer.mouldTrackNotify(track);
            }
        });
    }
}
