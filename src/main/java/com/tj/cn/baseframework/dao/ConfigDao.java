package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 设置 (DB_CONFIG)
 */
public interface ConfigDao {
    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    void delete(SqlParam param, DeleteCallback callback);

    boolean query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void update(SqlParam param, UpdateCallback callback);

    List<ConfigModel> queryAll(SqlParam param);
}
