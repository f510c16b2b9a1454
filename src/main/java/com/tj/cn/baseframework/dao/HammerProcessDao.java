/*
 * Declares the data-access contract for HammerProcessModel records: typed list queries, callback
 * queries, counting, raw SQL with selection arguments, single and ranged inserts under an insert
 * Strategy, and deletes.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.List;

/**
 * 锤击参数
 */
public interface HammerProcessDao {
    List<HammerProcessModel> queryAll(SqlParam param);

    List<HammerProcessModel> query(SqlParam param);

    /**
     * Unlike PipeDao's callback query, this one returns nothing, so callers learn of rows or an
     * empty result only through the callback.
     */
    void query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void rawQuery(String sql, String[] selectionArgs, QueryCallback callback);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
