/*
 * Empty class used as the system component that SysNode owns and registers.
 */
package com.tj.cn.baseframework.bus.sys;

public class SysComponent {
}
