/*
 * One action that a Subject applies to each of its observers.
 */
package com.tj.cn.baseframework.bus.base;

public interface ObserverNotify<T extends Observer> {
    void notify(T observer);
}
