package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 桩点
 */
public interface PilePointDao {
    List<PilePointModel> queryAll(SqlParam param);

    boolean query(SqlParam param, QueryCallback callback);

    int queryCount(SqlParam param);

    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void insertAll(SqlParam param, Strategy strategy, List<PilePointModel> list);

    void update(SqlParam param, UpdateCallback callback);

    void delete(SqlParam param, DeleteCallback callback);
}
