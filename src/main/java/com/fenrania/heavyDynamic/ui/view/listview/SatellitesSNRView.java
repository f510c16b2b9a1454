/*
 * Draws a bar chart of signal strength. setGSVMap copies the map into a TreeMap, so the bars run
 * in ascending key order. onDraw splits the width evenly between the bars and leaves 20 pixels at
 * the bottom for the numbers.
 */
package com.fenrania.heavyDynamic.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * One bar a satellite, its height the signal (60 dB-Hz fills the view), coloured by its system.
 */
public class SatellitesSNRView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TreeMap<Integer, SatelliteEntity> satellites = new TreeMap<>();

    public SatellitesSNRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18);
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        satellites = new TreeMap<>(map);
        invalidate();
    }

    public void clearSatellites() {
        satellites = new TreeMap<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no satellites there is nothing to draw, and the bar width below would divide by
        // zero.
        if (satellites.isEmpty()) {
            return;
        }
        float width = (float) getWidth() / satellites.size();
        float bottom = getHeight() - 20;
        int i = 0;
        for (SatelliteEntity satellite : satellites.values()) {
            paint.setColor(SatellitesLocationView.color(satellite.mSystem));
            // The signal is capped at 60. With a height of 200, bottom is 180, and a signal of 30
            // gives a top of 90, half the bar area.
            float top = bottom - bottom * Math.min(satellite.mSnr, 60) / 60;
            // Two pixels trimmed from each side separate neighbouring bars.
            canvas.drawRect(i * width + 2, top, (i + 1) * width - 2, bottom, paint);
            canvas.drawText(String.valueOf(satellite.mPrn), i * width + 2, getHeight() - 2, paint);
            i++;
        }
    }
}
