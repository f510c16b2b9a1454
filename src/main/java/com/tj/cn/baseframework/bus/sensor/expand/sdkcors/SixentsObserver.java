/*
 * Empty observer type, used as the observer type of SixentsSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.base.Observer;

public class SixentsObserver implements Observer {
}
