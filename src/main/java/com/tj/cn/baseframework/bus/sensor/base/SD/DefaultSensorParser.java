/*
 * Accepts every frame without parsing. With the inherited searches, everything from the cursor to
 * the end of a byte chunk counts as one frame.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * For devices whose data are used as they come (device streams): nothing to parse.
 */
public class DefaultSensorParser extends MultiSensorStrategy {

    public DefaultSensorParser() {
        super("DefaultSensorParser", null);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        return true;
    }
}
