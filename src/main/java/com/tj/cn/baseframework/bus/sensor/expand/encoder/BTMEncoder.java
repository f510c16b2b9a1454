/*
 * Polls an encoder with an ASCII query built from the device address and takes a fixed 13-byte
 * frame from the first '@' in the receive buffer. parserFrame reads the decimal digits after '#'
 * as the count and hands it to the EncoderParserCallback given to the constructor. A frame that
 * does not match the expected text is dropped with a false return.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BTMEncoder extends MultiSensorStrategy {
    private static final String TAG = "BTMEncoder";
    private static final String REQUEST = "Request";
    private static final String ENCODE = "UTF-8";

    public BTMEncoder(int deviceAddr, EncoderParserCallback callback) {
        super(TAG, deviceAddr, callback);
        // %02d pads small addresses, so address 3 gives "03" and the query "@030000000000 ".
        // Addresses above 99 produce more digits.
        String address = String.format(Locale.SIMPLIFIED_CHINESE, "%02d", deviceAddr);
        ByteWrapper byteWrapper = new ByteWrapper();
        String encoder = "@" + address + "0000000000 ";//查询
        byteWrapper.setBytes(encoder.getBytes(Charset.forName(ENCODE)));
        registerRequest(REQUEST, byteWrapper);//绑定请求指令
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int fromCursor) {
        byte[] frame = null;
        int headerCursor = header(bytes, fromCursor);
        if (headerCursor >= 0) {
            // The frame is the 13 bytes starting at '@'. It is taken once all 13 have arrived.
            int endCursor = headerCursor + 13;
            // If fewer than 13 bytes run from '@' to the buffer end, null is returned and the
            // frame is taken on a later call.
            if (endCursor <= bytes.length) {
                frame = new byte[endCursor - headerCursor];
                System.arraycopy(bytes, headerCursor, frame, 0, frame.length);
            }
        }
        return frame;
    }

    private int header(byte[] bytes, int fromCursor) {
        for (int i = fromCursor; i < bytes.length; i++) {
            if (bytes[i] == 0x40) return i;
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean notifySuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                ByteWrapper byteWrapper = (ByteWrapper) wrapper;
                String content = new String(byteWrapper.getBytes(), Charset.forName(ENCODE));
                // The whole frame must match: '@', up to two digits, '#', digits and a trailing
                // space. For "@03#12345678 ", group 1 is "12345678" and 12345678 is reported. An
                // empty digit run, or one past int range, makes parseInt throw, and the catch
                // turns that into false.
                String rgex = "^@[0-9]{0,2}#([0-9]*)[ ]$";
                Pattern pattern = Pattern.compile(rgex);
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    String encoder = matcher.group(1);
                    int value = Integer.parseInt(encoder);
                    EncoderParserCallback callback = (EncoderParserCallback) getCallback();
                    // A null callback still counts as success.
                    if (callback != null) callback.encoderNotify(value);
                    notifySuccess = true;
                }
            }
        } catch (Exception ex) {

            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return notifySuccess;
    }
}
