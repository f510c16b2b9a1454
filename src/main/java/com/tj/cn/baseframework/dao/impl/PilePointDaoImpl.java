package com.tj.cn.baseframework.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

public class PilePointDaoImpl implements PilePointDao {

    public static final String TABLE = "PilePointModel";
    private static BaseDbComponent db;

    public PilePointDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public List<PilePointModel> queryAll(SqlParam param) {
        final List<PilePointModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PilePointModel m = new PilePointModel();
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
    public boolean query(SqlParam param, QueryCallback callback) {
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        return db.queryCount(param);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, Strategy strategy, final List<PilePointModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        db.insertAll(param, 0, list.size(), strategy, new InsertAllCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return list.get(position).getContentValues();
            }
        });
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }
}
