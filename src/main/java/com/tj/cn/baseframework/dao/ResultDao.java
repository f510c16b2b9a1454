package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 成桩结果
 */
public interface ResultDao {
    List<ResultModel> queryAll(SqlParam param);

    boolean query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void update(SqlParam param, UpdateCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
