/*
 * An empty marker type that bounds what Subject and ObserverNotify accept.
 */
package com.tj.cn.baseframework.bus.base;

public interface Observer {
}
