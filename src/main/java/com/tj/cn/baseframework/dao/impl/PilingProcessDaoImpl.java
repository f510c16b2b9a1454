/*
 * Implements PilingProcessDao for the PilingProcessModel table on the base database component from
 * CanBus. The first constructor call fetches that component under DB_BASE and stores it in a
 * static field for all instances. Reads go two ways: the typed query lets the component build
 * models from the class token, while queryAll walks the callback query and fills each model with
 * fromDdCursor.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public class PilingProcessDaoImpl implements PilingProcessDao {
    public static final String TABLE = "PilingProcessModel";
    private static BaseDbComponent db;

    public PilingProcessDaoImpl() {
        // Only the first construction performs the lookup; later ones reuse the stored component.
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public List<PilingProcessModel> query(SqlParam param) {
        // Pulls selection, values, grouping, having and ordering from param.
        return db.query(TABLE, param.selection(), param.value()
                , param.groupBy(), param.having(), param.orderBy(), PilingProcessModel.class);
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
        // Drops the component's boolean result; the outcome reaches the caller only through the
        // callback.
        db.query(param, callback);
    }

    @Override
    public List<PilingProcessModel> queryAll(SqlParam param) {
        // Returned as soon as query returns, so it holds only rows delivered before then; an empty
        // result yields an empty list.
        final List<PilingProcessModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                PilingProcessModel m = new PilingProcessModel();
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
