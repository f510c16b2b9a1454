/*
 * Mutable polyline record: an int colour and a point list that starts empty, so the list is never
 * null on a new object.
 */
package com.tj.cn.commonutils.track.base.base;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * A polyline of a CAD drawing in map metres (x east, y north) with its colour.
 */
public class CADLineData {
    public int color;
    public ArrayList<PointF> points = new ArrayList<>();
}
