package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.List;

/**
 * 成桩过程
 */
public interface PilingProcessDao {
    List<PilingProcessModel> queryAll(SqlParam param);

    List<PilingProcessModel> query(SqlParam param);

    void query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void rawQuery(String sql, String[] selectionArgs, QueryCallback callback);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
