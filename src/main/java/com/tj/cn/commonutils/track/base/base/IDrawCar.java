/*
 * One-method contract for drawing a marker rotated by degrees on a canvas, with its position given
 * in metres and scaled by pixelSize.
 */
package com.tj.cn.commonutils.track.base.base;

import android.graphics.Canvas;

public interface IDrawCar {
    /**
     * @param dx,dy offsets in metres from the map's top-left corner; pixels are offset / pixelSize
     */
    void drawRollingCar(Canvas c, double dx, double dy, float degrees, float pixelSize);
}
