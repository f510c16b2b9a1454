/*
 * Lists satellites as text rows. setGSVMap replaces all rows with one row per map entry, and
 * clearSatellites empties the list.
 */
package com.fenrania.heavyDynamic.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * One row a satellite: system, number, elevation, azimuth and signal.
 */
public class SatellitesDetialListView extends ListView {
    private final ArrayAdapter<String> adapter;

    public SatellitesDetialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        // Cleared first, so satellites missing from the new map disappear.
        adapter.clear();
        // Copying into a TreeMap orders the rows by ascending map key.
        for (SatelliteEntity s : new TreeMap<>(map).values()) {
            // Locale.CHINA keeps the number format fixed whatever the device locale; a used
            // satellite gets a trailing marker.
            adapter.add(String.format(Locale.CHINA, "%s %02d  仰角 %.0f°  方位 %.0f°  信噪比 %.0f%s",
                    s.mSystem, s.mPrn, s.mElevation, s.mAzimuth, s.mSnr, s.mUsed ? "  使用" : ""));
        }
    }

    public void clearSatellites() {
        adapter.clear();
    }
}
