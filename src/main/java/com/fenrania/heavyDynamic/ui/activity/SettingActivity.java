/*
 * Builds a settings screen from a list of section names and a frame_container that holds the
 * selected section's fragment. initView fills the fragment list, shows a device settings fragment
 * by default, and gives the adapter each fragment's summary in list order. onItemClick then uses
 * the clicked position both to highlight the row and to swap in the fragment at that index.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.AboutFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.DeviceSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.FragmentItemAdapter;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.LogFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.NewCoordSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.NewSensorSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.TerminalFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends TitledActivity implements AdapterView.OnItemClickListener {

	private final static String TAG = "SettingActivity";

	/**
	 * Row i shows the summary of element i, and clicking row i displays element i, so this list
	 * order is the only mapping between rows and sections.
	 */
	private List<BaseSettingFragment> fragmentList = new ArrayList<BaseSettingFragment>();// 选项界面集合
	private FragmentItemAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		ActivityManager.getInstance().pushStack(this);// 初始activitymanage
		initView();// 初始化Fragment布局
		setTitle(true, getResources().getString(R.string.menu_setting), false, false);
	}

	// 初始化视图
	private void initView() {
		listView = (ListView) findViewById(R.id.lv_setting_listView);
		listView.setOnItemClickListener(this);
		// 添加多个Fragment
		fragmentList.clear();
		fragmentList.add(new DeviceSettingFragment());
		fragmentList.add(new NewCoordSettingFragment());
		fragmentList.add(new NewSensorSettingFragment());
		fragmentList.add(new TerminalFragment());
		fragmentList.add(new LogFragment());
		fragmentList.add(new AboutFragment());

		// 创建默认界面
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// The default screen is a separate DeviceSettingFragment instance, not
		// fragmentList.get(0), so choosing row 0 later replaces it with the list's own instance.
		fragmentTransaction.replace(R.id.frame_container, new DeviceSettingFragment());
		fragmentTransaction.commit();

		// 初始化适配器
		int size = fragmentList.size();
		String[] strs = new String[size]; 					// 加载到适配器的自己定义字符串
		for (int i = 0; i < size; i++) {
			strs[i] = fragmentList.get(i).getSummary();
		}
		adapter = new FragmentItemAdapter(this, strs);
		listView.setAdapter(adapter);

		int index = 0;
		// Row 0 is marked selected to match the device settings fragment shown by default.
		adapter.setDefselect(index);
		LinearLayout ivBack = (LinearLayout) findViewById(R.id.ll_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager.getInstance().endActivity(SettingActivity.this);
			}
		});

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {

			// The selection is stored first, and notifyDataSetChanged then redraws the rows so the
			// highlight follows the click.
			adapter.setDefselect(position);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// The same fragment instances are reused each time their row is clicked, each
			// replacing whatever is in frame_container.
			fragmentTransaction.replace(R.id.frame_container, fragmentList.get(position));
			fragmentTransaction.commit(); // 调用commit方法
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure while switching is written to the log file instead of being thrown from
			// the click handler.
			LogToFile.d(TAG, "列表点击出错:" + e.getMessage());
		}
	}

}
