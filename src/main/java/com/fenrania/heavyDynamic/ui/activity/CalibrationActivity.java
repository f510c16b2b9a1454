/*
 * Builds a settings screen that pairs a list of section titles with a container that shows one
 * settings fragment at a time. On creation, initView fills fragmentList in a fixed order, uses
 * each fragment's summary as the list label at the same index, and adds only the first fragment to
 * the container. Item clicks then use lastIndex, which initView also relies on, to hide the
 * visible fragment and show the chosen one, adding it on first use. fragmentList, strs and the
 * adapter's selection must therefore stay in the same order.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.fragment.DropModelFragment;
import com.fenrania.heavyDynamic.ui.fragment.DepthFragment;
import com.fenrania.heavyDynamic.ui.fragment.ElectricFragment;
import com.fenrania.heavyDynamic.ui.fragment.InclinationFragment;
import com.fenrania.heavyDynamic.ui.fragment.FillingFragment;
import com.fenrania.heavyDynamic.ui.fragment.HallFragment;
import com.fenrania.heavyDynamic.ui.fragment.HammerFragment;
import com.fenrania.heavyDynamic.ui.fragment.ProjectFragment;
import com.fenrania.heavyDynamic.ui.fragment.TensionFragment;
import com.fenrania.heavyDynamic.ui.fragment.TransducerFragment;
import com.fenrania.heavyDynamic.ui.fragment.WorkFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.heavyDynamic.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校准设置
 * 设置页面
 */
public class CalibrationActivity extends TitledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "CalibrationActivity";
    private ListView listView;

    /**
     * Position in this list is the key shared by the list labels, the adapter's selection and
     * lastIndex, so reordering the add calls also reorders the menu.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private HammerFragment hammerFragment;//落锤

    private FillingFragment fillingFragment;//填土

    private HallFragment hallFragment;//霍尔

    private WorkFragment workFragment;//工作配置

    private ProjectFragment projectFragment;//项目配置

    private TransducerFragment transducerFragment;//传感器

    private DropModelFragment dropModelFragment;//落锤模型

    private TensionFragment tensionFragment;//张力配置

    private FragmentItemAdapter adapter; // String数组的Adapter
    /**
     * Index in fragmentList of the fragment now shown; it starts at 0 because initView shows the
     * first entry.
     */
    private int lastIndex = 0;
    /**
     * Labels from each fragment's getSummary, one per fragment and in the same order as
     * fragmentList.
     */
    private String[] strs;


    private LinearLayout mIvBack;//返回键

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        // Registers this activity with ActivityManager, which onClick later asks to end it.
        ActivityManager.getInstance().pushStack(this);
        // Must run after setContentView, because initView looks up views in that layout.
        initView();
        setTitle(true, getResources().getString(R.string.strcalibration_cfg), false, false);
    }

    private void initView() {
        listView = findViewById(R.id.lv_calibration_table_cfg);
        listView.setOnItemClickListener(this);

        if (dropModelFragment == null) {
            dropModelFragment = new DropModelFragment();
        }
        if (transducerFragment == null) {
            transducerFragment = new TransducerFragment();
        }
        if (hallFragment == null) {
            hallFragment = new HallFragment();
        }
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        if (tensionFragment == null) {
            tensionFragment = new TensionFragment();
        }
        if (projectFragment == null) {
            projectFragment = new ProjectFragment();
        }

        if (hammerFragment == null) {
            hammerFragment = new HammerFragment();
        }

        if (fillingFragment == null) {
            fillingFragment = new FillingFragment();
        }

        // These adds set the menu order; the last three fragments are created inline and can be
        // reached only through this list.
        fragmentList.add(hammerFragment);
        fragmentList.add(fillingFragment);
        fragmentList.add(hallFragment);
        fragmentList.add(workFragment);
        fragmentList.add(projectFragment);
        fragmentList.add(transducerFragment);
        fragmentList.add(tensionFragment);
        fragmentList.add(dropModelFragment);
        fragmentList.add(new DepthFragment());
        fragmentList.add(new InclinationFragment());
        fragmentList.add(new ElectricFragment());
        int listSize = fragmentList.size();
        strs = new String[listSize];
        Object[] fragments = fragmentList.toArray();
        for (int i = 0; i < listSize; i++) {
            // Every entry must be a BaseSettingFragment, or this cast throws ClassCastException.
            strs[i] = ((BaseSettingFragment) (fragments[i])).getSummary();
        }

        // Only the first fragment is added now; the others are added to the container the first
        // time they are picked in onItemClick.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseSettingFragment tab = (BaseSettingFragment) fragments[0];
        transaction.add(R.id.frame_calibration_container_cfg, tab).show(tab);
        transaction.commit();

        adapter = new FragmentItemAdapter(this, strs);

        listView.setAdapter(adapter);
        // Marks item 0 as selected to match the fragment shown above and the starting value of
        // lastIndex.
        adapter.setDefselect(0); // 当前选中的是第一项
        mIvBack = findViewById(R.id.ll_back);
        mIvBack.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Tapping the item already shown does nothing. For example, with item 0 shown, tapping
            // item 2 hides fragment 0, adds fragment 2 on first use, shows it and sets lastIndex
            // to 2; tapping 2 again is skipped.
            if (position != lastIndex) {
                adapter.setDefselect(position); // 改变Adapter中的值
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment last = fragmentList.get(lastIndex);
                Fragment tab = fragmentList.get(position);
                transaction.hide(last);
                // A fragment is added only on its first visit and is just shown on later visits.
                if (!tab.isAdded()) {
                    transaction.add(R.id.frame_calibration_container_cfg, tab);
                }
                transaction.show(tab);
                transaction.commit();
                adapter.notifyDataSetChanged(); // 提醒ListView更新数据源
                // This runs only after the commit, so an exception thrown earlier leaves lastIndex
                // pointing at the previous fragment.
                lastIndex = position;
            }

        } catch (Exception e) {
            // Any exception from the switch is logged with its message and otherwise ignored.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back row is handled; clicks from any other view fall to default and do nothing.
        switch (view.getId()) {
            case R.id.ll_back://返回键
                // Ends this activity through the same ActivityManager it was pushed to in
                // onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
            default:
                break;
        }
    }
}
