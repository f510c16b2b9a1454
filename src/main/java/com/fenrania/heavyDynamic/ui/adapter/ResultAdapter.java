/*
 * Shows each result as one text row: pile number, start time, blow count and settlement.
 */
package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * The results: pile, start time, blows and settlement.
 */
public class ResultAdapter extends TextRowAdapter<ResultModel> {

    public ResultAdapter(Context context, List<ResultModel> list) {
        super(context, list);
    }

    @Override
    void bind(TextView row, ResultModel result, int position) {
        // dpLength is cast to int for the blow count, dropping any fraction, e.g. 12.7 shows as
        // 12.
        row.setText(result.getPileNo() + "    " + TimeConvert.getDateToString(result.getSinksTime())
                + "    击数 " + (int) result.getDpLength() + "    夯沉量 " + result.getHoldingI());
    }
}
