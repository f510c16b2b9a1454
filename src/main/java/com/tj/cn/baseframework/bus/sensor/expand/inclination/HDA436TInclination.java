/*
 * Reuses the PMTS CANopen heartbeat handling and overrides only angle decoding: three signed
 * 2-byte fields at offsets 0, 2 and 4, each divided by 100. E.g. bytes 96 00 give 150, which is
 * 1.5°.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

/**
 * HDA436T inclinometer on CANopen: states as the PMTS; its TPDO1 holds X, Y and Z as signed
 * 16-bit little-endian values in 0.01°.
 */
public class HDA436TInclination extends PMTSCANInclination {

    public HDA436TInclination(InclinationParserCallback callback) {
        super(callback);
    }

    @Override
    protected float[] angles(byte[] data) {
        return new float[]{littleEndian(data, 0, 2) / 100f, littleEndian(data, 2, 2) / 100f, littleEndian(data, 4, 2) / 100f};
    }
}
