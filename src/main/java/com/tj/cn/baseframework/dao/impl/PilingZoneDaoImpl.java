/*
 * Implements PilingZoneDao by forwarding single inserts, deletes and callback queries to the base
 * database component from CanBus, which is shared through a static field set on first
 * construction. queryCount runs the callback query with do-nothing handlers and returns the count
 * the callback reports.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class PilingZoneDaoImpl implements PilingZoneDao {

    public static final String TABLE = "PilingZoneModel";
    private static BaseDbComponent db;

    public PilingZoneDaoImpl() {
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
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        // The handlers ignore rows and the empty notice, since only callback.count() is read
        // afterwards.
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
            }
        };
        // Calls the component directly rather than this class's query, and the component's boolean
        // result is simply dropped.
        db.query(param, callback);
        return callback.count();
    }
}
