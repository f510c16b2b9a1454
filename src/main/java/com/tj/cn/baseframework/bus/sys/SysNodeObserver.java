/*
 * Callback for online and offline events, each carrying a key and a long value.
 */
package com.tj.cn.baseframework.bus.sys;

public interface SysNodeObserver {
    void notifyOnline(final String key,final long recv);
    void notifyOffline(final String key,final long recv);
}
