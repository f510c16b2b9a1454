/*
 * Framing strategy for the RS-485 inclinometer. searchHeader and searchEnd locate 17-byte frames
 * in the stream, and parserFrame decodes the three angles and reports them as node 1 through the
 * callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * PMTS inclinometer on RS-485 at address 1, sending by itself: 01 04 0C, then X, Y and Z as
 * signed 32-bit big-endian values in 0.001°, then the CRC (17 bytes).
 */
public class PMTS485Inclination extends MultiSensorStrategy {
    private static final int LENGTH = 17;

    public PMTS485Inclination(InclinationParserCallback callback) {
        super("PMTS485", 1, callback);
    }

    @Override
    public int searchHeader(byte[] bytes, int fromCursor) {
        // The bound i + 2 < length keeps all three header bytes inside the buffer.
        for (int i = fromCursor; i + 2 < bytes.length; i++) {
            if (bytes[i] == 0x01 && bytes[i + 1] == 0x04 && bytes[i + 2] == 0x0C) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        // -1 asks for more bytes; e.g. a header at 0 in a 16-byte buffer needs 17 bytes.
        return headerCursor + LENGTH <= bytes.length ? headerCursor + LENGTH : -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        // The angles sit at offsets 3, 7 and 11, right after the 3-byte header. A callback that is
        // not an InclinationParserCallback throws ClassCastException.
        byte[] frame = ((ByteWrapper) wrapper).getBytes();
        ((InclinationParserCallback) getCallback()).nodeWork(1, angle(frame, 3), angle(frame, 7), angle(frame, 11));
        return true;
    }

    private static float angle(byte[] frame, int at) {
        // The top byte is not masked, so it keeps its sign. E.g. FF FF FC 18 is -1000, which is
        // -1.000°.
        return ((frame[at] << 24) | ((frame[at + 1] & 0xff) << 16) | ((frame[at + 2] & 0xff) << 8) | (frame[at + 3] & 0xff)) / 1000f;
    }
}
