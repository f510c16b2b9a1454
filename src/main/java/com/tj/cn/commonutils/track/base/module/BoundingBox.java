/*
 * Axis-aligned box stored as two corner points; width, height and centre are computed from the
 * corners on each call.
 */
package com.tj.cn.commonutils.track.base.module;

public class BoundingBox {
    private Point2D lowerLeft;
    private Point2D upperRight;

    public BoundingBox(double minX, double minY, double maxX, double maxY) {
        this(new Point2D(minX, minY), new Point2D(maxX, maxY));
    }

    public BoundingBox(Point2D lowerLeft, Point2D upperRight) {
        this.lowerLeft = lowerLeft;
        this.upperRight = upperRight;
    }

    /**
     * Edges count as inside. For example, in the box (0,0)–(10,5) the point (10,5) is contained,
     * and the box has width 10, height 5 and centre (5, 2.5).
     */
    public boolean Contains(Point2D p) {
        return p.X >= lowerLeft.X && p.X <= upperRight.X && p.Y >= lowerLeft.Y && p.Y <= upperRight.Y;
    }

    public double getWidth() {
        return upperRight.X - lowerLeft.X;
    }

    public double getHeight() {
        return upperRight.Y - lowerLeft.Y;
    }

    public Point2D GetCentenid() {
        return new Point2D((lowerLeft.X + upperRight.X) / 2, (lowerLeft.Y + upperRight.Y) / 2);
    }
}
