/*
 * Receives each state FillingDeviceParser parses, with values above 1 already turned into -1.
 */
package com.tj.cn.baseframework.bus.sensor.expand.filling;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface FillingParserCallback extends ParserCallback {

    void fillingCallback(int state);
}
