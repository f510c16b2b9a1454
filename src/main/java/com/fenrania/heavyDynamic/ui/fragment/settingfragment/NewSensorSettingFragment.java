/*
 * Lists the filling and hall device settings screens and opens the one chosen. Each SettingItem
 * pairs a title with an activity class. The adapter reports the class of a tapped row, and the
 * listener starts that activity from the host activity.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.ui.activity.device.FillingDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.HallDeviceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器设置: opens the filling and hall device pages.
 */
public class NewSensorSettingFragment extends BaseSettingFragment {

    public NewSensorSettingFragment() {
        _strSummary = "传感器设置";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_setting, container, false);
        List<SettingItem> list = new ArrayList<>();
        // Rows appear in the order they are added here.
        list.add(new SettingItem(getString(R.string.filling_device_setting), FillingDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.hall_device_setting), HallDeviceActivity.class));
        ActivityItemAdapter adapter = new ActivityItemAdapter(getActivity(), list);
        adapter.setListener(new ActivityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Class<?> clz) {
                // Uses the host activity as the context, so the fragment must be attached when a
                // row is tapped.
                startActivity(new Intent(getActivity(), clz));
            }
        });
        ((ListView) view.findViewById(R.id.lv_device_setting)).setAdapter(adapter);
        return view;
    }
}
