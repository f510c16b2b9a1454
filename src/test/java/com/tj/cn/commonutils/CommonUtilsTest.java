/*
 * Plain JUnit without Robolectric, pinning numbers from shared utilities: plane projection, the
 * antenna-to-hammer lever offset and its inverse, grid cell ids, debouncing, GGA quality names and
 * heading-relative guidance.
 */
package com.tj.cn.commonutils;

import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.GpsEnum;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class CommonUtilsTest {

    @Test
    public void projectsKnownPointsToThePlaneGrid() {
        double[] p = Convertor.BLHtoxyh(34.26, 109.0, 400, 4, 0, 0, 0, 0, 0, 0, 0, CoordObserverType.GPS1);
        assertEquals(3792954.3771, p[0], 1e-3);
        assertEquals(592104.0915, p[1], 1e-3);
        assertEquals(400, p[2], 1e-9);
        double[] west = Convertor.BLHtoxyh(30.0, 106.5, 10, 4, -2, 0, 0, 0.1, -0.2, 0.3, 0, CoordObserverType.GPS1);
        // The expected x and y are written as projected values plus the 0.1 and -0.2 arguments, so
        // those act as plain shifts.
        assertEquals(3321060.8409 + 0.1, west[0], 1e-3);
        assertEquals(355262.2509 - 0.2, west[1], 1e-3);
        assertEquals(8.3, west[2], 1e-9);
    }

    @Test
    public void antennaToHammerAndBack() {
        double[] an = {1000, 2000, 50};
        double[] lever = {0.5, 1, 3};
        // With the third angle at 90, the lever (0.5, 1, 3) is applied as (-1, +0.5, -3): 1000 − 1
        // = 999, 2000 + 0.5 = 2000.5, 50 − 3 = 47.
        assertArrayEquals(new double[]{999.0, 2000.5, 47.0}, SINS.An2Bn(an, lever, new double[]{0, 0, 90}), 1e-9);
        double[] rotate = {2, -1, 30};
        double[] bn = SINS.An2Bn(an, lever, rotate);
        assertArrayEquals(new double[]{999.1652, 1999.4492, 46.9587}, bn, 1e-4);
        // Param is the inverse: from the two points and the same angles it gives back the lever.
        assertArrayEquals(lever, SINS.Param(an, bn, rotate), 1e-9);
    }

    @Test
    public void gridCellIdOfAPoint() {
        assertEquals("161645389157717", CutToRid.combine2Rid(546192.61, 3763661.44));
        // -0.5 falls in cell -1 on both axes, so indices round down rather than toward zero.
        assertEquals(CutToRid.combineInt2Rid(-1, -1), CutToRid.combine2Rid(-0.5, -0.5));
        // The top 32 bits of the id hold a cell index, sign included.
        assertEquals(-1L, Long.parseLong(CutToRid.combineInt2Rid(-1, -1)) >> 32);
    }

    @Test
    public void fillingSignalIsDebounced() {
        // In this trace the output turns to 1 only on the third 1 in a row, and back to 0 only on
        // the third 0 in a row.
        RecycleQueue queue = new RecycleQueue(5, 3);
        assertEquals(0, (int) queue.autoFilter(0));
        assertEquals(0, (int) queue.autoFilter(1));
        assertEquals(0, (int) queue.autoFilter(1));
        assertEquals(1, (int) queue.autoFilter(1));
        assertEquals(1, (int) queue.autoFilter(0));
        assertEquals(1, (int) queue.autoFilter(0));
        assertEquals(0, (int) queue.autoFilter(0));
    }

    @Test
    public void gnssQualityNamesFollowGga() {
        String[] names = GpsEnum.Gps1PositionType.toArray();
        assertEquals("固定解", names[GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()]);
        assertEquals(4, GpsEnum.Gps1PositionType.RTK_FIXED.getIndex());
        // Index 5 is the float solution, as in GGA quality, and an unknown value such as 42 maps
        // to the invalid name.
        assertEquals("浮点解", names[5]);
        assertEquals("无效解", GpsEnum.Gps1PositionType.fromInt(42).getName());
    }

    /**
     * The result is ordered right, then forward.
     */
    @Test
    public void guidanceRightAndForwardFromHeading() {
        // target 1 m east, machine heading east: straight ahead
        assertArrayEquals(new double[]{0, 1}, AngleUtils.rotationMatrix2D(new double[]{1, 0}, 90, 1), 1e-9);
        // target 1 m north, machine heading east: to the left
        assertArrayEquals(new double[]{-1, 0}, AngleUtils.rotationMatrix2D(new double[]{0, 1}, 90, 1), 1e-9);
    }
}
