/*
 * Callback through which XYKJ07M18HallParser passes each decoded frame on, the count as data first
 * and then the direction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface HallParserCallback extends ParserCallback {
    void hallCallback(int data, int direction);
}
