/*
 * Encoder strategies call encoderNotify with each decoded reading, and EncoderServer implements it
 * to receive them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * description：传感器解析结果回调接口
 */

public interface EncoderParserCallback extends ParserCallback {

    void encoderNotify(int value);

}
