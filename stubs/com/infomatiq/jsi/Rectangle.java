package com.infomatiq.jsi;

/**
 * Replacement for the JSI spatial index library (not served by any registry): an axis-aligned
 * rectangle, its corners put in order.
 */
public class Rectangle {
    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;

    public Rectangle(float x1, float y1, float x2, float y2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
    }

    /**
     * @return the distance from the point to the rectangle, 0 inside or on its edge
     */
    public float distance(Point p) {
        float dx = Math.max(0, Math.max(minX - p.x, p.x - maxX));
        float dy = Math.max(0, Math.max(minY - p.y, p.y - maxY));
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
