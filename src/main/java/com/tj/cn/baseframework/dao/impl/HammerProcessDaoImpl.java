/*
 * Implements HammerProcessDao over the base database component from CanBus, looked up once under
 * DB_BASE and shared through a static field. The typed query asks the component to map rows of the
 * HammerProcessModel table to model objects. queryAll reaches the same data through the callback
 * query and builds each model itself with fromDdCursor. Counting and raw SQL are passed straight
 * to the component.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation and TABLE name the same table.
 */
@Table(name = "HammerProcessModel")
public class HammerProcessDaoImpl implements HammerProcessDao {
    public static final String TABLE = "HammerProcessModel";
    private static BaseDbComponent db;

    public HammerProcessDaoImpl() {
        if(db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public List<HammerProcessModel> query(SqlParam param) {
        // The table name comes from TABLE, and the clauses and values come from param; the class
        // token tells the component which model type to build.
        return db.query(TABLE, param.selection(), param.value()
                , param.groupBy(), param.having(), param.orderBy(), HammerProcessModel.class);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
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
    public void query(SqlParam param, QueryCallback callback) {
        // The component's boolean result is discarded here, so callers see results only through
        // the callback.
        db.query(param, callback);
    }

    @Override
    public List<HammerProcessModel> queryAll(SqlParam param) {
        // Holds only rows delivered before query returns. An empty result gives an empty list
        // because queryEmptyReal does nothing.
        final List<HammerProcessModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                HammerProcessModel m = new HammerProcessModel();
                m.fromDdCursor(cursor);
                list.add(m);
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
            }
        });
        return list;
    }

    @Override
    public int queryCount(SqlParam param) {
        return db.queryCount(param);
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback callback) {
        db.rawQuery(sql, selectionArgs, callback);
    }
}
