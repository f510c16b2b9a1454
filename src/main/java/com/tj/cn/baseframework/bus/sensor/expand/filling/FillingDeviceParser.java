/*
 * Turns text frames from the filling machine into an integer state and hands it to the
 * FillingParserCallback that FillingServer supplies. Frames of any other wrapper type are skipped,
 * and parserFrame reports them as not parsed by returning false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.filling;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 灌装机解析器
 */
public class FillingDeviceParser extends MultiSensorStrategy {

    private static final String TAG = "FillingDeviceParser";

    public FillingDeviceParser(FillingParserCallback fillingParserCallback) {
        super(TAG, fillingParserCallback);
        ByteWrapper requestConnect = new ByteWrapper();
        registerRequest(TAG, requestConnect);
    }


    @Override
    public boolean parserFrame(Wrapper data) {

        boolean result = false;
        try {
            if (data instanceof StringWrapper) {

                StringWrapper stringWrapper = (StringWrapper) data;
                Log.d(TAG, "当前状态:" + stringWrapper.toString());
                // Non-numeric text throws NumberFormatException, which the catch below logs, so
                // the callback is skipped and false is returned.
                int state = Integer.parseInt(stringWrapper.getData());
                // Any value above 1 becomes -1: "0" stays 0, "1" stays 1, and "2" becomes -1.
                // Negative input passes through unchanged.
                state = state > 1 ? -1 : state;

                FillingParserCallback callback = (FillingParserCallback) getCallback();
                if (callback != null) {
                    callback.fillingCallback(state);
                }
                result = true;
            }

        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return result;
    }
}
