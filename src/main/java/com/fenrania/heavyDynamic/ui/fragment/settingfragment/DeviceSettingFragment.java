/*
 * Lists seven device setting screens in a ListView and opens the matching Activity when a row is
 * tapped. initView builds SettingItem entries that pair a title string with an Activity class, in
 * display order, and gives them to an ActivityItemAdapter whose listener starts the class with an
 * Intent. The adapter's context is the Activity saved in onAttach, which runs before onCreateView.
 */
package com.fenrania.heavyDynamic.ui.fragment.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.BaseApp;
import com.fenrania.heavyDynamic.ui.activity.device.BoardDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.CanDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.DiffDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.IotDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.RadioDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.SixentsDeviceActivity;
import com.fenrania.heavyDynamic.ui.activity.device.UploadDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFragment extends BaseSettingFragment {
    private static final String TAG = "DeviceSettingFragment";
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; the cast needs the host context to be an Activity.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    public DeviceSettingFragment() {
        // Needs the static BaseApp.activity set before construction.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.device_etting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_device_setting,container,false);
        initView(mView);
        return mView;
    }

    private void initView(View view){
        ListView mLvDevices = (ListView)view.findViewById(R.id.lv_device_setting);

        // The order of these additions is the order of the rows; to add a screen, add one entry
        // pairing its title with its Activity class.
        List<SettingItem> list = new ArrayList<>();
        list.add(new SettingItem(getString(R.string.board_device_setting),BoardDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.diff_device_setting),DiffDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.sixents_device_setting),SixentsDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.radio_device_setting),RadioDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.can_device_setting),CanDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.upload_device_setting),UploadDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.iot_device_setting),IotDeviceActivity.class));
        ActivityItemAdapter adapter = new ActivityItemAdapter(mActivity,list);
        adapter.setListener(new ActivityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Class<?> clz) {
                // Starts whatever class the tapped item carries, so each class listed above must
                // be an Activity declared to the system.
                Intent intent = new Intent(getActivity(),clz);
                startActivity(intent);
            }
        });
        mLvDevices.setAdapter(adapter);
    }
}
