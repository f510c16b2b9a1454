package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * The results: pile, start time, blows and settlement.
 */
public class ResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResultModel> list;

    public ResultAdapter(Context context, List<ResultModel> list) {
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
        ResultModel result = list.get(position);
        row.setText(result.getPileNo() + "    " + TimeConvert.getDateToString(result.getSinksTime())
                + "    击数 " + (int) result.getDpLength() + "    夯沉量 " + result.getHoldingI());
        return row;
    }
}
