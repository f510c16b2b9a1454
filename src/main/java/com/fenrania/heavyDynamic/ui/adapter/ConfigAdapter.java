package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * The stored settings: name, value and when they were written.
 */
public class ConfigAdapter extends BaseAdapter {
    private final Context context;
    private final List<ConfigModel> list;

    public ConfigAdapter(Context context, List<ConfigModel> list) {
        this.context = context;
        this.list = list;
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
        row.setPadding(16, 12, 16, 12);
        ConfigModel model = list.get(position);
        row.setText(model.getName() + " = " + model.getValue() + "    " + TimeConvert.getDateToString(model.getUpdateTime()));
        return row;
    }
}
