/*
 * Forwards insert, delete and query calls to one base database component shared by all instances,
 * passing arguments through unchanged.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.SiteDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class SiteDaoImpl implements SiteDao {

    public static final String TABLE = "SiteModel";
    /**
     * Static: the first constructor to obtain the component stores it for every later instance.
     */
    private static BaseDbComponent db;

    public SiteDaoImpl() {

        if (db == null) {

            // A null result leaves the field null, so the next construction looks it up again.
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);

        }

    }

    @Override
    public void insert(SqlParam sqlparam, Strategy strategy, InsertCallback callback) {

        // The literals 0 and 1 are the same in every DAO here.
        db.insert(sqlparam, 0, 1, strategy, callback);

    }

    @Override
    public void delete(SqlParam sqlparam, DeleteCallback callback) {

        db.delete(sqlparam, 0, 1, callback);

    }

    @Override
    public boolean query(SqlParam sqlparam, QueryCallback callback) {

        return db.query(sqlparam, callback);

    }
}
