/*
 * Declares the data-access contract for CJPilingProcessModel records. It offers list-returning and
 * callback-driven queries, a row count, raw SQL queries, single and ranged inserts, and deletes,
 * each driven by a SqlParam.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.CJPilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.List;

public interface CJPilingProcessDao {
    List<CJPilingProcessModel> queryAll(SqlParam param);

    /**
     * Returns the matching models directly, while the overload below hands rows to a QueryCallback
     * instead.
     */
    List<CJPilingProcessModel> query(SqlParam param);

    void query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void rawQuery(String sql, String[] selectionArgs, QueryCallback callback);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    /**
     * start and end are passed along with param and strategy to the batch insert.
     */
    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
