package com.tj.cn.baseframework.bus.sensor.base.socket.cancp;

import com.tj.cn.baseframework.bus.sensor.base.socket.can.CanChannel;

/**
 * Stand-in for the vendor pad's CAN port (a device, not here): frames as in the CAN stand-in.
 */
public class CpCanChannel extends CanChannel {
}
