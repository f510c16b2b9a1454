/*
 * Lists every piling zone stored in the database and tags the one whose id SysOperator holds. A
 * tap needs a logged-in mode. It then stores that zone's id and name in SysOperator and saves the
 * settings. When the bus strategy's data source is not automatic, it re-registers the manual
 * strategy. Finally the tapped row is marked and the list redrawn. The list positions index the
 * zones list, which is filled once in onCreate.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.adapter.PilingZoneManagerAdapter;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.strategy.AutoDataSource;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩区管理: the zones in the database, the current one tagged; picking one makes it the current
 * zone and, with the manual strategy, the map's zone.
 */
public class PileZoneManagerActivity extends TitledActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled once by the query in onCreate; a row's position in the list view is its index here.
     */
    private final List<PilingZoneModel> zones = new ArrayList<>();
    private PilingZoneManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_zone_manager);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, "桩区管理", false, false);
        // The select has no conditions, so it reads every zone row. queryReal runs once per row
        // and parses that row into a new model. The empty case does nothing, so an empty table
        // leaves the list empty.
        new PilingZoneDaoImpl().query(new SqlParam.Builder("PilingZoneModel").build(), new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PilingZoneModel zone = new PilingZoneModel();
                zone.fromDdCursor(cursor);
                zones.add(zone);
            }

            @Override
            protected void queryEmptyReal(String info) {
            }
        });
        adapter = new PilingZoneManagerAdapter(this, zones);
        // The tag follows the zone id, not a position, so it marks the right row whatever order
        // the query returned.
        adapter.setCurrentPilingZone(SysOperator.getSiteIntervalId());
        ListView listView = (ListView) findViewById(R.id.lv_pile_zone_manager);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(PileZoneManagerActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 0 is treated as not logged in: nothing is changed and the toast points to the
        // project page.
        if (SysOperator.getMode() == 0) {
            ToastUtil.showMsg("用户未登录，请到项目管理中登录");
            return;
        }
        PilingZoneModel zone = zones.get(position);
        // The id and name are stored and saved before the strategy is re-registered below.
        SysOperator.setSiteIntervalId(zone.getSiteIntervalId());
        SysOperator.setSectName(zone.getPilingZoneName());
        SysOperator.saveConfig();
        if (!(CanBus.Instance().getStrategy().getDataSource() instanceof AutoDataSource)) {
            // the manual strategy takes the zone's piles, and the map follows it
            CanBus.Instance().getStrategy().registeManual();
        }
        // Both the highlighted row and the tagged zone id are updated, then the list is redrawn to
        // show them.
        adapter.setDefselect(position);
        adapter.setCurrentPilingZone(zone.getSiteIntervalId());
        adapter.notifyDataSetChanged();
        ToastUtil.showMsg("当前桩区：" + zone.getPilingZoneName());
    }
}
