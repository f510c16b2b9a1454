/*
 * Wraps each encoder reading or length in an ObserverNotify callback and hands it to
 * notifySubject, which applies it to the registered EncoderObserver instances. The values are
 * final so the anonymous classes can capture them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class EncoderSubject extends Subject<EncoderObserver> {

    public void notifyEncoder(final int value){
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver encoderObserver) {
                encoderObserver.notifyEncoder(value);
            }
        });
    }

    public void notifyLength(final float value){
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver encoderObserver) {
                encoderObserver.notifyLength(value);
            }
        });
    }

}
