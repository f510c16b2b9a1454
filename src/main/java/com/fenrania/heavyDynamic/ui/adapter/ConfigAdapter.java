/*
 * Shows each stored setting as one text row: name, value and its update time.
 */
package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * The stored settings: name, value and when they were written.
 */
public class ConfigAdapter extends TextRowAdapter<ConfigModel> {

    public ConfigAdapter(Context context, List<ConfigModel> list) {
        super(context, list);
    }

    @Override
    void bind(TextView row, ConfigModel model, int position) {
        // The update time goes through TimeConvert.getDateToString.
        row.setText(model.getName() + " = " + model.getValue() + "    " + TimeConvert.getDateToString(model.getUpdateTime()));
    }
}
