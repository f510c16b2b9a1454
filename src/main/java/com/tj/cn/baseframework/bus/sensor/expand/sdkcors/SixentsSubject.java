/*
 * A subject typed for SixentsObserver, adding nothing to Subject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.base.Subject;

public class SixentsSubject extends Subject<SixentsObserver> {
}
