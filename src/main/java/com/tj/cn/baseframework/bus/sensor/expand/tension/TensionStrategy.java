/*
 * Frames and decodes tension readings from a serial byte stream. The constructor registers the
 * fixed CONNECT bytes with the base strategy under the "Request" key. searchFrame finds a frame
 * start with searchHeader, bounds it with searchEnd and copies those 8 bytes out. parserFrame
 * reads bytes 3 to 6 of a frame as a big-endian int, converts it to float and passes it to the
 * TensionParserCallback supplied at construction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class TensionStrategy extends MultiSensorStrategy {
    private static final String TAG = "TensionStrategy";
    private static final String REQUEST = "Request";
    /**
     * Fixed request bytes, wrapped in a ByteWrapper and registered with the base strategy under
     * the REQUEST key.
     */
    private static final byte[] CONNECT = new byte[]{
        0x01,
        0x03,
        0x00,
        0x03,
        0x00,
        0x01,
        0x74,
        0x0A
    };

    public TensionStrategy(TensionParserCallback callback) {
        super(TAG, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    /**
     * Frames are a fixed 8 bytes, so the end is header plus 8. It is returned only when that index
     * is strictly inside the array; otherwise -1 means the frame is not yet complete.
     */
    public int searchEnd(byte[] bytes, int headerCursor) {
        if ((headerCursor + 8) >= bytes.length)
            return -1;
        return headerCursor + 8;

    }

    /**
     * Scans from cursor for the first position holding the bytes 1, 4, 4 in a row and returns its
     * index, or -1 if no such run is found.
     */
    public int searchHeader(byte[] bytes, int cursor) {
        for (int i = cursor; i < (bytes.length - 3); i++) {
            byte b = bytes[i];
            byte b1 = bytes[i + 1];
            byte b2 = bytes[i + 2];
            if (b == 1 && b1 == 4 && b2 == 4)
                return i;
        }
        return -1;
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int cursor) {
        // Stays null, meaning no frame, when either no header is found or fewer bytes follow it
        // than searchEnd requires.
        byte[] frameBytes = null;
        int header = searchHeader(bytes, cursor);
        if (header >= 0) {
            int end = searchEnd(bytes, header);
            if (end > 0) {
                //找出数据帧
                frameBytes = new byte[end - header];
                System.arraycopy(bytes, header, frameBytes, 0, frameBytes.length);
            }
        }
        return frameBytes;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        // False is returned for any wrapper that is not a ByteWrapper, and for any failure during
        // decoding.
        boolean result = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                float tension;
                TensionParserCallback callback = (TensionParserCallback) getCallback();
                byte[] bytes = ((ByteWrapper) wrapper).getBytes();
                // Only the first 8 bytes are used; a shorter array makes arraycopy throw, which
                // the catch logs before false is returned.
                byte[] dataByte = new byte[8];
                System.arraycopy(bytes, 0, dataByte, 0, 8);
                // Example: bytes 3 to 6 of 0x00, 0x00, 0x01, 0x2C give the int 300, stored as
                // tension 300.0f. The value is built as a signed int, so a first byte of 0x80 or
                // more yields a negative tension.
                tension = ((dataByte[3] & 0xFF) << 24) |
                        ((dataByte[4] & 0xFF) << 16) |
                        ((dataByte[5] & 0xFF) << 8) |
                        ((dataByte[6] & 0xFF) << 0);
                if (callback != null)
                    callback.tensionNotify(tension);
                result = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return result;
    }
}
