/*
 * Polls an encoder with a fixed byte request, cuts 9-byte replies that start with 0x01 0x04 0x04
 * out of the receive buffer and decodes each one into a 24-bit count. searchFrame finds the start
 * with searchHeader and checks that the whole frame is present with searchEnd. parserFrame decodes
 * a frame and passes the count to the EncoderParserCallback given to the constructor.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class ATEncoder extends MultiSensorStrategy {
    private static final String TAG = "ATEncoder";
    private static final String REQUEST = "Request";

    private static final byte[] CONNECT = new byte[]{0x01,0x04,0x00,0x00,0x00,0x02,0x71,(byte)0xCB};

    public ATEncoder(int deviceAddr, EncoderParserCallback callback) {
        super(TAG, deviceAddr, callback);

        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);//绑定请求指令
    }

    /**
     * A frame is the 9 bytes from the header. It is taken once all 9 have arrived; otherwise -1.
     */
    public int searchEnd(byte[] bytes, int headerCursor) {
        int end = headerCursor + 9;
        return end <= bytes.length ? end : -1;
    }

    public int searchHeader(byte[] bytes, int fromCursor) {
        // The bound keeps i + 2 inside the array, so a buffer shorter than 4 bytes never matches
        // and the caller gets -1.
        for (int i = fromCursor; i < bytes.length - 3; i++) {
            int header_1 = bytes[i];
            int header_2 = bytes[i + 1];
            int header_3 = bytes[i + 2];
            if (header_1 == 0x01 && header_2 == 0x04 && header_3==0x04) return i;
        }
        return -1;
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int fromCursor) {
        byte[] frame = null;
        int headerCursor = searchHeader(bytes, fromCursor);
        if (headerCursor >= 0) {
            int endCursor = searchEnd(bytes, headerCursor);
            // A header with fewer than 9 bytes after it gives null, and the frame is taken on a
            // later call once more data has arrived.
            if (endCursor > 0) {
                frame = new byte[endCursor - headerCursor];
                System.arraycopy(bytes, headerCursor, frame, 0, frame.length);
            }
        }
        return frame;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean notifySuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                EncoderParserCallback callback = (EncoderParserCallback) getCallback();
                byte[] frame = ((ByteWrapper) wrapper).getBytes();
                byte[] result=new byte[4];
                // A frame shorter than 7 bytes makes this copy throw, and the catch below turns
                // that into a false return.
                System.arraycopy(frame, 3, result, 0, 4);
                // mCount is result[1] plus the high nibble of result[2], which is 12 bits. sCount
                // is the low nibble of result[2] plus result[3], also 12 bits. For result = 00 12
                // 34 56, mCount = 0x123 = 291 and sCount = 0x456 = 1110.
                int mCount = (result[1] & 0xFF) << (12 / 3) | (result[2] & 0xFF) >> (12 / 3);
                int sCount = (result[2] & 0x0F) << 8 | (result[3] & 0xFF);
                Log.d(TAG,"M:"+mCount+" S:"+sCount);
                // 4096 * 291 + 1110 = 1193046, which is 0x123456, so the sum is result[1..3] read
                // as one big-endian 24-bit number; result[0] is not used.
                int encoder=4096*mCount+sCount;
                // A null callback still counts as success.
                if (callback != null) callback.encoderNotify(encoder);
                notifySuccess = true;
            }
        } catch (Exception ex) {

            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return notifySuccess;
    }
}
