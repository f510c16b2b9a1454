package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * Marks what a parser reports its values to.
 */
public interface ParserCallback {
}
