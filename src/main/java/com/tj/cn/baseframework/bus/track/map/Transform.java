package com.tj.cn.baseframework.bus.track.map;

import android.graphics.PointF;

import com.tj.cn.commonutils.track.base.module.Point2D;

/**
 * World (X east, Y north) to the map's pixels, measured from its top-left corner with rows
 * growing down, and back.
 */
public final class Transform {
    private Transform() {
    }

    public static PointF WorldtoMap(Point2D p, Map map) {
        return WorldtoMap(p.getX(), p.getY(), map);
    }

    public static PointF WorldtoMap(double x, double y, Map map) {
        Point2D leftTop = map.getLeftTop();
        return new PointF((float) ((x - leftTop.getX()) / map.getPixelWidth()),
                (float) ((leftTop.getY() - y) / map.getPixelHeight()));
    }

    public static Point2D MapToWorld(PointF p, Map map) {
        Point2D leftTop = map.getLeftTop();
        return new Point2D(leftTop.getX() + p.x * map.getPixelWidth(), leftTop.getY() - p.y * map.getPixelHeight());
    }
}
