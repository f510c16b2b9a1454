/*
 * Turns text frames from the hammer sensor into an integer state for the HammerParserCallback that
 * HammerServer supplies.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hammer;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 振锤解析器
 */
public class HammerDeviceParser extends MultiSensorStrategy {

    private static final String TAG = "HammerDeviceParser";

    public HammerDeviceParser(HammerParserCallback HammerParserCallback) {
        super(TAG, HammerParserCallback);
        ByteWrapper requestConnect = new ByteWrapper();
        registerRequest(TAG, requestConnect);
    }


    @Override
    public boolean parserFrame(Wrapper data) {

        boolean result = false;
        try {
            // Unlike the filling parser, there is no type check here: a frame that is not a
            // StringWrapper throws ClassCastException, which the catch logs before returning
            // false.
            StringWrapper stringWrapper = (StringWrapper) data;

            int state = Integer.parseInt(stringWrapper.getData());
            // Values above 1 become -1: "0" and "1" pass through, and "3" gives -1. Unparsable
            // text throws and skips the callback.
            state = state > 1 ? -1 : state;

            HammerParserCallback callback = (HammerParserCallback) getCallback();
            if (callback != null) {
                callback.hammerCallback(state);
            }
            result = true;
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return result;
    }
}
