/*
 * Callback through which the depth parser passes latitude, longitude, height and fix quality.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface DepthParserCallback extends ParserCallback {

    void depthNotifyHight(double B, double L, double H, int qos);
}
