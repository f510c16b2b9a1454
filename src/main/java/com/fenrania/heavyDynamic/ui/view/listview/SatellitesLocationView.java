/*
 * Draws a sky plot of satellites. setGSVMap copies the map and requests a redraw. onDraw draws two
 * rings and places each satellite by its elevation and azimuth. SatellitesSNRView also uses color,
 * so both views give a system the same colour.
 */
package com.fenrania.heavyDynamic.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.HashMap;

/**
 * Sky plot: each satellite at its azimuth (north up) and elevation (horizon at the rim), coloured
 * by its system.
 */
public class SatellitesLocationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced rather than changed, so later edits the caller makes to its own map don't affect
     * the drawing until the next setGSVMap.
     */
    private HashMap<Integer, SatelliteEntity> satellites = new HashMap<>();

    public SatellitesLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int color(String system) {
        // A null system gets the default colour, because switching on a null string would throw.
        switch (system == null ? "" : system) {
            case "GP":
                return Color.rgb(46, 125, 50);
            case "GL":
                return Color.rgb(21, 101, 192);
            case "GB":
            case "BD":
                return Color.rgb(198, 40, 40);
            case "GA":
                return Color.rgb(106, 27, 154);
            default:
                return Color.rgb(239, 108, 0);
        }
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        satellites = new HashMap<>(map);
        invalidate();
    }

    public void clearSatellites() {
        satellites = new HashMap<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves a 16-pixel margin so dots on the rim are not cut off.
        float radius = Math.min(cx, cy) - 16;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // The inner ring marks 45 degrees of elevation.
        canvas.drawCircle(cx, cy, radius / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        for (SatelliteEntity satellite : satellites.values()) {
            // Elevation 90 puts a satellite at the centre, 0 on the outer ring and 45 on the inner
            // ring.
            double r = radius * (90 - satellite.mElevation) / 90;
            double azimuth = Math.toRadians(satellite.mAzimuth);
            paint.setColor(color(satellite.mSystem));
            // Azimuth 0 points up and 90 points right; a used satellite gets a larger dot.
            canvas.drawCircle((float) (cx + r * Math.sin(azimuth)), (float) (cy - r * Math.cos(azimuth)), satellite.mUsed ? 10 : 6, paint);
        }
    }
}
