package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * 终端信息
 */
public interface DeviceInfoDao {
    void insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void delete(SqlParam param, DeleteCallback callback);

    boolean query(SqlParam param, QueryCallback callback);
}
