/*
 * Shows each pile zone as one text row with its name, a network or local tag and a mark on the
 * current zone. The row at defselect is drawn in highlight colours.
 */
package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.List;

/**
 * The pile zones: name and whether it came from the platform; the picked row is highlighted and
 * the current zone tagged.
 */
public class PilingZoneManagerAdapter extends TextRowAdapter<PilingZoneModel> {
    /**
     * -1 highlights no row, since list positions start at 0.
     */
    private int defselect = -1;
    private String currentPilingZone;

    public PilingZoneManagerAdapter(Context context, List<PilingZoneModel> list) {
        super(context, list);
    }

    /**
     * Takes effect only when rows are rebound, e.g. after notifyDataSetChanged.
     */
    public void setDefselect(int defselect) {
        this.defselect = defselect;
    }

    public void setCurrentPilingZone(String siteIntervalId) {
        this.currentPilingZone = siteIntervalId;
    }

    @Override
    void bind(TextView row, PilingZoneModel zone, int position) {
        row.setPadding(16, 16, 16, 16);
        // A zone without an id is never current, even when currentPilingZone is also null.
        boolean current = zone.getSiteIntervalId() != null && zone.getSiteIntervalId().equals(currentPilingZone);
        // Every type other than network gets the local tag.
        row.setText(zone.getPilingZoneName() + (zone.getType() == PilingZoneTypeEnum.network.type ? "（网络）" : "（本地）")
                + (current ? "  当前" : ""));
        // Both background and text colour are set on every bind, so a recycled row never keeps a
        // highlight from an earlier position.
        row.setBackgroundColor(position == defselect ? Color.parseColor("#5e60d6") : Color.TRANSPARENT);
        row.setTextColor(position == defselect ? Color.WHITE : Color.BLACK);
    }
}
