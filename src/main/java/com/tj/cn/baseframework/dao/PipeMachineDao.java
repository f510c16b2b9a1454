/*
 * Declares a minimal contract for PipeMachine records: a callback query that returns a boolean, a
 * single insert under a Strategy, and a delete, each driven by a SqlParam.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public interface PipeMachineDao {
    boolean query(SqlParam param, QueryCallback callback);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
