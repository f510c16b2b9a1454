/*
 * Base for list adapters whose rows are single TextViews. It counts and indexes the caller's list
 * directly, recycles TextView rows, resets their padding and hands each row to the subclass's
 * bind.
 */
package com.fenrania.heavyDynamic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list shown one text row an item; it holds the caller's list, which the caller refills.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    private final List<T> list;

    TextRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Fills the row for the item.
     */
    abstract void bind(TextView row, T item, int position);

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
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a fresh row is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is reset before bind so a subclass can set its own, as PilingZoneManagerAdapter
        // does with 16 on every side.
        row.setPadding(16, 12, 16, 12);
        bind(row, list.get(position), position);
        return row;
    }
}
