/*
 * Turns projected east and north coordinates into grid cell indices and packs the two into one rid
 * string.
 */
package com.tj.cn.commonutils.utils.geo;

/**
 * Grid cells ("rid") of CELL metres: high is the north index, low the east index, and the rid
 * is ((long) high << 32) | low as decimal text.
 */
public class CutToRid {
    public static final double CELL = 100;

    public static int north2High(double north) {
        // floor keeps cells the same size on both sides of zero: north -50 gives -1, not 0.
        return (int) Math.floor(north / CELL);
    }

    public static int east2Low(double east) {
        return (int) Math.floor(east / CELL);
    }

    public static String combine2Rid(double east, double north) {
        return combineInt2Rid(north2High(north), east2Low(east));
    }

    public static String combineInt2Rid(int high, int low) {
        // Masking low keeps a negative index out of the high half: high 0 with low -1 gives
        // 4294967295, and high 1 with low 2 gives 4294967298.
        return String.valueOf(((long) high << 32) | (low & 0xFFFFFFFFL));
    }
}
