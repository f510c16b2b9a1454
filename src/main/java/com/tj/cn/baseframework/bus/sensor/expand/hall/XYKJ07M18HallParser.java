/*
 * Frames and decodes the hall sensor's Modbus replies. searchHeader finds the 01 03 04 start,
 * searchEnd cuts a fixed 9-byte frame, and searchFrame joins the two into a copy of one frame.
 * parserFrame then reads direction and count from that frame and passes them to the
 * HallParserCallback given at construction, which the base class holds.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 霍尔感应器
 */
public class XYKJ07M18HallParser extends MultiSensorStrategy {

    private static final String TAG = "HallEncoder";

    private static final String REQUEST = "Request";
    /**
     * A Modbus function 0x03 read; its replies start 01 03 04 and carry the 4-byte payload that
     * parserFrame reads.
     */
    private static final byte[] CONNECT = {0x01, 0x03, 0x1B, 0x58, 0x00, 0x02, 0x43, 0x3C};

    /**
     * Registers the fixed CONNECT bytes as the request under the key "Request".
     */
    public XYKJ07M18HallParser(String key, HallParserCallback callback) {
        // The base class keeps the callback, and parserFrame reads it back through getCallback.
        super(key, callback);
        ByteWrapper data = new ByteWrapper();
        data.setBytes(CONNECT);
        registerRequest(REQUEST, data);
    }

    /**
     * Frames are a fixed 9 bytes. Returns start + 9, or -1 while the buffer holds fewer than 9
     * bytes from start.
     */
    public int searchEnd(byte[] stateFrame, int start) {
        // E.g. start 2 in a 10-byte buffer gives end 11 > 10, so the result is -1; with 11 bytes
        // the result is 11.
        int end = start + 9;
        if (end > stateFrame.length) {
            return -1;
        } else {
            return end;
        }
    }

    /**
     * Returns the index of the first 0x01 0x03 0x04 sequence at or after startPosition, or -1. The
     * last three positions are never checked as a start.
     */
    public int searchHeader(byte[] rawData, int startPosition) {
        byte data1, data2, data3;

        for (int index = startPosition; index < (rawData.length - 3); index++) {
            data1 = rawData[index];
            data2 = rawData[index + 1];
            data3 = rawData[index + 2];
            if ((data1 == 0X01) && (data2 == 0X03) && (data3 == 0X04)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns null when no header is found, or when fewer bytes follow it than searchEnd requires.
     */
    @Override
    public byte[] searchFrame(byte[] rawData, int startPosition) {
        byte[] result = null;

        int start = searchHeader(rawData, startPosition);
        if (start >= 0) {
            int end = searchEnd(rawData, start);
            // searchEnd returns either -1 or at least start + 9, so this only filters out an
            // incomplete frame.
            if (end > 0) {
                //处理得到正常的数据
                int length = end - start;
                // Copies exactly the frame into a new array, so later changes to rawData do not
                // reach it.
                result = new byte[length];
                System.arraycopy(rawData, start, result, 0, length);
            }
        }

        return result;
    }

    @Override
    public boolean parserFrame(Wrapper data) {
        boolean result = false;
        try {
            if (data instanceof ByteWrapper) {

                // A callback of another ParserCallback type throws ClassCastException here, which
                // the catch below logs and turns into false.
                HallParserCallback callback = (HallParserCallback) getCallback();

                ByteWrapper byteData = (ByteWrapper) data;
                byte[] source = byteData.getBytes();
                byte[] temp = new byte[4];
                // Bytes 3 to 6 hold two big-endian unsigned 16-bit values. A source shorter than 7
                // bytes throws, is logged and returns false.
                System.arraycopy(source, 3, temp, 0, temp.length);

                // E.g. bytes 0x00 0x01 0x01 0x2C give direction 1 and value 300.
                int direction = (((temp[0] & 0xff) << 8) | (temp[1] & 0xff));
                int value = (((temp[2] & 0xff) << 8) | (temp[3] & 0xff));
                Log.d(TAG, "方向:" + direction + " 数量:" + value);


                if (callback != null) {
                    // The callback takes value first and direction second, the reverse of the
                    // parse order.
                    callback.hallCallback(value, direction);
                }

                // Set only after a ByteWrapper has been decoded; other wrapper types return false
                // without logging.
                result = true;
            }

        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return result;
    }

}
