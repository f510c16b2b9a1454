/*
 * Receives the components a BusNode registers and unregisters.
 */
package com.tj.cn.baseframework.bus.base;

public interface NodeObserver {
    void componentRegister(String nodeType, String componentName);

    void componentUnRegister(String nodeType, String componentName);
}
