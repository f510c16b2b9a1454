/*
 * Parser callback that TensionStrategy calls with each decoded tension value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface TensionParserCallback extends ParserCallback {
    void tensionNotify(float tension);
}
