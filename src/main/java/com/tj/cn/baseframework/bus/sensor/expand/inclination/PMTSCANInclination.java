/*
 * Decodes CAN frames from inclinometer nodes. The frame id is split into a function code and a
 * node id. Heartbeats become state callbacks, and TPDO1 frames become nodeWork with angles from
 * angles(), which subclasses override for other data layouts. Frames of any other function, and
 * wrappers that are not CAN frames, return false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * PMTS inclinometer on CANopen: the heartbeat 0x700 + node gives the node's state (0x7F
 * pre-operational, 0x05 operational, 0x04 stopped), the TPDO1 0x180 + node its X and Y angles as
 * signed 32-bit little-endian values in 0.001°.
 */
public class PMTSCANInclination extends MultiSensorStrategy {

    public PMTSCANInclination(InclinationParserCallback callback) {
        super("PMTSCAN", callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof CanWrapper)) {
            return false;
        }
        CanWrapper frame = (CanWrapper) wrapper;
        InclinationParserCallback callback = (InclinationParserCallback) getCallback();
        // 0x780 keeps the function bits and 0x7F keeps the node; e.g. id 0x185 gives function
        // 0x180 and node 5.
        int function = frame.getId() & 0x780;
        int node = frame.getId() & 0x7F;
        byte[] data = frame.getData();
        if (function == 0x700 && data.length > 0) {
            if (data[0] == 0x7F) {
                callback.nodePre(node);
            } else if (data[0] == 0x05) {
                callback.nodeStart(node);
            } else if (data[0] == 0x04) {
                callback.nodeStop(node);
            }
            // nodeHeart follows every heartbeat, after the state callback when the state byte is
            // one of the three known values.
            callback.nodeHeart(node);
            return true;
        }
        if (function == 0x180) {
            // angles reads fixed offsets, so the frame must carry 8 data bytes here (6 for
            // HDA436T), or an ArrayIndexOutOfBoundsException is thrown.
            float[] angles = angles(data);
            callback.nodeWork(node, angles[0], angles[1], angles[2]);
            return true;
        }
        return false;
    }

    /**
     * @return X, Y and Z in degrees from a TPDO1's data
     */
    protected float[] angles(byte[] data) {
        // Z is always 0, since this layout carries only X and Y.
        return new float[]{littleEndian(data, 0, 4) / 1000f, littleEndian(data, 4, 4) / 1000f, 0};
    }

    protected static int littleEndian(byte[] data, int at, int length) {
        // The highest byte is read without masking, so it carries the sign, and the lower bytes
        // are masked and shifted in. E.g. bytes 18 FC FF FF with length 4 give -1000.
        int value = data[at + length - 1];
        for (int i = length - 2; i >= 0; i--) {
            value = (value << 8) | (data[at + i] & 0xff);
        }
        return value;
    }
}
