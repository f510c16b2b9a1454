/*
 * Polls an encoder with an ASCII query: "D", a two-digit address and a carriage return. It cuts
 * each reply from the first 'X' through the next carriage return out of the receive buffer and
 * reads a signed decimal count from it. parserFrame passes that count to the EncoderParserCallback
 * given to the constructor and drops frames that don't match.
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

public class JFSEncoder extends MultiSensorStrategy {
    private static final String TAG = "JFSEncoder";
    private static final String REQUEST = "Request";
    private static final String ENCODE = "UTF-8";

    public JFSEncoder(int deviceAddr, EncoderParserCallback callback) {
        super(TAG, deviceAddr, callback);
        // Address 5 gives "05", so the query is "D05" followed by a carriage return.
        String address = String.format(Locale.SIMPLIFIED_CHINESE, "%02d", deviceAddr);
        ByteWrapper byteWrapper = new ByteWrapper();
        String encoder = "D" + address + "\r";//查询
        byteWrapper.setBytes(encoder.getBytes(Charset.forName(ENCODE)));
        registerRequest(REQUEST, byteWrapper);//绑定请求指令
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int fromCursor) {
        byte[] frame = null;
        int headerCursor = header(bytes, fromCursor);
        if (headerCursor >= 0) {
            int endCursor = end(bytes, headerCursor);
            if (endCursor >= 0) {
                // end returns the index of the carriage return itself, so the +1 keeps it in the
                // frame; 'X' at index 2 and the carriage return at 14 give a 13-byte frame.
                frame = new byte[endCursor - headerCursor + 1];
                System.arraycopy(bytes, headerCursor, frame, 0, frame.length);
            }
        }
        return frame;
    }

    private int header(byte[] bytes, int fromCursor) {
        for (int i = fromCursor; i < bytes.length; i++) {
            if (bytes[i] == 0x58) return i;//X
        }
        return -1;
    }

    private int end(byte[] bytes, int headerCursor) {
        // If no carriage return has arrived after the header yet, -1 makes searchFrame return null
        // and wait for more data.
        for (int i = headerCursor; i < bytes.length; i++) {
            if (bytes[i] == 0x0D) return i;//\r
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
                //X00>-0345748\r
                String rgex="^X[0-9]{0,2}\\>(\\+|\\-){1}([0-9]*)\\r$";
                // The sign is required, so a reply such as X00>0345748 with no sign fails to match
                // and parserFrame returns false.
                Pattern pattern = Pattern.compile(rgex);
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()){
                    // The sign in group 1 goes with the digits in group 2, so "-0345748" reports
                    // -345748 and "+0345748" reports 345748.
                    String encoder = matcher.group(1) + matcher.group(2);
                    // A sign with no digits, or digits past int range, makes parseInt throw, and
                    // the catch returns false.
                    int value = Integer.parseInt(encoder);
                    EncoderParserCallback callback = (EncoderParserCallback) getCallback();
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
