/*
 * Binds a list of SettingItem entries to rows that show each title and, when tapped, pass the
 * item's class to the listener set with setListener; what to do with that class is left to the
 * listener. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrania.heavyDynamic.R;

import java.util.List;

/**
 * 给设置页面中的ListView提供数据的适配器，点击条目时回调对应的Activity类
 */

public class ActivityItemAdapter extends BaseAdapter {
    private Context context;
    private List<SettingItem> items;
    private OnItemClickListener listener;

    public ActivityItemAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must not be null. Its size is the number of rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from its tag, skipping the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_select_item, null);

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_tilte_sensor_device);
            holder.setTvTitle(tvTitle);

            RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item_sensor_device);
            holder.setRlItem(rlItem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SettingItem item = items.get(position);
        // A null item leaves a recycled row showing its previous title and click handler.
        if (item != null) {
            holder.getTvTitle().setText(item.getTitle());
            // The handler is set on every bind because a recycled row may now show a different
            // item; listener is read at click time, so one set after binding still gets the call.
            holder.getRlItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item.getClz());
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private RelativeLayout rlItem;

        public RelativeLayout getRlItem() {
            return rlItem;
        }

        public void setRlItem(RelativeLayout rlItem) {
            this.rlItem = rlItem;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Class<?> clz);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
