/*
 * Empty notify methods let an observer override only the reading or the length it needs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * description：编码器观察者
 */
public class EncoderObserver implements Observer {

    public void notifyEncoder(int value){}
    public void notifyLength(float depth){}

}
