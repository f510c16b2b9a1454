/*
 * Implements ConfigDao for ConfigModel records by delegating to a ConfigDbComponent fetched from
 * CanBus's database registry under DB_CONFIG. The component is held in a static field filled by
 * the first constructor call, so every instance shares it. queryAll and queryCount both run the
 * callback query: queryAll turns each delivered row into a ConfigModel, while queryCount ignores
 * rows and returns the callback's count.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.ConfigDbComponent;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

public class ConfigDaoImpl implements ConfigDao {
    public static final String TABLE = "ConfigModel";
    private static ConfigDbComponent db;

    public ConfigDaoImpl() {
        // Only the first construction does the lookup; later instances reuse the stored component.
        if(db == null) {
            db = (ConfigDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_CONFIG);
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
        // Both handlers are empty because only the callback's count is wanted once the query
        // finishes.
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
            }
        };
        query(param, callback);
        return callback.count();
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        // Always uses Strategy.REPLACE, so callers cannot choose a strategy for updates.
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<ConfigModel> queryAll(SqlParam param) {
        // Returned as soon as query returns, so rows delivered later would not appear. An empty
        // result leaves it empty because queryEmptyReal does nothing.
        final List<ConfigModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                ConfigModel m = new ConfigModel();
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
