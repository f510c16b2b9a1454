/*
 * Implements PipeDao for the PipeModel table on the base database component from CanBus, fetched
 * under DB_BASE by the first constructor call and shared by all instances through a static field.
 * The callback query is the hub: queryCount runs it with empty handlers and reads the callback's
 * count, and queryAll runs it to turn rows into PipeModel objects. Updates always go through with
 * Strategy.REPLACE.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names the same table as TABLE.
 */
@Table(name = "PipeModel")
public class PipeDaoImpl implements PipeDao {

    public static final String TABLE = "PipeModel";
    private static BaseDbComponent db;

    public PipeDaoImpl() {
        if(db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, final InsertCallback callback) {
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        db.insertAll(param, start, end, strategy, callback);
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
        // No row handling is needed here; only the count read after query matters.
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
            }
        };
        // The boolean result is ignored, and only the count is returned.
        query(param, callback);
        return callback.count();
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<PipeModel> queryAll(SqlParam param) {
        // Returned once query returns, so it lists only rows delivered before then; each queryReal
        // call adds one model read from the cursor's current row.
        final List<PipeModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PipeModel m = new PipeModel();
                m.fromDdCursor(cursor);
                list.add(m);
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
            }
        });
        return list;
    }
}
