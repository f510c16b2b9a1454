/*
 * Shows an array of names as rows and paints the row at the selected index in highlight colors,
 * the rest in the normal ones.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;

/**
 * 给设置页面中的ListView提供数据的适配器，选中的条目高亮显示
 */

public class FragmentItemAdapter extends BaseAdapter {
    private Context context;
    private String[] strs;

    public FragmentItemAdapter(Context context, String[] strs) {
        this.context = context;
        this.strs = strs;
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        return strs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static, so the selected index is shared by every instance and outlives any single adapter;
     * getDefselect reads it without an instance.
     */
    private static int defItem = 0;
    public void setDefselect(int position){
        // Only records the index; rows repaint when the list next calls getView, for example after
        // notifyDataSetChanged.
        defItem = position;
    }
    public static int getDefselect(){
        return defItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates a fresh row.
        convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
        TextView tvSettingName = (TextView) convertView.findViewById(R.id.tv_setting_item_name);
        ImageView ivSettingAngle = (ImageView) convertView.findViewById(R.id.iv_setting_item_angle);
        if (getCount() != 0) {
            tvSettingName.setText(strs[position]);
            // Example: with defItem 2, row 2 gets the solid background, white text and pressed
            // arrow; rows 0, 1 and 3 get the translucent white background and colored text.
            if (position == defItem) {
                convertView.setBackgroundColor(Color.parseColor("#5e60d6"));
                tvSettingName.setTextColor(Color.parseColor("#ffffff"));
                ivSettingAngle.setImageResource(R.drawable.ic_setting_angle_pressed);
            }else {
                convertView.setBackgroundColor(Color.parseColor("#b3ffffff"));
                tvSettingName.setTextColor(Color.parseColor("#5e60d6"));
                ivSettingAngle.setImageResource(R.drawable.ic_setting_angle_normal);
            }
        }
        return convertView;
    }
}
