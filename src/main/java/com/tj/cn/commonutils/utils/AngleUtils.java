/*
 * A single static helper that rotates and scales a 2D vector.
 */
package com.tj.cn.commonutils.utils;

public class AngleUtils {

    /**
     * Rotates a 2D vector counter-clockwise by angle degrees and scales it.
     * With {east, north} and the heading (clockwise from north), dst[0] is the offset to the
     * right and dst[1] the offset ahead.
     */
    public static double[] rotationMatrix2D(double[] src, double angle, double scale) {
        // Returns null instead of throwing when the array is missing or too short, and ignores any
        // extra elements. For example, {1, 0} rotated by 90° with scale 2 gives about {0, 2}.
        if (src == null || src.length < 2) {
            return null;
        }
        double a = Math.toRadians(angle);
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        return new double[]{scale * (src[0] * cos - src[1] * sin), scale * (src[0] * sin + src[1] * cos)};
    }
}
