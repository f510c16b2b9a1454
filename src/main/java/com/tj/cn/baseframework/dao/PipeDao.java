/*
 * Declares the data-access contract for PipeModel records, adding an update operation and a
 * boolean-returning callback query. It has no typed list query and no raw SQL method, so callers
 * read rows through queryAll or the callback.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PipeModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 放管
 */
public interface PipeDao {
    List<PipeModel> queryAll(SqlParam param);

    /**
     * The boolean comes from the implementation's storage layer; rows themselves reach the caller
     * only through the callback.
     */
    boolean query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    void delete(SqlParam param, DeleteCallback callback);

    void update(SqlParam param, UpdateCallback callback);
}
