package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.List;

/**
 * The pile zones: name and whether it came from the platform; the picked row is highlighted and
 * the current zone tagged.
 */
public class PilingZoneManagerAdapter extends BaseAdapter {
    private final Context context;
    private final List<PilingZoneModel> list;
    private int defselect = -1;
    private String currentPilingZone;

    public PilingZoneManagerAdapter(Context context, List<PilingZoneModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setDefselect(int defselect) {
        this.defselect = defselect;
    }

    public void setCurrentPilingZone(String siteIntervalId) {
        this.currentPilingZone = siteIntervalId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(16, 16, 16, 16);
        PilingZoneModel zone = list.get(position);
        boolean current = zone.getSiteIntervalId() != null && zone.getSiteIntervalId().equals(currentPilingZone);
        row.setText(zone.getPilingZoneName() + (zone.getType() == PilingZoneTypeEnum.network.type ? "（网络）" : "（本地）")
                + (current ? "  当前" : ""));
        row.setBackgroundColor(position == defselect ? Color.parseColor("#5e60d6") : Color.TRANSPARENT);
        row.setTextColor(position == defselect ? Color.WHITE : Color.BLACK);
        return row;
    }
}
