package com.tj.cn.baseframework.bus.sensor.expand.filling;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * Observer for filling states; fillingValue does nothing until a subclass overrides it.
 */
public class FillingObserver implements Observer {

    public void fillingValue(int state){

    }
}
