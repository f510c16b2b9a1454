/*
 * Delegates insert, delete, callback query and synchronous count to a single base database
 * component that is looked up through the bus and kept in a static field.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.UserDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class UserDaoImpl implements UserDao {

    public static final String TABLE = "UserModel";
    /**
     * Shared by all instances; later constructors skip the lookup once it is non-null.
     */
    private static BaseDbComponent db;

    public UserDaoImpl() {

        if (db == null) {

            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);

        }

    }

    @Override
    public void insert(SqlParam sqlparam, Strategy strategy, InsertCallback callback) {

        // The 0 and 1 arguments go through as fixed literals, while Strategy and callback come
        // from the caller.
        db.insert(sqlparam, 0, 1, strategy, callback);

    }

    @Override
    public void delete(SqlParam sqlparam, DeleteCallback callback) {

        db.delete(sqlparam, 0, 1, callback);

    }

    @Override
    public boolean query(SqlParam sqlparam, QueryCallback callback) {

        // Returns the component's boolean result unchanged and hands it the caller's callback.
        return db.query(sqlparam, callback);

    }

    @Override
    public int queryCount(SqlParam sqlparam) {
        return db.queryCount(sqlparam);
    }

}
