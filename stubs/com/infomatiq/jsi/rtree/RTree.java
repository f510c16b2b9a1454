package com.infomatiq.jsi.rtree;

import com.infomatiq.jsi.Point;
import com.infomatiq.jsi.Rectangle;
import com.infomatiq.jsi.SpatialIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import gnu.trove.TIntProcedure;

/**
 * Replacement for the JSI spatial index library (not served by any registry): a linear scan over
 * the rectangles, enough for the piles of one zone.
 */
public class RTree implements SpatialIndex {
    private final List<Rectangle> rectangles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();

    /**
     * The properties are ignored here; the library reads its node sizes from them and falls back
     * to defaults when they are null.
     */
    @Override
    public synchronized void init(Properties props) {
        rectangles.clear();
        ids.clear();
    }

    @Override
    public synchronized void add(Rectangle r, int id) {
        rectangles.add(r);
        ids.add(id);
    }

    @Override
    public synchronized void nearest(Point p, TIntProcedure v, float furthestDistance) {
        float least = Float.MAX_VALUE;
        for (Rectangle r : rectangles) {
            least = Math.min(least, r.distance(p));
        }
        if (least > furthestDistance) {
            return;
        }
        for (int i = 0; i < rectangles.size(); i++) {
            if (rectangles.get(i).distance(p) == least && !v.execute(ids.get(i))) {
                return;
            }
        }
    }
}
