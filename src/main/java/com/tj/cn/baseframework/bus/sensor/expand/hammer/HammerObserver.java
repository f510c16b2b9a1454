package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * Observer for hammer states; hammerValue does nothing until a subclass overrides it.
 */
public class HammerObserver implements Observer {

    public void hammerValue(int state){

    }
}
