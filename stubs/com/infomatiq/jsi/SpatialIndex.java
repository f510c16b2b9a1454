package com.infomatiq.jsi;

import java.util.Properties;

import gnu.trove.TIntProcedure;

/**
 * Replacement for the JSI spatial index library (not served by any registry): rectangles by id,
 * searched for the nearest to a point.
 */
public interface SpatialIndex {
    /**
     * Empties the index; the properties may be null.
     */
    void init(Properties props);

    void add(Rectangle r, int id);

    /**
     * Hands the procedure every id at the least distance from the point, up to furthestDistance,
     * until it returns false.
     */
    void nearest(Point p, TIntProcedure v, float furthestDistance);
}
