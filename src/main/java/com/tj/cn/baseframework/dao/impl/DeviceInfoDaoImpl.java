/*
 * Implements DeviceInfoDao by forwarding single inserts, deletes and callback queries to the base
 * database component from CanBus. The component is looked up under DB_BASE by the first
 * constructor call and kept in a static field shared by all instances.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.DeviceInfoDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class DeviceInfoDaoImpl implements DeviceInfoDao {
    public static final String TABLE = "DeviceInfoModel";
    private static BaseDbComponent db;

    public DeviceInfoDaoImpl() {
        if(db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, final InsertCallback callback) {
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback) {
        // Passes back the component's boolean result unchanged; rows reach the caller only through
        // the callback.
        return db.query(param, callback);
    }


}
