/*
 * Plain mutable triple of public coordinates, all 0 when created.
 */
package com.tj.cn.commonutils.track.base.module;

public class Point3D {
    public double x;
    public double y;
    public double z;
}
