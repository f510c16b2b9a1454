/*
 * Draws where a target lies relative to the machine. setData stores the two offsets and requests a
 * redraw. onDraw converts metres to pixels from the view size and the zoom, and clamps the dot to
 * the ends of the crosshair arms.
 */
package com.fenrania.heavyDynamic.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The target pile in the machine's frame: a crosshair at the machine, the pile as a dot forward
 * (up) and to the right; a radius of zoom metres fills the view.
 */
public class PointGuideView extends View {
    private final Paint cross = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint target = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1f;
    private float forward;
    private float sideways;

    public PointGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cross.setColor(Color.DKGRAY);
        cross.setStrokeWidth(2);
        target.setColor(Color.RED);
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * @param forward  metres to the target ahead of the machine
     * @param sideways metres to the target on its right
     */
    public void setData(float forward, float sideways) {
        this.forward = forward;
        this.sideways = sideways;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, cross);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, cross);
        // Pixels per metre. In a 400 by 300 view, cx is 200, cy is 150 and radius is 150. With
        // zoom 1, sideways 0.5 puts x at 275, and forward 2 gives 300 pixels, clamped to 150, so y
        // is 0.
        float scale = radius / zoom;
        float x = cx + Math.max(-radius, Math.min(radius, sideways * scale));
        // Subtracted because screen y grows downward while forward points up.
        float y = cy - Math.max(-radius, Math.min(radius, forward * scale));
        canvas.drawCircle(x, y, 8, target);
    }
}
