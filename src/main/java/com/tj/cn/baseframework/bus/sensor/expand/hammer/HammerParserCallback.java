package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Receives each state HammerDeviceParser parses, with values above 1 already turned into -1.
 */
public interface HammerParserCallback extends ParserCallback {

    void hammerCallback(int state);
}
