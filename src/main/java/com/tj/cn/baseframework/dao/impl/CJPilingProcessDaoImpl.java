/*
 * Implements CJPilingProcessDao for the "CJPiling" table by forwarding calls to the
 * DatabaseOperator singleton instead of a CanBus database component. queryAll sits on top of the
 * callback query and collects one model per queryReal call. Insert and delete pass fixed 0 and 1
 * arguments in the positions where insertAll takes start and end.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.dao.CJPilingProcessDao;
import com.tj.cn.baseframework.po.CJPilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.DatabaseOperator;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public class CJPilingProcessDaoImpl implements CJPilingProcessDao {
    public static final String TABLE = "CJPiling";

    @Override
    public List<CJPilingProcessModel> query(SqlParam param) {
        // Takes the table from TABLE and every clause and argument from param; the class token
        // tells the operator which model type to build.
        return DatabaseOperator.getInstance().query(TABLE, param.selection(), param.value()
                , param.groupBy(), param.having(), param.orderBy(), CJPilingProcessModel.class);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        DatabaseOperator.getInstance().query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        return 0;
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback callback) {
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        DatabaseOperator.getInstance().insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        DatabaseOperator.getInstance().insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        DatabaseOperator.getInstance().delete(param, 0, 1, callback);
    }

    @Override
    public List<CJPilingProcessModel> queryAll(SqlParam param) {
        // Final so the anonymous callback can append to it. It is returned right after query
        // returns, so it holds only rows delivered by then, and it stays empty when queryEmptyReal
        // fires.
        final List<CJPilingProcessModel> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                CJPilingProcessModel m = new CJPilingProcessModel();
                // Reads the cursor's current row into a fresh model before it is added.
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
