/*
 * Two constants, passed as the type argument of Convertor.BLHtoxyh.
 */
package com.tj.cn.commonutils.coord.oberver;

public enum CoordObserverType {
    GPS1,
    GPS2
}
