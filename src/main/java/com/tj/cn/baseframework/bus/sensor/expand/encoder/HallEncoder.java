/*
 * Polls a Hall encoder with a fixed byte request and cuts 9-byte replies that start with 0x01 0x03
 * 0x04 out of the receive buffer. searchFrame finds the start with searchHeader and checks that
 * the frame is complete with searchEnd. parserFrame reads two big-endian 16-bit values from bytes
 * 4 to 7, logs the first and reports the second to the EncoderParserCallback given to the
 * constructor.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class HallEncoder extends MultiSensorStrategy {
    private static final String TAG = "HallEncoder";
    private static final String REQUEST = "Request";

    private static final byte[] CONNECT = new byte[]{0x01,0x03,0x1B,0x58,0x00,0x02,0x43,0x3C};

    public HallEncoder(int deviceAddr, EncoderParserCallback callback) {
        super(TAG, deviceAddr, callback);

        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);//绑定请求指令
    }

    /**
     * A frame is the 9 bytes from the header, taken once all 9 have arrived.
     */
    public int searchEnd(byte[] bytes, int headerCursor) {
        int end = headerCursor + 9;
        return end <= bytes.length ? end : -1;
    }

    public int searchHeader(byte[] bytes, int fromCursor) {
        // Stopping before length - 3 keeps i + 2 inside the array, so a buffer shorter than 4
        // bytes never matches.
        for (int i = fromCursor; i < bytes.length - 3; i++) {
            int header_1 = bytes[i];
            int header_2 = bytes[i + 1];
            int header_3 = bytes[i + 2];
            if (header_1 == 0x01 && header_2 == 0x03 && header_3==0x04) return i;
        }
        return -1;
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int fromCursor) {
        byte[] frame = null;
        int headerCursor = searchHeader(bytes, fromCursor);
        if (headerCursor >= 0) {
            int endCursor = searchEnd(bytes, headerCursor);
            // An incomplete frame gives null and is taken on a later call.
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
                System.arraycopy(frame, 3, result, 0, 4);
                // For result = 00 01 12 34, branch is 0x0001 = 1 and mCount is 0x1234 = 4660. Both
                // values are unsigned, so the reported count ranges from 0 to 65535, and branch
                // only reaches the log.
                int branch = (result[0] & 0xFF) << 8 | (result[1] & 0xFF);
                int mCount = (result[2] & 0xFF) << 8 | (result[3] & 0xFF);
                Log.d(TAG,"方向:"+branch+" 数量:"+mCount);
                int encoder=mCount;
                // A frame under 7 bytes makes the copy above throw, and the catch returns false.
                if (callback != null) callback.encoderNotify(encoder);
                notifySuccess = true;
            }
        } catch (Exception ex) {

            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return notifySuccess;
    }
}
